package com.priletor.microshop.productdetail.activity.presenter;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;

public interface ProductDetailContract extends BaseContract {
    /**
     * View that receives the share image URL once QR data has loaded.
     */
    public interface DetailView extends BaseContract.BaseView {
        public void showShareImage(String imageUrl);
    }

    /**
     * Model callback carrying a QrResponse, extended with showMaterialAction.
     */
    public interface QrView extends BaseContract.ModelCallback<QrResponse> {
        public void showMaterialAction(MaterialPresenter.ActionType actionType);
    }

}
