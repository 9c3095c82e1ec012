package com.priletor.microshop.sku.di.module;

import com.priletor.microshop.sku.view.SkuContainerActivity;
import com.priletor.microshop.sku.view.activity.SkuActivityView;

/**
 * The container activity itself serves as its presenter's view.
 */
public class SkuContainerViewModule {
    public SkuActivityView provideView(SkuContainerActivity activity) {
        return activity;
    }
}
