package com.calravo.taodada.networkdiagnose;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.Observable;

/**
 * Model of the network diagnose page. The diagnosis runs on the device, so it sends no request.
 */
public class NetworkDiagnoseModel extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {

    @Override
    public String getRequestTag() {
        return "network_diagnose";
    }

    @Override
    public Observable createObservable() {
        return Observable.empty();
    }
}
