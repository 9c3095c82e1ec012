/*
 * Fetches the shopping-cart item count for the WeChat user saved in preferences and reports it
 * through CartNumCallback on the Android main thread. loadCartNum builds signed parameters from
 * the stored user and starts the request on the io scheduler. It keeps one Disposable, so a new
 * load or a dispose call cancels the previous request. The retrofit and storage fields must be
 * injected by CartNumPresenter_MembersInjector before loadCartNum is called.
 */
package com.calravo.taodada.main.presenter;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.main.domain.CartNumResponse;
import com.calravo.taodada.wxapi.domain.UserInfo;
import com.calravo.taodada.wxapi.domain.WXUserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取购物车数量
 */
public class CartNumPresenter {

    private static final String TAG = CartNumPresenter.class.getSimpleName();

    /**
     * Assigned by CartNumPresenter_MembersInjector; left null if the presenter is created without
     * it.
     */
    RetrofitFactory retrofit;
    PreferenceStore storage;

    /**
     * Holds only the latest request, so dispose cancels just that one.
     */
    private Disposable disposable;

    /**
     * A service instance for the cart host is created on every call rather than kept.
     */
    private Observable<CartNumResponse> requestCartNum(Map<String, String> params) {
        return retrofit.create("https://cart.shopapi.example", IApiService.class).getCartNum(params);
    }

    public void loadCartNum(final CartNumCallback callback) {
        Map<String, String> params = buildCartParams();
        Observable<CartNumResponse> o = requestCartNum(params);
        // Returns without calling the callback when no observable is produced.
        if (o == null) {
            return;
        }
        // Cancels any in-flight request first, so only the newest request's result reaches the
        // callback.
        dispose();
        disposable = requestCartNum(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CartNumResponse>() {
                    @Override
                    public void accept(CartNumResponse response) throws Exception {
                        Logger.info(TAG, "request cart num success");
                        if (callback != null) {
                            callback.onSuccess(response);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback learns only that the call failed; the throwable goes to the
                        // stack trace, not to the caller.
                        Logger.error(TAG, "request cart num failed");
                        if (callback != null) {
                            callback.onError();
                        }
                        throwable.printStackTrace();
                    }
                });
        return;
    }


    /**
     * Reads the stored WeChat user JSON and returns null when it does not parse to a user.
     * Otherwise it sends the cart-tally method with open id, union id, the raw user JSON and a
     * derived UserInfo JSON, all signed by ApiSigner.
     */
    private Map<String, String> buildCartParams() {
        Map<String, String> requestMap = null;
        String wxJson = storage.getString("WX_USER_INFO_KEY", "");
        WXUserInfo info = JsonUtils.fromJson(wxJson, WXUserInfo.class);
        if (info == null) {
            return requestMap;
        }

        String method = "cct_goods_cart_tally";
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", info.getOpenid());
        params.put("union_id", info.getUnionid());
        params.put("original_user_info", JsonUtils.toJson(info));
        UserInfo userInfo = new UserInfo(info);
        params.put("user_info", JsonUtils.toJson(userInfo));

        requestMap = ApiSigner.buildRequestParams(method, params);
        return requestMap;
    }

    /**
     * Both methods are invoked on the main thread.
     */
    public interface CartNumCallback {

        void onSuccess(CartNumResponse response);

        void onError();
    }

    /**
     * Can be called repeatedly or before any load; it does nothing when no request is active.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
