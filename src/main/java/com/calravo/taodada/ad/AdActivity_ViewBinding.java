/*
 * Binds AdActivity's image field and a debounced click handler on the root ad view, then clears
 * both on unbind.
 */
package com.calravo.taodada.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.core.widget.CustomImageView;
import com.calravo.taodada.R;

public class AdActivity_ViewBinding implements Unbinder {
  private AdActivity target;

  private View activityAdView;

  @UiThread
  public AdActivity_ViewBinding(final AdActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the ID is missing from the layout, naming the field or method in the
    // message.
    target.img_full_view = Utils.findRequiredViewAsType(source, R.id.img_full_view, "field 'img_full_view'", CustomImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_ad, "method 'onAdClicked'");
    activityAdView = view;
    // Debouncing drops rapid repeat taps, so onAdClicked is not fired twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_full_view = null;

    activityAdView.setOnClickListener(null);
    activityAdView = null;
  }
}
