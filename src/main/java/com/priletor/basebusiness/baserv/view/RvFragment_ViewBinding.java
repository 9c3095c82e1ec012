/*
 * Assigns RvFragment's header, footer, pull-refresh, list and empty views from a root view, and
 * nulls those fields again on unbind so the fragment no longer holds the views.
 */
package com.priletor.basebusiness.baserv.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.basebusiness.R;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.view.emptyview.EmptyView;

public class RvFragment_ViewBinding implements Unbinder {
  private RvFragment target;

  @UiThread
  public RvFragment_ViewBinding(RvFragment target, View source) {
    this.target = target;

    target.mRootHeaderView = Utils.findRequiredViewAsType(source, R.id.root_header, "field 'mRootHeaderView'", LinearLayout.class);
    target.mRootFooterView = Utils.findRequiredViewAsType(source, R.id.root_footer, "field 'mRootFooterView'", LinearLayout.class);
    target.mPullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'mPullRefreshView'", PullRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootHeaderView = null;
    target.mRootFooterView = null;
    target.mPullRefreshView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
