package com.calravo.taodada.im.messagecenter.fragment.presenter;

import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterView;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModel;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseResponsePresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageCenterPresenterMembersInjector
    implements MembersInjector<MessageCenterPresenter> {
  private final Provider<MessageCenterView> viewProvider;

  private final Provider<MessageCenterFragmentModel> modelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> dataProvider;

  public MessageCenterPresenterMembersInjector(
      Provider<MessageCenterView> viewProvider,
      Provider<MessageCenterFragmentModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<MessageCenterPresenter> create(
      Provider<MessageCenterView> viewProvider,
      Provider<MessageCenterFragmentModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    return new MessageCenterPresenterMembersInjector(viewProvider, modelProvider, contextProvider, dataProvider);
  }

  @Override
  public void injectMembers(MessageCenterPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    BaseResponsePresenterMembersInjector.injectData(instance, dataProvider);
  }
}
