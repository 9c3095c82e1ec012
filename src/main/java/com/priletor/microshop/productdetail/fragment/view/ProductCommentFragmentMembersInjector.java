/*
 * Fills the injected members of a ProductCommentFragment from three Dagger providers: the
 * child-fragment injector, the CommentPresenter and the PreferenceStore. The providers are
 * captured once, through create or the constructor. Every later injectMembers call casts its
 * argument and routes it through injectFragment. injectFragment refuses null and then delegates
 * each member to the shared DaggerFragment and BaseFragment static injectors.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import dagger.android.support.DaggerFragment_MembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ProductCommentFragmentMembersInjector implements MembersInjector {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector;
  private final Provider<CommentPresenter> presenterProvider;
  private final Provider<PreferenceStore> helperProvider;

  @Override
  public void injectMembers(Object arg0) {
            // Only a ProductCommentFragment or null gets past this cast. Any other object throws
            // ClassCastException, and null is stopped by the check in injectFragment.
            injectFragment((ProductCommentFragment) arg0);
  }
  public ProductCommentFragmentMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector,
      Provider<CommentPresenter> presenterProvider,
      Provider<PreferenceStore> helperProvider) {
    // These checks depend on assertions being enabled; without them the constructor just stores
    // whatever it is given.
    assert dispatchingInjector != null;
    this.dispatchingInjector = dispatchingInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<ProductCommentFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector,
      Provider<CommentPresenter> presenterProvider,
      Provider<PreferenceStore> helperProvider) {
    return new ProductCommentFragmentMembersInjector(
        dispatchingInjector, presenterProvider, helperProvider);
  }

  public void injectFragment(ProductCommentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The child-fragment injector is set before the presenter and the PreferenceStore provider.
    // The PreferenceStore provider is what injectCacheManager receives for the base fragment.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, dispatchingInjector);
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
    BaseFragment_MembersInjector.injectCacheManager(instance, helperProvider);
  }
}
