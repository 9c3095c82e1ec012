/*
 * Shows a product's promotion QR image and lets the user save or share it. Ids read in
 * setArguments go to loadQrData in initData; the presenter later calls showShareImage with the
 * loaded image URL. Both buttons call shareQrImage, which does nothing until that image has
 * loaded.
 */
package com.priletor.microshop.productdetail.activity.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.share.ShareProvider;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.presenter.QrPromoteContract;
import com.priletor.microshop.productdetail.activity.presenter.QrPromotePresenter;

/**
 * The product's promotion QR image (route /microshop/product_promote_qr), opened with
 * product_id, ad_id and track_id: saved to the gallery or shared.
 */
@Route(path = "/microshop/product_promote_qr")
public class QrPromoteActivity extends BaseActivity<QrPromotePresenter> implements QrPromoteContract.QrPromoteView {

    private CustomImageView qrImage;
    /**
     * productId, adId and trackId stay null when the matching extra is absent, and are passed on
     * to loadQrData as they are.
     */
    private String productId;
    private String adId;
    private String trackId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_qr_promote;
    }

    @Override
    public void setArguments(Bundle arguments, boolean restore) {
        // The base class handles the arguments first; a null bundle leaves all three ids null.
        super.setArguments(arguments, restore);
        if (arguments != null) {
            productId = arguments.getString("product_id");
            adId = arguments.getString("ad_id");
            trackId = arguments.getString("track_id");
        }
    }

    @Override
    public void initViews() {
        qrImage = findViewById(R.id.qr_image);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button passes target -1 and the share button passes 1, each without a
                // watermark.
                share(-1);
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
            }
        });
    }

    private void share(int target) {
        if (presenter != null) {
            // The share service is looked up through ARouter on every tap and cast to
            // ShareProvider, then handed to the presenter along with the target.
            presenter.shareQrImage((ShareProvider) ARouter.getInstance().build("/service/share").navigation(), target, false);
        }
    }

    @Override
    public void initData() {
        if (presenter != null) {
            presenter.loadQrData(productId, adId, trackId);
        }
    }

    @Override
    public void showShareImage(String imageUrl) {
        // Called only from onQrLoaded, after a response carrying data has replaced the presenter's
        // qrData.
        ImageLoader.getInstance().displayImage(qrImage, imageUrl);
    }
}
