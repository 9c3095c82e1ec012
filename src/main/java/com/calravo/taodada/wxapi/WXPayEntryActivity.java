/*
 * Receives WeChat Pay results and passes them on to the PayCallBack held by PayManager. The IWXAPI
 * built in onCreate handles the launching intent and calls onResp. Only COMMAND_PAY_BY_WX
 * responses are mapped: -2 goes to onCancel, 0 to onSuccess, and every other code to onError with
 * code 1. Every response finishes the activity with SystemUtils' transition.
 */
package com.calravo.taodada.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.R;
import com.calravo.taodada.pay.PayCallBack;
import com.calravo.taodada.pay.PayManager;
import com.calravo.taodada.thirdpart.ShareConfig;
import com.calravo.taodada.utils.SystemUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信sdk 支付回调入口
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        Logger.info(TAG, "onCreate ");
        // The API is created without the signature-check flag and without the registerApp call
        // that WXEntryActivity uses.
        api = WXAPIFactory.createWXAPI(this.getApplicationContext(), ShareConfig.getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy ");
        if (api != null) {
            api.detach();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(TAG, "onNewIntent");
        // setIntent makes getIntent return this newer intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onResp(BaseResp baseResp) {
        Logger.info(TAG, "onPayFinish, errCode = " + baseResp.errCode + "------>" + baseResp.getType());
        // Read on each response and may be null, so every branch checks it before calling.
        PayCallBack callBack = PayManager.getInstance().getCallBack();
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case -2://用户取消
                    if (callBack != null) {
                        callBack.onCancel("用户取消微信支付");
                    }
                    break;
                case -1://一般错误
                // Codes -1, -3, -4 and -5 give the same report; for example, -4 leads to
                // onError("WXPAY", 1, "微信支付失败").
                case -3://发送失败
                case -4://认证被否决
                case -5://不支持错误
                    if (callBack != null) {
                        callBack.onError("WXPAY", 1, "微信支付失败");
                    }
                    break;
                case 0:
                    if (callBack != null) {
                        callBack.onSuccess("WXPAY", "微信支付成功");
                    }
                    break;
                // Codes outside -5 to 0 report a separate unknown-error message with the same code
                // 1.
                default:
                    if (callBack != null) {
                        callBack.onError("WXPAY", 1, "微信支付发生未知错误");
                    }
                    break;
            }
        }
        // The activity finishes whatever the response type, including non-pay types that reach no
        // callback.
        finish();
        SystemUtils.overrideActivityTransition(this, true);
    }

    /**
     * Requests from WeChat are ignored on this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }
}
