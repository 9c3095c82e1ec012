/*
 * Carries a WeChat sign-in through three Retrofit calls that the caller chains. getAccessToken
 * trades an authorization code for an AccessToken, getWxUserInfo uses its access_token and openid
 * to fetch a WXUserInfo, and uploadWxInfo registers that profile with a passport service and
 * yields a LoginResponse. Each request runs on the RxJava IO scheduler and reports on the Android
 * main thread to the one ResponseCallBack held in mCallBack. No call starts the next; the caller
 * passes each success value on. destroy disposes the stored subscriptions, after which their
 * results are no longer delivered.
 */
package com.calravo.taodada.wxapi.model;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.mvp.presenter.LifecycleProvider;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.account.domain.LoginResponse;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.thirdpart.ShareConfig;
import com.calravo.taodada.wxapi.domain.AccessToken;
import com.calravo.taodada.wxapi.domain.UserInfo;
import com.calravo.taodada.wxapi.domain.WXUserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WxModel extends BasePresenter<WxModel.ResponseCallBack> {

    private String TAG = WxModel.class.getSimpleName();
    /**
     * Single receiver for all results, set by the constructor or setCallBackListener; each handler
     * checks it for null, so results are dropped while it is unset.
     */
    private ResponseCallBack mCallBack;
    private RetrofitFactory retrofitManager;
    /**
     * One Disposable per request kind, kept so destroy can cancel it; calling the same method
     * again replaces the field, so only the latest subscription stays reachable.
     */
    private Disposable userInfoDisposable;
    private Disposable accessTokenDispose;
    /**
     * Base URL shared by the token and user-info requests; IApiService supplies the paths.
     */
    public final static String GET_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/";
    private Disposable uploadWxUserDispose;

    public static final String INVITE_TYPE_CONFIRM = "0";
    public static final String INVITE_TYPE_MODIFY = "1";

    /**
     * Used by WxModel_Factory; with no callback, setCallBackListener must be called before any
     * result can be delivered.
     */
    public WxModel() {
        init();
    }

    public WxModel(ResponseCallBack callBack) {
        mCallBack = callBack;
        init();
    }

    public void setCallBackListener(ResponseCallBack callBack) {
        mCallBack = callBack;
    }

    private void init() {
        // Every request builds its IApiService from this factory with its own base URL.
        retrofitManager = NetworkManager.getInstance().getApiService();
    }

    public void getAccessToken(String code) {
        // Exchanges the authorization code for an AccessToken whose access_token and openid feed
        // getWxUserInfo.
        accessTokenDispose = retrofitManager.create(GET_ACCESS_TOKEN_URL, IApiService.class)
                .getAccessToken(getAccMap(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccessToken>() {
                    @Override
                    public void accept(AccessToken accessToken) throws Exception {
                        Logger.info(TAG, "acquire accesstoken success:" + accessToken.toString());
                        if (mCallBack != null) {
                            mCallBack.onAccessSuccess(accessToken);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mCallBack != null) {
                            mCallBack.onAccessFailed();
                        }
                        Logger.info(TAG, "acquire accesstoken failed:");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Parameters of the authorization_code grant: app id and secret come from ShareConfig, code
     * from the caller.
     */
    private Map<String, String> getAccMap(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", ShareConfig.getAppId());
        map.put("secret", ShareConfig.getAppSecret());
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        return map;
    }

    /**
     * 获取微信用户信息
     */
    public void getWxUserInfo(AccessToken accessToken) {
        // accessToken must be non-null, because getWxUserMap reads it while the request is being
        // built, before any scheduler is involved.
        userInfoDisposable = retrofitManager.create(GET_ACCESS_TOKEN_URL, IApiService.class)
                .getWxUserInfo(getWxUserMap(accessToken))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<WXUserInfo>() {
                    @Override
                    public void accept(WXUserInfo wxUserInfo) throws Exception {
                        Logger.info(TAG, "acquire wxuserinfo success :" + wxUserInfo.toString());
                        if (mCallBack != null) {
                            mCallBack.onUserInfoSuccess(wxUserInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(TAG, "acquire wxuserinfo failed :");
                        if (mCallBack != null) {
                            mCallBack.onUserInfoFailed();
                        }
                    }
                });

    }

    private Map<String, String> getWxUserMap(AccessToken accessToken) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", accessToken.getAccess_token());
        map.put("openid", accessToken.getOpenid());
        return map;
    }

    @SuppressLint("CheckResult")
    public void uploadWxInfo(WXUserInfo wxUserInfo, final String inviteType) {
        // Registers the WeChat profile with the passport host. "reg_user_by_3rd" is passed to
        // ApiSigner.buildRequestParams and also stored in the map as method. inviteType is not
        // sent and is only handed back to the callback.
        uploadWxUserDispose = retrofitManager.create("https://api-passport.example/", IApiService.class)
                .uploadWxUserInfo(ApiSigner.buildRequestParams("reg_user_by_3rd", getUploadMap(wxUserInfo, "reg_user_by_3rd")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse loginResponse) throws Exception {
                        if (mCallBack == null) {
                            return;
                        }
                        // The caller treats a success without data as a failed login itself.
                        if (loginResponse != null && loginResponse.isSuccess()) {
                            mCallBack.onUploadUserInfoSuccess(loginResponse, inviteType);
                        } else {
                            // A null response and isSuccess false both lead to
                            // onUploadUserInfoFailed, the same callback the error handler uses.
                            mCallBack.onUploadUserInfoFailed(inviteType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mCallBack != null) {
                            mCallBack.onUploadUserInfoFailed(inviteType);
                        }
                        Logger.error(TAG, "uploadAndFavorite user info failed");
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * 上传微信用户资料
     */
    private Map<String, Object> getUploadMap(WXUserInfo wxUserInfo, String method) {
        // open_id and union_id carry the identifiers, original_user_info the whole WXUserInfo as
        // JSON, and user_info a UserInfo derived from it. product_id and third_party are sent
        // empty, and paging is fixed at page 1 of size 20.
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", "");
        map.put("page_size", "20");
        map.put("rate_type", "0");
        map.put("page", "1");
        map.put("open_id", wxUserInfo.getOpenid());
        map.put("union_id", wxUserInfo.getUnionid());
        map.put("third_party", "");
        map.put("original_user_info", JsonUtils.toJson(wxUserInfo));
        map.put("user_info", JsonUtils.toJson(new UserInfo(wxUserInfo)));
        map.put("method", method);
        map.put("3rd_type", "tdd");
        return map;
    }

    public void destroy() {
        // Each field is null until its request starts, and isDisposed guards the rest, so destroy
        // is harmless before any request or when called twice.
        if (userInfoDisposable != null && !userInfoDisposable.isDisposed()) {
            userInfoDisposable.dispose();
        }
        if (uploadWxUserDispose != null && !uploadWxUserDispose.isDisposed()) {
            uploadWxUserDispose.dispose();
        }
        if (accessTokenDispose != null && !accessTokenDispose.isDisposed()) {
            accessTokenDispose.dispose();
        }
    }

    /**
     * Every method here is invoked on the main thread through observeOn; each request kind has one
     * success and one failure method.
     */
    public interface ResponseCallBack extends LifecycleProvider {
        void onAccessSuccess(AccessToken token);

        void onAccessFailed();

        void onUserInfoSuccess(WXUserInfo userInfo);

        void onUserInfoFailed();

        void onUploadUserInfoSuccess(LoginResponse loginResponse, String inviteType);

        void onUploadUserInfoFailed(String inviteType);
    }
}
