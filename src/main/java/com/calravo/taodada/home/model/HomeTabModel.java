/*
 * Requests the home tab list and reports it to a HomeTabView callback, on a plain presenter base
 * whose Retrofit factory HomeTabModelMembersInjector assigns directly. requestTabData sends the
 * session token and the mandatory flag, with a signature computed over that same map. It
 * subscribes on the IO scheduler and returns the result or the error on the main thread through
 * mModelCallback.
 */
package com.calravo.taodada.home.model;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.home.view.HomeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class HomeTabModel extends BasePresenter<HomeContract.HomeTabView> {

    private static final String TAG = "a";

    /**
     * Package-private so the injector in this package can assign it; it stays null until
     * injectMembers runs.
     */
    RetrofitFactory retrofitClient;

    public void requestTabData(boolean isMandatory) {
        // Without injection there is no client, so the request is skipped and the callback gets
        // neither data nor an error.
        if(retrofitClient == null){
            return;
        }
        final IApiService apiService = retrofitClient.create("https://home.service.example/", IApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tk", UserSession.getToken());
        // Entries must be in the map before signing, because the signature covers only what is
        // present when signCommonParams runs.
        params.put("is_mandatory", isMandatory ? "1" : "0");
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
                        // A null or empty message logs an empty reason, and the view still
                        // receives showError.
                        Logger.error(TAG, "request tab data failed,reason:" + ((t == null || StringUtils.isEmpty(t.getMessage())) ? "" : t.getMessage()));
                        if (mModelCallback != null) {
                            mModelCallback.showError();
                        }
                    }
                });
    }
}
