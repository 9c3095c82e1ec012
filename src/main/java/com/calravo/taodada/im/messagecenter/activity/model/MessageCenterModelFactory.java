package com.calravo.taodada.im.messagecenter.activity.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MessageCenterModelFactory
    implements Factory<MessageCenterModel> {
  private final MembersInjector<MessageCenterModel> modelMembersInjector;

  public MessageCenterModelFactory(MembersInjector<MessageCenterModel> modelMembersInjector) {
    assert modelMembersInjector != null;
    this.modelMembersInjector = modelMembersInjector;
  }

  @Override
  public MessageCenterModel get() {
    return MembersInjectors.injectMembers(modelMembersInjector, new MessageCenterModel());
  }

  public static Factory<MessageCenterModel> create(MembersInjector<MessageCenterModel> modelMembersInjector) {
    return new MessageCenterModelFactory(modelMembersInjector);
  }
}
