package com.priletor.basebusiness.baserv.error;

import android.app.Activity;
import android.content.Context;

import com.calravo.core.utils.toast.ToastUtils;

public abstract class BaseErrorHandler implements ErrorHandler {

    protected Activity activity;

    protected Context appContext;

    /**
     * activity must be non-null, because its application context is read here.
     */
    public BaseErrorHandler(Activity activity) {
        this.activity = activity;
        appContext = this.activity.getApplicationContext();
    }

    @Override
    public void handleError(int bid, int erroCode, String message) {
        // The listed codes have no break on purpose. They show the message first, then fall
        // through to the same handling and reporting as every other code.
        switch (erroCode) {
            case 140001:
            case 110001:
            case 110002:
            case 120001:
            case 120002:
            case 120003:
            case 120004:
                //提示消息后继续执行默认处理
                ToastUtils.show(activity, message);
            default:
                onBusinessError(bid, erroCode, message);
                reportError(bid, erroCode, message);
                break;
        }
    }

    private void reportError(int bid, int erroCode, String message) {
    }

    /**
     * 实际的错误处理接口
     *
     * @param bid       业务ID
     * @param errorCode 错误编号
     * @param message   错误消息
     */
    protected abstract void onBusinessError(int bid, int errorCode, String message);

}
