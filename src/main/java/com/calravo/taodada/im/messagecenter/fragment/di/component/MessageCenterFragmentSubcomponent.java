package com.calravo.taodada.im.messagecenter.fragment.di.component;

import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterFragment;

import dagger.android.AndroidInjector;

public interface MessageCenterFragmentSubcomponent extends AndroidInjector<MessageCenterFragment> {
    abstract class Builder extends AndroidInjector.Builder<MessageCenterFragment> {}
}
