package com.calravo.taodada.im.messagecenter.activity.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.calravo.taodada.R;
import com.calravo.taodada.im.messagecenter.activity.presenter.MessageCenterActivityPresenter;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterFragment;

/**
 * The message centre as a screen of its own (route "/message_center/", opened from the home top
 * bar's message icon): it holds a MessageCenterFragment.
 */
@Route(path = "/message_center/")
public class MessageCenterActivity extends BaseActivity<MessageCenterActivityPresenter> implements MessageCenterActivityView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void showMessageCenter(Bundle arguments) {
        if (getSupportFragmentManager().findFragmentById(R.id.message_center_container) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.message_center_container, MessageCenterFragment.newInstance(arguments))
                .commitNow();
    }
}
