/*
 * Handles clicks on the bright-spot copy button. It copies the accumulated spot text to the
 * clipboard through the owning view with no label, shows a copy-success toast and records a
 * "detail_goods"/"copy" statistics event.
 */
package com.priletor.microshop.productdetail.view;

import android.app.Activity;
import android.view.View;

import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.microshop.R;
import com.calravo.core.utils.toast.ToastUtils;

class CopyClickListener implements View.OnClickListener {


    final ProductBrightSpotView spotView;
    /**
     * The builder is read at click time, so it copies whatever text it holds then, not a snapshot
     * from construction.
     */
    final StringBuilder stringBuilder;

    CopyClickListener(ProductBrightSpotView productBrightSpotView, StringBuilder stringBuilder) {
        this.spotView = productBrightSpotView;
        this.stringBuilder = stringBuilder;
    }

    @Override
    public void onClick(View v) {
        spotView.copyToClipboard(spotView.getContext(), null, stringBuilder.toString());
        // The view's context must be an Activity here; any other context throws ClassCastException
        // on click.
        ToastUtils.show((Activity) spotView.getContext(), R.string.biz_copy_success);
         StatisticManager.getInstance().onEvent("detail_goods", "copy");
    }

}
