/*
 * Binds MainActivity's ViewPager and BottomBarView from the layout root and clears them on unbind;
 * both lookups are required and throw if the id is missing or has another type.
 */
package com.calravo.taodada.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.core.widget.bottombar.BottomBarView;
import com.calravo.taodada.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mBottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_view, "field 'mBottomBarView'", BottomBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mBottomBarView = null;
  }
}
