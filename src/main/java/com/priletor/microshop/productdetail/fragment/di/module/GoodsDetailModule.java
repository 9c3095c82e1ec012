package com.priletor.microshop.productdetail.fragment.di.module;

import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;

/**
 * The goods tab itself serves as its presenter's view.
 */
public class GoodsDetailModule {
    public ProductDetailContract.ProductDetailPresenterView providePresenter(GoodsDetailFragment fragment) {
        return fragment;
    }
}
