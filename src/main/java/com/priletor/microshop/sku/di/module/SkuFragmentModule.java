package com.priletor.microshop.sku.di.module;

import com.priletor.microshop.sku.view.SkuContract;
import com.priletor.microshop.sku.view.SkuFragment;

/**
 * The SKU sheet itself serves as its presenter's view.
 */
public class SkuFragmentModule {
    public SkuContract.SkuPresenterView provideView(SkuFragment fragment) {
        return fragment;
    }
}
