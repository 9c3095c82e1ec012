package com.calravo.taodada.im.messagecenter.activity.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MessageCenterActivityPresenterFactory
    implements Factory<MessageCenterActivityPresenter> {
  private final MembersInjector<MessageCenterActivityPresenter> presenterProvider;

  public MessageCenterActivityPresenterFactory(MembersInjector<MessageCenterActivityPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MessageCenterActivityPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new MessageCenterActivityPresenter());
  }

  public static Factory<MessageCenterActivityPresenter> create(MembersInjector<MessageCenterActivityPresenter> presenterProvider) {
    return new MessageCenterActivityPresenterFactory(presenterProvider);
  }
}
