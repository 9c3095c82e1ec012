/*
 * Binds the views of a fragment's layout to the fragment's fields with Butter Knife, and clears
 * those fields again. The constructor finds each view under the source view by id, checks it
 * against the field's type, and stores it straight into the target fragment's fields. unbind()
 * sets every one of those fields back to null and drops the reference to the fragment. Call the
 * constructor once after the layout exists and unbind() once when the views go away; a second
 * unbind() throws.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.basebusiness.view.ScrollableLayout;
import com.priletor.microshop.R;
import com.priletor.microshop.customView.CouponView;
import com.priletor.microshop.customView.ProductMainSlideTabView;
import com.priletor.microshop.customView.ProductOpBottomBtn;
import com.priletor.microshop.productdetail.view.PDCommentView;
import com.priletor.microshop.productdetail.view.ProductBrightSpotView;
import com.priletor.microshop.productdetail.view.ProductDetailCouponView;
import com.priletor.microshop.productdetail.view.ProductLimitShopView;
import com.priletor.microshop.productdetail.view.ProductOverseaFlowView;
import com.priletor.microshop.productdetail.view.ProductOverseaInfoView;
import com.priletor.microshop.productdetail.view.ProductShopInfoView;
import com.priletor.microshop.view.ProductFullCutView;
import com.priletor.microshop.view.ProductStandardView;
import com.priletor.microshop.view.ProductSubsidiaryTagView;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;

/**
 * Works on the fragment's package-visible view fields directly, so a field that is renamed,
 * retyped or removed in GoodsDetailFragment must be changed here in both the constructor and
 * unbind().
 */
public class GoodsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null afterwards, which is how unbind() recognises a
   * repeated call.
   */
  private GoodsDetailFragment target;

  /**
   * Runs on the UI thread because it reads the view hierarchy. findRequiredViewAsType fails fast
   * with an IllegalStateException if an id is missing from the source view or the view found
   * cannot be cast to the requested class, so construction either binds every field or stops at
   * the first failure.
   */
  @UiThread
  public GoodsDetailFragment_ViewBinding(GoodsDetailFragment target, View source) {
    this.target = target;

    // The quoted description only goes into the error message, naming the field that could not be
    // bound; it has no effect on the lookup.
    target.productSubsidiaryTagView = Utils.findRequiredViewAsType(source, R.id.pd_service_view, "field 'productSubsidiaryTagView'", ProductSubsidiaryTagView.class);
    target.mProductDetailSlideView = Utils.findRequiredViewAsType(source, R.id.product_main_slide_view, "field 'mProductDetailSlideView'", ProductMainSlideTabView.class);
    target.productLimitShopView = Utils.findRequiredViewAsType(source, R.id.limit_time, "field 'productLimitShopView'", ProductLimitShopView.class);
    target.mPDCommentView = Utils.findRequiredViewAsType(source, R.id.pd_comment, "field 'mPDCommentView'", PDCommentView.class);
    target.mProductShopInfoView = Utils.findRequiredViewAsType(source, R.id.pd_shopinfo, "field 'mProductShopInfoView'", ProductShopInfoView.class);
    target.product_oversea_flow_view = Utils.findRequiredViewAsType(source, R.id.product_oversea_flow_view, "field 'product_oversea_flow_view'", ProductOverseaFlowView.class);
    target.mGoodPrice = Utils.findRequiredViewAsType(source, R.id.good_price, "field 'mGoodPrice'", CustomTextView.class);
    target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price_original, "field 'mOriginalPrice'", CustomTextView.class);
    target.product_bright_spot_view = Utils.findRequiredViewAsType(source, R.id.product_bright_spot_view, "field 'product_bright_spot_view'", ProductBrightSpotView.class);
    target.mCouponView = Utils.findRequiredViewAsType(source, R.id.coupon_view, "field 'mCouponView'", CouponView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.good_name, "field 'mProductName'", CustomTextView.class);
    target.good_price_with_discount = Utils.findRequiredViewAsType(source, R.id.good_price_with_discount, "field 'good_price_with_discount'", RelativeLayout.class);
    target.good_price_origin = Utils.findRequiredViewAsType(source, R.id.good_price_origin, "field 'good_price_origin'", CustomTextView.class);
    target.product_info_ll = Utils.findRequiredViewAsType(source, R.id.product_info_ll, "field 'product_info_ll'", LinearLayout.class);
    target.mProductInfo1 = Utils.findRequiredViewAsType(source, R.id.product_info1, "field 'mProductInfo1'", CustomTextView.class);
    target.mProductInfo2 = Utils.findRequiredViewAsType(source, R.id.product_info2, "field 'mProductInfo2'", CustomTextView.class);
    target.mProductInfo3 = Utils.findRequiredViewAsType(source, R.id.product_info3, "field 'mProductInfo3'", CustomTextView.class);
    target.product_oversea_info_ll = Utils.findRequiredViewAsType(source, R.id.product_oversea_info_ll, "field 'product_oversea_info_ll'", ProductOverseaInfoView.class);
    target.productBottomBtn = Utils.findRequiredViewAsType(source, R.id.product_bottom_btn, "field 'productBottomBtn'", ProductOpBottomBtn.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'scrollLayout'", ScrollableLayout.class);
    target.productStandardView = Utils.findRequiredViewAsType(source, R.id.pd_standard_view, "field 'productStandardView'", ProductStandardView.class);
    target.productFullcutView = Utils.findRequiredViewAsType(source, R.id.pd_product_fullcut, "field 'productFullcutView'", ProductFullCutView.class);
    target.productShare = Utils.findRequiredViewAsType(source, R.id.productShare, "field 'productShare'", ImageView.class);
    target.productDetailCouponView = Utils.findRequiredViewAsType(source, R.id.pd_coupon_view, "field 'productDetailCouponView'", ProductDetailCouponView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailFragment target = this.target;
    // Rejects a second call instead of silently doing nothing, so a double unbind shows up as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the back-reference before the fields means this binding no longer keeps the
    // fragment reachable once unbind() returns.
    this.target = null;

    // Nulling each field stops the fragment from holding views after they are gone; any code that
    // reads these fields after unbind() must handle null.
    target.productSubsidiaryTagView = null;
    target.mProductDetailSlideView = null;
    target.productLimitShopView = null;
    target.mPDCommentView = null;
    target.mProductShopInfoView = null;
    target.product_oversea_flow_view = null;
    target.mGoodPrice = null;
    target.mOriginalPrice = null;
    target.product_bright_spot_view = null;
    target.mCouponView = null;
    target.mProductName = null;
    target.good_price_with_discount = null;
    target.good_price_origin = null;
    target.product_info_ll = null;
    target.mProductInfo1 = null;
    target.mProductInfo2 = null;
    target.mProductInfo3 = null;
    target.product_oversea_info_ll = null;
    target.productBottomBtn = null;
    target.magicIndicator = null;
    target.viewpager = null;
    target.scrollLayout = null;
    target.productStandardView = null;
    target.productFullcutView = null;
    target.productShare = null;
    target.productDetailCouponView = null;
  }
}
