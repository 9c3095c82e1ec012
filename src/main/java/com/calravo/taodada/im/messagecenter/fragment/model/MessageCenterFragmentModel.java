package com.calravo.taodada.im.messagecenter.fragment.model;

import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.basebusiness.repository.ApiSigner;
import com.calravo.taodada.business.repository.IApiService;

import io.reactivex.Observable;

/**
 * Fetches the message centre's configuration (method message_center_config): its sections.
 */
public class MessageCenterFragmentModel extends RequestPresenter<RequestContract.Callback<MessageCenterResponse>, MessageCenterResponse> {

    @Override
    public String getRequestTag() {
        return "https://home.service.example/";
    }

    @Override
    public Observable createObservable() {
        return getService(IApiService.class).getMessageCenterConfig(ApiSigner.buildRequestParams("message_center_config", null));
    }
}
