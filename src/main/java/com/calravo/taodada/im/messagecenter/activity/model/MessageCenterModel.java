package com.calravo.taodada.im.messagecenter.activity.model;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.Observable;

/**
 * Model of the message centre screen; its page (MessageCenterFragmentModel) makes the request.
 */
public class MessageCenterModel extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {

    @Override
    public String getRequestTag() {
        return "message_center";
    }

    @Override
    public Observable createObservable() {
        return Observable.empty();
    }
}
