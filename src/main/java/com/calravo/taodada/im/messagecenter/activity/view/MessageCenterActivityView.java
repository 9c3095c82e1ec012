package com.calravo.taodada.im.messagecenter.activity.view;

import android.os.Bundle;

import com.priletor.basebusiness.mvp.BaseContract;

/**
 * The message centre screen: it shows the message centre page for the arguments it was opened with.
 */
public interface MessageCenterActivityView extends BaseContract.BaseView {

    void showMessageCenter(Bundle arguments);
}
