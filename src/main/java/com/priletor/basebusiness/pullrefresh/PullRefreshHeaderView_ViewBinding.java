/*
 * Assigns the pull-refresh header's animation image view from a source view and nulls it on
 * unbind.
 */
package com.priletor.basebusiness.pullrefresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.basebusiness.R;

public class PullRefreshHeaderView_ViewBinding implements Unbinder {
  private PullRefreshHeaderView target;

  @UiThread
  public PullRefreshHeaderView_ViewBinding(PullRefreshHeaderView target) {
    this(target, target);
  }

  @UiThread
  public PullRefreshHeaderView_ViewBinding(PullRefreshHeaderView target, View source) {
    this.target = target;

    target.mHeaderAnimationView = Utils.findRequiredViewAsType(source, R.id.header_animation_view, "field 'mHeaderAnimationView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullRefreshHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderAnimationView = null;
  }
}
