package com.calravo.taodada.im.messagecenter.activity.presenter;

import android.os.Bundle;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.calravo.taodada.im.messagecenter.activity.model.MessageCenterModel;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivityView;

/**
 * Hands the screen's extras on to the message centre page.
 */
public class MessageCenterActivityPresenter extends BaseResponsePresenter<MessageCenterActivityView, MessageCenterModel, BlankResponse> {

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        view.showMessageCenter(getArguments());
    }
}
