package com.calravo.taodada.im.messagecenter.fragment.di.module;

import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterView;

/**
 * The fragment itself serves as the message centre view.
 */
public class MessageCenterFragmentModule {
    MessageCenterView provideView(MessageCenterFragment fragment) {
        return fragment;
    }
}
