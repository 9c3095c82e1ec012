package com.priletor.microshop.sku.view.activity;

import com.priletor.core.mvp.v.MvpView;

/**
 * The SKU container activity as seen by its presenter.
 */
public interface SkuActivityView extends MvpView {
}
