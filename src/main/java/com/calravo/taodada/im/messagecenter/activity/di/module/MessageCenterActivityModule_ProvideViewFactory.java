package com.calravo.taodada.im.messagecenter.activity.di.module;

import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivityView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageCenterActivityModule_ProvideViewFactory
    implements Factory<MessageCenterActivityView> {
  private final MessageCenterActivityModule module;
  private final Provider<MessageCenterActivity> activityProvider;

  public MessageCenterActivityModule_ProvideViewFactory(MessageCenterActivityModule module,
      Provider<MessageCenterActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public MessageCenterActivityView get() {
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageCenterActivityView> create(MessageCenterActivityModule module,
      Provider<MessageCenterActivity> activityProvider) {
    return new MessageCenterActivityModule_ProvideViewFactory(module, activityProvider);
  }
}
