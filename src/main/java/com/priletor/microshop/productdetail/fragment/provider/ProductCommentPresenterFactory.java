/*
 * Supplies the comment presenter view from ProductCommentModule, passing it the
 * ProductCommentFragment obtained from its provider. Every get call fetches the fragment and asks
 * the module anew, so this factory caches nothing and any reuse is up to the module or provider.
 */
package com.priletor.microshop.productdetail.fragment.provider;

import com.priletor.microshop.productdetail.fragment.di.module.ProductCommentModule;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentContract;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductCommentPresenterFactory implements Factory<CommentContract.CommentView> {
  private final ProductCommentModule module;

  private final Provider<ProductCommentFragment> fragmentProvider;

  public ProductCommentPresenterFactory(ProductCommentModule module, Provider<ProductCommentFragment> fragmentProvider) {
    // These assertions are checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CommentContract.CommentView get() {
    return providePresenter();
  }

  public CommentContract.CommentView providePresenter() {
    // A null result from the module is turned into a NullPointerException carrying this message,
    // so get never returns null.
    return Preconditions.checkNotNull(
        module.providePresenter(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommentContract.CommentView> create(
      ProductCommentModule module, Provider<ProductCommentFragment> fragmentProvider) {
    return new ProductCommentPresenterFactory(module, fragmentProvider);
  }

}
