package com.priletor.microshop.productdetail.fragment.provider;

import com.priletor.microshop.productdetail.fragment.presenter.comment.ProductCommentContract;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() goes back to the module for a presenter tied to the comment fragment the provider
 * currently returns.
 */
public final class ProductCommentPresenterFactory implements Factory<ProductCommentContract.ProductCommentView> {
  private final ProductCommentModule module;

  private final Provider<ProductCommentFragment> fragmentProvider;

  /**
   * The asserts run only when assertions are enabled. With them off, a null module or provider
   * shows up later as a NullPointerException in providePresenter.
   */
  public ProductCommentPresenterFactory(ProductCommentModule module, Provider<ProductCommentFragment> fragmentProvider) {
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ProductCommentContract.ProductCommentView get() {
    return providePresenter();
  }

  public ProductCommentContract.ProductCommentView providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductCommentContract.ProductCommentView> create(
      ProductCommentModule module, Provider<ProductCommentFragment> fragmentProvider) {
    return new ProductCommentPresenterFactory(module, fragmentProvider);
  }

}
