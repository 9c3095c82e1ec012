/*
 * Builds CommentPresenter objects for Dagger. Each get creates a new presenter through the
 * package-private constructor and runs the stored MembersInjector over it before returning it.
 */
package com.priletor.microshop.productdetail.fragment.presenter.comment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CommentPresenterFactory implements Factory<CommentPresenter> {
  private static final boolean $assertionsOff;

  static {
    // Always true, so the constructor's null check never throws.
    $assertionsOff = true;
  }

  private final MembersInjector<CommentPresenter> membersInjector;

  public CommentPresenterFactory(MembersInjector<CommentPresenter> membersInjector) {
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public CommentPresenter get() {
    return createInstance();
  }

  public CommentPresenter createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new CommentPresenter());
  }

  public static Factory<CommentPresenter> create(MembersInjector<CommentPresenter> membersInjector) {
    return new CommentPresenterFactory(membersInjector);
  }
}
