package com.calravo.taodada.im.messagecenter.fragment.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MessageCenterFragmentModelFactory
    implements Factory<MessageCenterFragmentModel> {
  private final MembersInjector<MessageCenterFragmentModel> modelMembersInjector;

  public MessageCenterFragmentModelFactory(MembersInjector<MessageCenterFragmentModel> modelMembersInjector) {
    assert modelMembersInjector != null;
    this.modelMembersInjector = modelMembersInjector;
  }

  @Override
  public MessageCenterFragmentModel get() {
    return MembersInjectors.injectMembers(modelMembersInjector, new MessageCenterFragmentModel());
  }

  public static Factory<MessageCenterFragmentModel> create(MembersInjector<MessageCenterFragmentModel> modelMembersInjector) {
    return new MessageCenterFragmentModelFactory(modelMembersInjector);
  }
}
