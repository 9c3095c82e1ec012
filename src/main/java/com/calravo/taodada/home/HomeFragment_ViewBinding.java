package com.calravo.taodada.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.taodada.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.web_viewpager = Utils.findRequiredViewAsType(source, R.id.web_viewpager, "field 'web_viewpager'", ViewPager.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.web_viewpager = null;
    target.emptyView = null;
  }
}
