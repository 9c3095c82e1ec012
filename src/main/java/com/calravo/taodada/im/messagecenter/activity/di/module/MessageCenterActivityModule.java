package com.calravo.taodada.im.messagecenter.activity.di.module;

import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivityView;

/**
 * The activity itself serves as the message centre view.
 */
public class MessageCenterActivityModule {
    MessageCenterActivityView provideView(MessageCenterActivity activity) {
        return activity;
    }
}
