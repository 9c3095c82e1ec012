package com.calravo.taodada.im.messagecenter.activity.presenter;

import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivityView;
import com.calravo.taodada.im.messagecenter.activity.model.MessageCenterModel;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseResponsePresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageCenterActivityPresenterMembersInjector
    implements MembersInjector<MessageCenterActivityPresenter> {
  private final Provider<MessageCenterActivityView> viewProvider;

  private final Provider<MessageCenterModel> modelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> dataProvider;

  public MessageCenterActivityPresenterMembersInjector(
      Provider<MessageCenterActivityView> viewProvider,
      Provider<MessageCenterModel> modelProvider,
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

  public static MembersInjector<MessageCenterActivityPresenter> create(
      Provider<MessageCenterActivityView> viewProvider,
      Provider<MessageCenterModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    return new MessageCenterActivityPresenterMembersInjector(viewProvider, modelProvider, contextProvider, dataProvider);
  }

  @Override
  public void injectMembers(MessageCenterActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    BaseResponsePresenterMembersInjector.injectData(instance, dataProvider);
  }
}
