/*
 * Runs an Alipay payment for the PayInfo passed to check. check keeps the info and its callback.
 * pay hands the order string to the Alipay SDK on a background thread, then maps the returned
 * status to a callback on the main thread. pay relies on the fields that check sets, so check must
 * run first. Status 9000 reports success, 6001 reports a cancel, and any other status or an error
 * from the SDK call reports an error with code -2.
 */
package com.calravo.taodada.pay;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.taodada.pay.bean.PayInfo;
import com.calravo.taodada.pay.bean.PayResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AlipayPayHandler implements PayHandler {
    /**
     * Set in check from the PayInfo. Every outcome goes through it, and each one is skipped while
     * it is null.
     */
    private PayCallBack callBack;
    private PayInfo tmp;

    @Override
    public boolean check(PayInfo payInfo) {
        tmp = payInfo;
        callBack = payInfo.getCallBack();
        // A missing order string fails at once with a toast. A missing activity fails with no
        // message, because PayTask is built from that activity.
        if (tmp.getOrder_info() == null) {
            ToastUtils.show(payInfo.getActivity(), "支付宝支付调用失败,请稍后再试或更换其他支付方式");
            return false;
        }
        return tmp.getActivity() != null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void pay() {
        Single.create(new SingleOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(SingleEmitter<Map<String, String>> emitter) throws Exception {
                PayTask payTask = new PayTask(tmp.getActivity());
                // payV2 blocks until the Alipay flow ends, which is why the Single subscribes on a
                // new thread. The returned map is the raw result that PayResult reads.
                Map<String, String> alipay = payTask.payV2(tmp.getOrder_info(), true);
                emitter.onSuccess(alipay);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Map<String, String>) o);
                    }

                    // This inner method has the same name as the outer one, so it needs
                    // AlipayPayHandler.this to reach the outer method instead of calling itself.
                    public void handleResult(Map<String, String> result) throws Exception {
                        AlipayPayHandler.this.handleResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception thrown while creating PayTask or calling payV2 ends here
                        // and is reported the same way as an unknown status.
                        Logger.error("pay", "alipay--> error:" + throwable);
                        notifyError("ALIPAY", "支付宝支付发生未知错误");
                    }
                });

    }

    private void handleResult(Map<String,String> result) {
        PayResult payResult = new PayResult((Map<String, String>) result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        Logger.error("pay", "alipay--> code:" + resultStatus + ", msg:" + resultInfo + ", memo:" + payResult.getMemo());
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            if (callBack != null) {
                callBack.onSuccess("ALIPAY", "支付宝支付成功");
            }
        } else {
            if (TextUtils.equals(resultStatus, "6001")) {
                if (callBack != null) {
                    callBack.onCancel("用户取消支付宝支付");
                }
            } else {
                notifyError("ALIPAY", "支付宝支付发生未知错误");
            }
        }
    }

    public void notifyError(String payType, String errorMsg) {
        if (callBack != null) {
            callBack.onError(payType, -2, errorMsg);
        }
    }
}
