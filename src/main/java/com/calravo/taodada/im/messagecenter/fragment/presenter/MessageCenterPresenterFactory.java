package com.calravo.taodada.im.messagecenter.fragment.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MessageCenterPresenterFactory
    implements Factory<MessageCenterPresenter> {
  private final MembersInjector<MessageCenterPresenter> presenterProvider;

  public MessageCenterPresenterFactory(MembersInjector<MessageCenterPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MessageCenterPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new MessageCenterPresenter());
  }

  public static Factory<MessageCenterPresenter> create(MembersInjector<MessageCenterPresenter> presenterProvider) {
    return new MessageCenterPresenterFactory(presenterProvider);
  }
}
