/*
 * Entry point for payments. pay validates the PayInfo, keeps its callback, picks a handler by pay
 * type ("WXPAY" or "ALIPAY") and runs check and then pay on it. A single instance is shared
 * through a lazily loaded holder class. The last callback and handler stay in its fields after pay
 * returns.
 */
package com.calravo.taodada.pay;

import android.text.TextUtils;
import android.widget.Toast;

import com.calravo.taodada.R;
import com.calravo.taodada.pay.bean.PayInfo;

public class PayManager {
    private PayCallBack callBack;
    private PayHandler handler;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static PayManager INSTANCE = new PayManager();
    }

    public PayCallBack getCallBack() {
        return callBack;
    }

    public void pay(PayInfo payInfo) {
        // Without an activity there is nowhere to show a toast, so those failures return silently.
        // A missing callback while the activity is present shows the generic failure text.
        if(payInfo == null || payInfo.getActivity() == null || payInfo.getCallBack() == null) {
            if (payInfo != null && payInfo.getActivity() != null) {
                Toast.makeText(payInfo.getActivity(),payInfo.getActivity().getApplicationContext().getResources().getString(R.string.pay_failed),Toast.LENGTH_LONG).show();
            }
            return;
        }
        // This check also rules out null before the switch, which would throw on a null String.
        if (TextUtils.isEmpty(payInfo.getPay_type())) {
            Toast.makeText(payInfo.getActivity(), "请选择支付方式", Toast.LENGTH_LONG).show();
            return;
        }

        callBack = payInfo.getCallBack();

        String pay_type = payInfo.getPay_type();
        switch (pay_type) {
            case "WXPAY":
                handler = new WXPayHandler();
                break;
            case "ALIPAY":
                handler = new AlipayPayHandler();
                break;
            default:
                handler = null;
                Toast.makeText(payInfo.getActivity(), "暂不支持该支付方式", Toast.LENGTH_LONG).show();
        }
        // For an unknown type the handler is null, so only the toast is shown and the callback is
        // never called.
        if (handler != null) {
            if (handler.check(payInfo)) {
                handler.pay();
            } else if (callBack != null) {
                // A failed check reports code -1 with an empty type and message, in addition to
                // any toast or dialog the handler already showed.
                callBack.onError("", -1, "");
            }

        }
    }

}
