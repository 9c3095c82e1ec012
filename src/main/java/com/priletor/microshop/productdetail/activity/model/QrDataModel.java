/*
 * Fetches QR share data for a product or an ad from the share API and reports the outcome to the
 * attached QrView callback. loadQrData picks the ad-id or product-id route and shows progress. It
 * then subscribes to the signed request on an IO thread and gets results on the Android main
 * thread. A null response is reported as an error, an empty one as no data, and anything else as
 * loaded; a failure hides progress and forwards the throwable. The retrofit field must be set, by
 * injection or by setRetrofit, before any request method runs.
 */
package com.priletor.microshop.productdetail.activity.model;

import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.presenter.ProductDetailContract;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * mModelCallback is inherited from BasePresenter and is the QrView that receives every progress
 * and result call made here.
 */
public class QrDataModel extends BasePresenter<ProductDetailContract.QrView> {
    private static final String TAG = "d";
    /**
     * Package-private so the members injector can assign it directly. It stays null until injected
     * or set, and both request builders dereference it.
     */
    RetrofitFactory retrofit;

    // The ad id takes precedence over the product id.
    public void loadQrData(String pid, String adid, String trackid) {
        if (!StringUtils.isEmpty(adid)) {
            loadQrByAdId(adid, trackid);
        } else {
            // When neither id is present the call returns without showing progress or calling back
            // at all.
            if (StringUtils.isEmpty(pid)) {
                return;
            }
            loadQrByPid(pid, trackid);
        }
    }

    private void loadQrByPid(String pid, String trackid) {
        // The result handlers check the callback again because it may be null by the time the
        // response arrives on the main thread.
        if (mModelCallback != null) {
            mModelCallback.showProgress();
        }
        requestQrByPid(pid, trackid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QrResponse>() {
                    @Override
                    public void accept(QrResponse qrResponse) throws Exception {
                        if (mModelCallback == null) return;
                        mModelCallback.hideProgress();
                        // A null response is reported through onError with a null throwable, so
                        // onError implementations must accept null.
                        if (qrResponse == null) {
                            mModelCallback.onError((Throwable) null);
                        } else if (!qrResponse.hasData()) {
                            mModelCallback.showNoData();
                        } else {
                            mModelCallback.onQrLoaded(qrResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback == null) return;
                        Logger.error(TAG, "getQrImgsDataByPId interface failed");
                        mModelCallback.hideProgress();
                        mModelCallback.onError(throwable);
                    }
                });
    }

    private void loadQrByAdId(String adid, String trackid) {
        if (mModelCallback != null) {
            mModelCallback.showProgress();
        }
        requestQrByAdId(adid, trackid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QrResponse>() {
                    @Override
                    public void accept(QrResponse qrResponse) throws Exception {
                        if (mModelCallback == null) return;
                        mModelCallback.hideProgress();
                        if (qrResponse == null) {
                            mModelCallback.onError((Throwable) null);
                        } else if (!qrResponse.hasData()) {
                            mModelCallback.showNoData();
                        } else {
                            mModelCallback.onQrLoaded(qrResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This path logs before the callback check, so the failure is logged even
                        // when no view is attached.
                        Logger.error(TAG, "getQrImgsDataByAdId interface failed");
                        if (mModelCallback == null) return;
                        mModelCallback.hideProgress();
                        mModelCallback.onError(throwable);
                    }
                });
    }

    public Observable<QrResponse> requestQrByPid(String pid, String trackID) {
        Map<String, String> param = new HashMap<>();
        param.put("pId", pid);
        // trackId is sent only when it is non-empty, while the id key is always sent.
        if (!StringUtils.isEmpty(trackID)) {
            param.put("trackId", trackID);
        }
        // The same map instance is both signed and sent as the request parameters.
        return retrofit.create(ApiHosts.shareApiUrl, IMSApiService.class).getQrDataByPid(ApiSigner.signCommonParams(param), param);
    }

    public Observable<QrResponse> requestQrByAdId(String adid, String trackID) {
        Map<String, String> param = new HashMap<>();
        param.put("adId", adid);
        if (!StringUtils.isEmpty(trackID)) {
            param.put("trackId", trackID);
        }
        return retrofit.create(ApiHosts.shareApiUrl, IMSApiService.class).getQrDataByAdid(ApiSigner.signCommonParams(param), param);
    }

    /**
     * Returns null rather than an empty Observable when both ids are empty, so callers must check
     * before subscribing.
     */
    public Observable<QrResponse> requestQrData(String pid, String adid, String trackid) {
        if (!StringUtils.isEmpty(adid)) {
            return requestQrByAdId(adid, trackid);
        }
        if (StringUtils.isEmpty(pid)) {
            return null;
        }
        return requestQrByPid(pid, trackid);
    }

    public void setRetrofit(RetrofitFactory retrofit) {
        // A null argument is ignored and the current factory is kept.
        if (retrofit != null) {
            this.retrofit = retrofit;
        }
    }
}
