/*
 * Defines both sides of the material list screen. The View supplies ids, the title and the
 * official-only flag, and accepts row removals, QR display and the refresh layout. The Presenter
 * receives list pages, material data and delete outcomes from the model.
 */
package com.priletor.microshop.productdetail.fragment.presenter.material;

import com.priletor.basebusiness.baserv.model.PresenterCallback;
import com.priletor.basebusiness.baserv.view.RvView;
import com.priletor.basebusiness.mvp.BaseContract.BaseView;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.microshop.productdetail.activity.domain.QRData;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialData;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;

public interface MaterialContract extends BaseView {

    interface View extends RvView, BaseView.ViewLifecycle {
        String getTrackId();

        void removeItemAt(int index);

        void showQr(QRData data);

        String getAdId();

        String getProductTitle();

        /**
         * The presenter reads this to set the official flag on every loaded item and to decide
         * whether the empty-list hint is added.
         */
        boolean isOfficialOnly();

        PullRefreshView getRefreshLayout();
    }


    interface Presenter extends PresenterCallback<MaterialResponse> {
        void onMaterialData(MaterialData data);

        boolean isOfficial();

        /**
         * The presenter finds the item in the loaded list with indexOf, so the item passed here
         * must be equal to one already in that list.
         */
        void onDeleteSuccess(MaterialItemBean item);

        void onDeleteFailed();
    }
}
