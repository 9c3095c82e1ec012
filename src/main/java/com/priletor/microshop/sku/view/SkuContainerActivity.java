package com.priletor.microshop.sku.view;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.microshop.R;
import com.priletor.microshop.sku.injection2.SkuActivity;
import com.priletor.microshop.sku.view.activity.SkuActivityView;

/**
 * Host of the SKU sheet (SkuFragment), opened for a result with the sheet's arguments as extras.
 */
public class SkuContainerActivity extends BaseActivity<SkuActivity> implements SkuActivityView {

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_sku_container;
    }

    @Override
    public void initViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.sku_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sku_container, SkuFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
