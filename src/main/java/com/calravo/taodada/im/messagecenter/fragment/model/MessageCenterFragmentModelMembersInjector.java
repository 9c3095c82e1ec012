package com.calravo.taodada.im.messagecenter.fragment.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageCenterFragmentModelMembersInjector
    implements MembersInjector<MessageCenterFragmentModel> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitFactory> retrofitProvider;

  private final Provider<PreferenceStore> dataProvider;

  public MessageCenterFragmentModelMembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> dataProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<MessageCenterFragmentModel> create(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> dataProvider) {
    return new MessageCenterFragmentModelMembersInjector(contextProvider, retrofitProvider, dataProvider);
  }

  @Override
  public void injectMembers(MessageCenterFragmentModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpInjector.injectContext(instance, contextProvider);
    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);
    PresenterMembersInjector.injectCacheManager(instance, dataProvider);
  }
}
