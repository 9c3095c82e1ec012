package com.priletor.microshop.sku.injection2;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.microshop.sku.mvp.SkuModel;
import com.priletor.microshop.sku.view.activity.SkuActivityView;

/**
 * Presenter of the SKU container activity; the sheet's work is done by SkuFragment's presenter.
 */
public class SkuActivity extends BaseResponsePresenter<SkuActivityView, SkuModel, BlankResponse> {
}
