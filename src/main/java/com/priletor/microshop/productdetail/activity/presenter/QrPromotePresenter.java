/*
 * Presents the QR promotion screen. loadQrData forwards to QrDataModel, whose results come back
 * here through the QrView defaults, and onQrLoaded also keeps the QR data and shows its share
 * image. shareQrImage sends that image through ShareUtils, which reports back through the
 * ShareCallback methods that drive progress and toasts. Until onQrLoaded has stored data,
 * shareQrImage does nothing.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.share.ShareProvider;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.microshop.productdetail.activity.domain.QRData;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.model.QrDataModel;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.priletor.microshop.utils.ShareUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QrPromotePresenter extends BaseResponsePresenter<QrPromoteContract.QrPromoteView, QrDataModel, QrResponse> implements ProductDetailContract.QrView, ShareUtils.ShareCallback {
    /**
     * Passed to ShareUtils.shareToChannel when sharing; nothing in this presenter assigns it.
     */
    RetrofitFactory retrofit;
    private QRData qrData;

    public void loadQrData(String pid, String adid, String trackid) {
        // Does nothing until the model has been injected.
        if (this.presenter == null) {
            return;
        }
        this.presenter.loadQrData(pid,adid,trackid);
    }

    @Override
    public void onQrLoaded(QrResponse qrResponse) {
        // The QrView default runs first so the base onSuccess still fires, and the data is then
        // kept for a later share.
        ProductDetailContract.QrView.super.onQrLoaded(qrResponse);
        if (qrResponse != null && qrResponse.hasData()) {
            this.qrData = qrResponse.getData();
            this.view.showShareImage(this.qrData.getShareImg());
        }
    }

    @Override
    public void showMaterialAction(MaterialPresenter.ActionType type) {
    }

    public void shareQrImage(ShareProvider shareService, int shareTarget, boolean addWaterMark) {
        // Drops the share when no QR data is loaded, its share image is empty, or no activity is
        // attached.
        if (this.qrData != null && !StringUtils.isEmpty(this.qrData.getShareImg()) && this.view != null && this.view.getActivity() != null) {
            List<String> urls = new ArrayList<>();
            urls.add(this.qrData.getShareImg());
            if (this.view != null && this.view.getActivity() != null) {
                ShareUtils.shareToChannel(urls, this.view.getActivity(), this.retrofit, shareService, shareTarget, addWaterMark, this, "");
            }
        }
    }

    @Override
    public void onStart() {
        // Share progress reuses the loading indicator through QrView's showProgress default.
        showProgress();
    }

    @Override
    public void onComplete(boolean isSuccess, int shareTarget) {
        hideProgress();
        if (this.view != null && this.view.getActivity() != null) {
            ToastUtils.show(this.view.getActivity(), "保存到相册成功");
        }
    }

    @Override
    public void onLaunching(int shareTarget) {
        if (this.view != null && this.view.getActivity() != null) {
            ToastUtils.show(this.view.getActivity(), "正在调起微信");
        }
    }

    @Override
    public void onDownloadFailed() {
        // A failed download hides the progress started in onStart and asks the user to try again.
        hideProgress();
        if (this.view != null && this.view.getActivity() != null) {
            ToastUtils.show(this.view.getActivity(), "图片保存失败,重试");
        }
    }

    @Override
    public void onFilesReady(List<File> files) {
        // Ready files go to ShareUtils.shareFiles with the presenter's context; a null list is
        // ignored.
        if (files != null) {
            ShareUtils.shareFiles(getContext(), files);
        }
    }
}
