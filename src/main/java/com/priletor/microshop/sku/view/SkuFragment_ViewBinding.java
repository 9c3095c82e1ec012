/*
 * Looks up each view field of a SkuFragment in the given root view by resource id and stores it on
 * the fragment, then clears those same fields on unbind. The constructor must run before the
 * fragment reads any of the fields. The binding keeps the fragment until unbind, and unbind can
 * succeed only once. Several field names differ from their ids, for example addAndSubRL comes from
 * rl_sku_num and view_transparent from the id named view.
 */
package com.priletor.microshop.sku.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravo.core.fonts.CustomTextView;
import com.priletor.microshop.R;

public class SkuFragment_ViewBinding implements Unbinder {
  private SkuFragment target;

  /**
   * Every lookup is required: a missing id fails at once with the quoted field name in the
   * message, and the typed lookups cast each view to its declared class.
   */
  @UiThread
  public SkuFragment_ViewBinding(SkuFragment target, View source) {
    this.target = target;

    target.rl_pd = Utils.findRequiredViewAsType(source, R.id.rl_pd, "field 'rl_pd'", RelativeLayout.class);
    target.addAndSubRL = Utils.findRequiredViewAsType(source, R.id.rl_sku_num, "field 'addAndSubRL'", RelativeLayout.class);
    target.view_transparent = Utils.findRequiredView(source, R.id.view, "field 'view_transparent'");
    target.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.skuBasicView = Utils.findRequiredViewAsType(source, R.id.sku_basic_view, "field 'skuBasicView'", SkuBasicView.class);
    target.skuAttrView = Utils.findRequiredViewAsType(source, R.id.sku_attr_view, "field 'skuAttrView'", SkuAttrView.class);
    target.skuBottomView = Utils.findRequiredViewAsType(source, R.id.sku_bottom_view, "field 'skuBottomView'", SkuBottomView.class);
    target.buyLimit = Utils.findRequiredViewAsType(source, R.id.buy_limit, "field 'buyLimit'", CustomTextView.class);
    target.dividedLine = Utils.findRequiredView(source, R.id.divided_line, "field 'dividedLine'");
    target.skuBackgroundLL = Utils.findRequiredViewAsType(source, R.id.sku_background_ll, "field 'skuBackgroundLL'", LinearLayout.class);
  }

  /**
   * Dropping the target first makes a second unbind throw rather than clear a fragment that is
   * already cleared. Nulling the fields lets the fragment outlive its view without holding on to
   * it.
   */
  @Override
  @CallSuper
  public void unbind() {
    SkuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_pd = null;
    target.addAndSubRL = null;
    target.view_transparent = null;
    target.view_1 = null;
    target.skuBasicView = null;
    target.skuAttrView = null;
    target.skuBottomView = null;
    target.buyLimit = null;
    target.dividedLine = null;
    target.skuBackgroundLL = null;
  }
}
