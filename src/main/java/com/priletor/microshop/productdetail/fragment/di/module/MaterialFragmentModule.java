package com.priletor.microshop.productdetail.fragment.di.module;

import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialContract;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;

/**
 * The material tab itself serves as the material presenter's view.
 */
public class MaterialFragmentModule {
    public MaterialContract.View providePresenter(MaterialFragmentNew fragment) {
        return fragment;
    }
}
