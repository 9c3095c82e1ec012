/*
 * Starts a WeChat payment. check stores the PayInfo, creates and registers the WeChat API with the
 * app id from ShareConfig, and confirms that the WeChat app is installed and new enough. pay
 * parses the order string as JSON, copies it into a PayReq and sends it. pay depends on check
 * having returned true, because it uses the stored payInfo and wxApi. The payment outcome does not
 * come back through this class; only a failure to build or send the request is reported, with code
 * 1.
 */
package com.calravo.taodada.pay;

import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.core.utils.ui.DialogHelper;
import com.calravo.taodada.pay.bean.PayInfo;
import com.calravo.taodada.pay.bean.WXPayReq;
import com.calravo.taodada.thirdpart.ShareConfig;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayHandler implements PayHandler {
    private IWXAPI wxApi;
    private PayInfo payInfo;
    private PayCallBack callBack;

    @Override
    public boolean check(PayInfo payInfo) {
        this.payInfo = payInfo;

        // This branch returns before callBack is set, so the caller learns of this failure only
        // through the false result.
        if (this.payInfo.getOrder_info() == null) {
            ToastUtils.show(payInfo.getActivity(), "微信支付调用失败,请稍后再试或更换其他支付方式");
            return false;
        }
        wxApi = WXAPIFactory.createWXAPI(this.payInfo.getActivity(), ShareConfig.getAppId());

        if(wxApi == null) {
            return false;
        }

        wxApi.registerApp(ShareConfig.getAppId());
        callBack = payInfo.getCallBack();
        // If either condition fails, an alert dialog is shown instead of a toast and check returns
        // false.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            return true;
        } else {
            DialogHelper.showAlert(payInfo.getActivity(), "你还没有安装微信或你的微信版本不支持支付功能");
        }
        return false;
    }

    @Override
    public void pay() {
        try {
            // Any exception raised while parsing or copying the fields, for instance a null parse
            // result reaching toString, is caught below and reported.
            WXPayReq wxPayInfo = JsonUtils.fromJson(payInfo.getOrder_info(), WXPayReq.class);
            Logger.info("wxpay", "payinfo:" + wxPayInfo.toString());
            PayReq req = new PayReq();
            req.appId = wxPayInfo.getAppId();
            req.partnerId = wxPayInfo.getPartnerId();
            req.prepayId = wxPayInfo.getPrepayId();
            req.nonceStr = wxPayInfo.getNonceStr();
            req.timeStamp = wxPayInfo.getTimeStamp();
            req.packageValue = wxPayInfo.getPackageValue();
            req.sign = wxPayInfo.getSign();
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("WXPAY", "调用微信支付失败,请稍后再试或是更换支付方式");
        }
    }

    public void notifyError(String payType, String errorMsg) {
        if (callBack != null) {
            callBack.onError(payType, 1, errorMsg);
        }
    }
}
