/*
 * Fetches the home tab list from the home service and hands the result to a view callback, using
 * the networkClient and mModelCallback that the RequestPresenter base provides. requestTabData
 * builds the token and mandatory-flag parameters and signs them. It runs the call on the IO
 * scheduler and delivers success or failure on the main thread. The two request-presenter hooks at
 * the end both return null here.
 */
package com.calravo.taodada.home.model;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.home.view.HomeViewContracts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HomeBlankModel extends RequestPresenter<HomeViewContracts.HomeBlankView, BlankResponse> {

    private static final String TAG = "d";

    /**
     * The Disposable returned by subscribe is not kept, so nothing here cancels the request. Both
     * callbacks therefore check mModelCallback for null before using it.
     */
    @SuppressLint("CheckResult")
    public void requestTabData(boolean isMandatory) {
        final IApiService apiService = networkClient.create("https://home.service.example/", IApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tk", UserSession.getToken());
        // The server receives the flag as text: true is sent as "1", false as "0".
        params.put("is_mandatory", isMandatory ? "1" : "0");
        // The signature is computed from the same map that is then sent, so every entry must be
        // put before this call to be covered by it.
        apiService.requestHomeTabData(ApiSigner.signCommonParams(params), params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeResponse>() {
                    @Override
                    public void accept(HomeResponse homeResponse) throws Exception {
                        Logger.info(TAG, "request tab data suc");
                        if (mModelCallback != null) {
                            mModelCallback.showTabData(homeResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // A null throwable, or one with an empty message, logs an empty reason
                        // instead of the text "null".
                        Logger.error(TAG, "request tab data failed,reason:" + ((t == null || StringUtils.isEmpty(t.getMessage())) ? "" : t.getMessage()));
                        if (mModelCallback != null) {
                            mModelCallback.showError();
                        }
                    }
                });
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public Observable createObservable() {
        return null;
    }
}
