package com.calravo.taodada.im.messagecenter.fragment.di.module;

import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageCenterFragmentModule_ProvideViewFactory
    implements Factory<MessageCenterView> {
  private final MessageCenterFragmentModule module;
  private final Provider<MessageCenterFragment> fragmentProvider;

  public MessageCenterFragmentModule_ProvideViewFactory(MessageCenterFragmentModule module,
      Provider<MessageCenterFragment> fragmentProvider) {
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MessageCenterView get() {
    return Preconditions.checkNotNull(
        module.provideView(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageCenterView> create(MessageCenterFragmentModule module,
      Provider<MessageCenterFragment> fragmentProvider) {
    return new MessageCenterFragmentModule_ProvideViewFactory(module, fragmentProvider);
  }
}
