package com.calravo.taodada.im.messagecenter.activity.di.component;

import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity;

import dagger.android.AndroidInjector;

public interface MessageCenterActivitySubcomponent extends AndroidInjector<MessageCenterActivity> {
    abstract class Builder extends AndroidInjector.Builder<MessageCenterActivity> {}
}
