/*
 * Receives WeChat SDK callbacks for login and sharing. onCreate handles the launching intent and
 * onNewIntent handles later ones. A share result, meaning any response type other than 1, is
 * posted to EventBus as a JSParams with method "shareToWeixin" and code 0, 301 or 401. A login
 * response that carries a code starts a chain through WxModel: access token, then user info, then
 * upload of that info. Each success callback starts the next step, and each failure posts
 * LOGIN_FAILED and finishes. The final success saves the session, posts LOGIN_SUCCESS and connects
 * IM.
 */
package com.calravo.taodada.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.taodada.view.ViewFinder;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.R;
import com.calravo.taodada.account.domain.LoginResponse;
import com.calravo.taodada.account.event.AccountEvent;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.im.ImManager;
import com.calravo.taodada.thirdpart.ShareConfig;
import com.calravo.taodada.webview.JSParams;
import com.calravo.taodada.wxapi.business.OnReqHanlder;
import com.calravo.taodada.wxapi.domain.AccessToken;
import com.calravo.taodada.wxapi.domain.WXUserInfo;
import com.calravo.taodada.wxapi.model.WxModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信sdk 回调入口
 */

public class WXEntryActivity extends Activity implements View.OnClickListener, WxModel.ResponseCallBack, IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    private ViewFinder finder;
    private WxModel wxModel;
    private LinearLayout loading;
    private ProgressBar loading_progress;
    private TextView loading_text;

    private String access_Token;
    Context mContext;
    SendAuth.Resp resp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_loading);
        finder = new ViewFinder(this);
        loading = (LinearLayout) finder.findView(R.id.loading_layout);
        loading_progress = (ProgressBar) finder.findView(R.id.progressBar);
        loading_text = (TextView) finder.findView(R.id.loading_tips);
        wxModel = new WxModel(this);
        mContext = this;
        // handleIntent parses the launching intent and calls onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this.getApplicationContext(), ShareConfig.getAppId(), true);
        api.registerApp(ShareConfig.getAppId());
        api.handleIntent(getIntent(), this);
    }

    /**
     * Can be called from any activity; WeChat delivers the authorization result by launching this
     * entry activity, where onResp receives it.
     */
    public static void getAccessCode(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope requests profile access, which the later getWxUserInfo step
        // relies on.
        req.scope = "snsapi_userinfo";
        req.state = "chuchutui_do_login";
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareConfig.getAppId(), true);
        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and detaching release the SDK instance made in onCreate.
        if (api != null) {
            api.unregisterApp();
            api.detach();
        }
        if (wxModel != null) {
            wxModel.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Other request types are ignored and leave the activity open.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = showReq.message;
            if (wxMsg != null && wxMsg.mediaObject instanceof WXAppExtendObject) {
                WXAppExtendObject appEx = (WXAppExtendObject) wxMsg.mediaObject;
                if (appEx != null) {
                    new OnReqHanlder().handleReq(this, appEx.extInfo);
                }
            }
            // The activity finishes even when the message carries no WXAppExtendObject.
            finish();
        }
    }


    @Override
    public void onResp(BaseResp baseResp) {
        transaction = baseResp.transaction;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // If checkArgs fails, nothing is posted or shown and the activity stays open.
                if (baseResp.checkArgs()) {

                    // Type 1 is treated as a login (SendAuth) response; every other type is
                    // reported as a share.
                    if (baseResp.getType() != 1) {
                        JSParams params = new JSParams();
                        params.setMethod("shareToWeixin");
                        params.setCode(0);
                        params.setValue("分享成功");
                        EventBus.getDefault().post(params);
                        Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        SendAuth.Resp tmp = (SendAuth.Resp) baseResp;
                        if (!TextUtils.isEmpty(tmp.code)) {
                            // The activity stays open here; a WxModel callback finishes it when
                            // the chain ends.
                            showLoading(View.VISIBLE, "正在使用微信进行登录");
                            if (wxModel != null) {
                                wxModel.getAccessToken(tmp.code);
                            }
                        } else {// 微信登录失败
                            // An empty code counts as a failed login, but unlike the WxModel
                            // failures it posts no LOGIN_FAILED event.
                            showLoading(View.VISIBLE, "登录失败");
                            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Example: a cancelled share posts code 301 with "分享取消", while a cancelled login
                // only shows text and finishes.
                if (baseResp.getType() != 1) {
                    showLoading(View.VISIBLE, "您已取消微信分享。");
                    JSParams params = new JSParams();
                    params.setMethod("shareToWeixin");
                    params.setCode(301);
                    params.setValue("分享取消");
                    EventBus.getDefault().post(params);
                    finish();
                } else {
                    showLoading(View.VISIBLE, "您已取消微信登录。");
                    finish();
                }

                break;
            // Authorization denial posts no event for either sharing or login.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showLoading(View.VISIBLE, "您已取消微信授权。");
                finish();
                break;
            // Any other error code is reported to share listeners as code 401; a login error only
            // shows text.
            default:
                if (baseResp.getType() != 1) {
                    showLoading(View.VISIBLE, "分享失败。");

                    JSParams params = new JSParams();
                    params.setMethod("shareToWeixin");
                    params.setCode(401);
                    params.setValue("分享失败");
                    EventBus.getDefault().post(params);

                    finish();
                } else {
                    showLoading(View.VISIBLE, "登录失败。");
                    finish();
                }
                break;
        }
    }

    private String transaction; // 全局变量

    public void showToast(String msg) {

    }

    public void showToast(@StringRes int des) {

    }

    /**
     * Satisfies WxModel.ResponseCallBack's lifecycle hook by returning null.
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return null;
    }

    /**
     * Only the progress bar's visibility and the text change; the loading_layout container is left
     * as it is.
     */
    private void showLoading(int visiable, String fix) {
        loading_progress.setVisibility(visiable);
        loading_text.setText(fix);
    }

    @Override
    public void onAccessFailed() {
        EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
        ToastUtils.show(this, R.string.access_failed);
        finish();
    }

    @Override
    public void onAccessSuccess(AccessToken token) {
        // Second step of the chain; the user-info request is started before the token string is
        // stored.
        if (wxModel != null) {
            wxModel.getWxUserInfo(token);
            access_Token = token.getAccess_token();
        }
    }


    @Override
    public void onUserInfoSuccess(WXUserInfo userInfo) {
        // The profile is cached as JSON under WX_USER_INFO_KEY before the upload, so it stays
        // cached even if the upload fails.
        NetworkManager.getInstance().getStorage().putString("WX_USER_INFO_KEY", JsonUtils.toJson(userInfo));
        if (wxModel != null) {
            // An empty extra string is passed along and comes back in onUploadUserInfoSuccess.
            wxModel.uploadWxInfo(userInfo, "");
        }
    }

    @Override
    public void onUserInfoFailed() {
        EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
        ToastUtils.show(this, R.string.acquire_info_failed);
        finish();
    }


    @Override
    public void onUploadUserInfoFailed(String reason) {
        EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
        ToastUtils.show(this, R.string.upload_user_info_failed);
        finish();
    }

    @Override
    public void onUploadUserInfoSuccess(LoginResponse response, String extra) {
        Logger.info(TAG, "微信登录成功，登录im");
        // A response without data counts as a failed login even though the upload succeeded.
        if (response.hasData()) {
            Logger.info(TAG, "微信登录成功，并且有data 登录im");
            // 保存登录信息
            UserSession.saveLoginData(response.getData());
            EventBus.getDefault().post(AccountEvent.LOGIN_SUCCESS);
            // 连接IM
            ImManager.getInstance().connectIm();
        } else {
            EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
        }
        // The activity finishes in both branches, ending the login chain.
        finish();
    }


    @Override
    public void onClick(View view) {

    }
}
