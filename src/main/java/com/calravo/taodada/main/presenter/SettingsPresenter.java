/*
 * Downloads SettingsData from the settings API, saves it through the NetworkManager data cache,
 * and reports it to the callback given at construction. Services come from the NetworkManager
 * singleton on each request instead of being injected, so that singleton must be ready before
 * loadSettings runs. loadSettings cancels any earlier request, runs the new one on io and delivers
 * results on the main thread. dispose cancels the current request.
 */
package com.calravo.taodada.main.presenter;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.main.domain.SettingsData;
import com.calravo.taodada.main.domain.SettingsResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SettingsPresenter {

    /**
     * May be null; every callback call below checks for that.
     */
    private SettingsCallback callback;
    private RetrofitFactory retrofit;
    private PreferenceStore storage;
    private Disposable disposable;

    public SettingsPresenter(SettingsCallback callback){
        this.callback = callback;
    }

    /**
     * Runs on every request, so the presenter always uses NetworkManager's current client and
     * storage.
     */
    private void initServices(){
        retrofit = NetworkManager.getInstance().getApiService();
        storage = NetworkManager.getInstance().getStorage();
    }

    private Observable<SettingsResponse> requestSettings() {
        initServices();
        // A new service instance is created for each request.
        IApiService apiService = retrofit.create("https://ads-api.settings.example/", IApiService.class);
        Map<String, String> params = buildSettingsParams();

        // The same parameter map is passed twice: once to ApiSigner to produce the signed common
        // parameters, and once as the request's own parameters.
        return apiService.requestSettings(ApiSigner.signCommonParams(params),
                params);
    }

    /**
     * The provider value is a fixed string, and the access token is read from UserSession at the
     * moment of the request.
     */
    private Map<String, String> buildSettingsParams() {
        String clientType = "26";
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("provider", clientType);
        requestMap.put("access_token", UserSession.getToken());
        return requestMap;
    }

    public void loadSettings() {
        // Cancels any unfinished earlier request so two responses never race to the callback.
        dispose();

        disposable = requestSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SettingsResponse>() {
                    @Override
                    public void accept(SettingsResponse response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(SettingsResponse response) throws Exception {
                        // A missing response or missing data is reported as onError with a null
                        // throwable, so callers must accept null there.
                        if (response != null && response.getData() != null) {
                            SettingsData settings = response.getData();
                            // Saving happens before onSuccess, so the callback already sees the
                            // updated cache.
                            NetworkManager.getInstance().getDataCache().saveSettings(settings);

                            if (callback != null) {
                                callback.onSuccess(settings);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(null);
                            }
                            Logger.info("Settings.", "settings is null,");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Network and parse failures pass the real throwable to the callback before it
                    // is printed.
                    public void handleError(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing when no request is active, so it can be called repeatedly.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface SettingsCallback {
        void onSuccess(SettingsData settings);

        /**
         * throwable is null when the server answered but returned no settings data.
         */
        void onError(Throwable throwable);
    }
}
