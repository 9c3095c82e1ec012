/*
 * Drives the product material list and its save and share actions. List pages come from the
 * injected MaterialModel, which is held in the inherited presenter field. onMaterialData sets the
 * official flag on each item, onSuccess may add an empty hint, and deletes go through a confirm
 * dialog and then onDeleteSuccess. Images are shared through QrDataModel: onDownloadClick or
 * promote set an ActionType and fill imageUrls, shareDesc and onlyOfficial, then
 * modelCallback.onQrSuccess reads that state to call ShareUtils or show the QR. Videos are
 * downloaded through a single DownloadTask and then saved or shared.
 */
package com.priletor.microshop.productdetail.fragment.presenter.material;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.baserv.error.ErrorHandler;
import com.priletor.basebusiness.baserv.model.BaseRvModel;
import com.priletor.basebusiness.baserv.presenter.BaseRvPresenter;
import com.priletor.basebusiness.share.ShareProvider;
import com.priletor.basebusiness.download.DownloadTask;
import com.priletor.basebusiness.widget.ConfirmDialog;
import com.calravo.core.utils.collection.CollectionUtils;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.player.PlayerActivity;
import com.priletor.microshop.presenter.ShareCommandPresenter;
import com.priletor.microshop.productdetail.activity.domain.QRData;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.model.QrDataModel;
import com.priletor.microshop.productdetail.activity.presenter.ProductDetailContract;
import com.priletor.microshop.productdetail.fragment.adapter.item.MaterialEmptyItemDelegate;
import com.priletor.microshop.productdetail.fragment.adapter.item.MaterialHeadItemDelegate;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialData;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModel;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;
import com.calravo.taodada.utils.FileUtils;
import com.priletor.microshop.utils.ShareUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementing ShareUtils.ShareCallback lets this presenter be passed as the callback to each
 * ShareUtils.shareToChannel call made below.
 */
public class MaterialPresenter extends BaseRvPresenter<MaterialContract.View, MaterialModel, MaterialResponse> implements MaterialContract.Presenter, ShareUtils.ShareCallback {

    /**
     * The members injector sets this field, and onViewCreated attaches modelCallback to it, so QR
     * results are handled only if injection happened before onViewCreated.
     */
    QrDataModel model;
    @Autowired(name = "/service/share")
    ShareProvider shareService;
    /**
     * The members injector sets this field; it is used for video downloads, share commands and
     * every shareToChannel call.
     */
    RetrofitFactory retrofit;
    /**
     * Only one video download is tracked: starting a new one cancels the previous one, and
     * onDestroy cancels the last one.
     */
    DownloadTask downloader;
    private ShareCommandPresenter shareHelper;
    private String productId;
    private boolean ready;
    /**
     * Holds the alert text from the last non-null MaterialData, even when that data has an empty
     * item list.
     */
    private String alert;

    /**
     * Passed to shareToChannel for the download action; nothing in this class assigns it, so it
     * stays -1.
     */
    private int position = -1;
    /**
     * Shared by loadMaterialImages, which refills it for each item, by onQrSuccess, which may
     * append the QR share image, and by the WeChat and Moments shares, which send it unchanged.
     */
    private List<String> imageUrls;
    /**
     * Never reassigned, so the QR download flow always asks for a watermark, while shareToWechat
     * and shareToMoments pass false.
     */
    private boolean addWatermark = true;
    /**
     * Description of the last item handled; it is copied to the clipboard after a completed share
     * or a finished video download.
     */
    private String shareDesc = "";
    private boolean onlyOfficial;
    private String logTag = MaterialPresenter.class.getSimpleName();

    @Override
    protected MaterialModel createDataProvider() {
        return getFragmentModel();
    }

    public MaterialPresenter() {
        // Resolves shareService through ARouter as soon as the object is built; the factory then
        // runs the members injector for the other fields.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected ErrorHandler createErrorHandler() {
        return null;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isShareCommandEnabled() {
        return ready;
    }

    public String getAlert() {
        return alert;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        if (model != null) {
            model.setModelCallback(modelCallback);
        }
    }

    /**
     * Carries QrDataModel results back to this presenter and stores the requested ActionType,
     * which decides on QR success whether images go to ShareUtils or the QR dialog is shown.
     */
    private ProductDetailContract.MaterialActionListener modelCallback = new ProductDetailContract.MaterialActionListener() {
        // Stays null until onDownloadClick or promote sets it; while it is null, onQrSuccess takes
        // neither action.
        public ActionType actionType;

        @Override
        public void showMaterialAction(ActionType type) {
            actionType = type;
        }

        @Override
        public void showLoading() {
            MaterialPresenter.this.showLoading();
        }

        @Override
        public void hideLoading() {
            MaterialPresenter.this.hideLoading();
        }

        @Override
        public void onQrSuccess(QrResponse resp) {
            if (resp != null && resp.hasData()) {
                Logger.info(logTag, "qr data get success ");
                QRData data = resp.getData();
                // Created lazily in case a QR result arrives before loadMaterialImages has run.
                if (imageUrls == null) {
                    imageUrls = new ArrayList<>();
                }
                // The QR share image is appended unless only official material is shared
                if (!onlyOfficial && !StringUtils.isEmpty(data.getShareImg())) {
                    imageUrls.add(data.getShareImg());
                }
                // Returns early when there is nothing to share or no activity or share service.
                // For example, an official-only item with no images leaves the list empty, so
                // nothing is shared.
                if (CollectionUtils.isEmpty(imageUrls) || view == null || view.getActivity() == null || shareService == null) {
                    return;
                }
                if (actionType == ActionType.ACTION_DOWN_LOAD) {
                    // Download action: shares every URL with a watermark and the position field;
                    // progress comes back through the ShareCallback methods further down.
                    ShareUtils.shareToChannel(imageUrls, view.getActivity(), retrofit,
                            shareService,
                            position, addWatermark, MaterialPresenter.this,
                            StringUtils.isEmpty(shareDesc) ? "" : shareDesc);
                } else if (actionType == ActionType.ACTION_SHOW_DIALOG) {
                    showQrDialog(data);
                }
            }
        }

        @Override
        public void onQrError(Throwable throwable) {
            // Hides loading before anything else so the spinner does not stay up after a failed
            // request; logs a fallback text when the throwable has no message.
            MaterialPresenter.this.hideLoading();
            if (view != null && view.getActivity() != null) {
                ToastUtils.show(view.getActivity(), "获取 二维码失败");
            }
            Logger.error(logTag, throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "qr data request failed");
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onBusinessError(int businessCode, int code, String msg) {

        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return null;
        }
    };

    @Override
    public Map<String, String> createParams() {
        return null;
    }

    @Override
    public String createTemplate() {
        return null;
    }

    protected MaterialModel getFragmentModel() {
        // Casts the inherited presenter field; any other type stored there would throw
        // ClassCastException.
        return (MaterialModel) presenter;
    }

    /**
     * Pushes ids, title, type and user into the model and reloads from the first page. It is
     * skipped when there is no model or StringUtils.isEmpty(productId) holds. The productId
     * argument goes only to the model; the productId field used by createShareCommand is set
     * separately through setProductId.
     */
    public void loadMaterials(String productId, String type, String userId) {
        if (presenter == null || StringUtils.isEmpty(productId)) {
            return;
        }
         getFragmentModel().setAdId(getAdId());
         getFragmentModel().setTrackId(getTrackId());
         getFragmentModel().setProductId(productId);
         getFragmentModel().setProductTitle(view.getProductTitle());
         getFragmentModel().setType(type);
         getFragmentModel().setUserId(userId);
        // Resets the page index before refresh so the reload starts at the first page.
        getFragmentModel().resetPageIndex();
        refresh();
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTrackId() {
        // Returns an empty string when no view is attached.
        if (view == null) {
            return "";
        }
        return view.getTrackId();
    }

    public String getAdId() {
        if (view == null) {
            return "";
        }
        return view.getAdId();
    }

    public void deleteMaterial(final MaterialItemBean item) {
        if (item == null || presenter == null) {
            return;
        }
        // The delete runs only after the user confirms; its result arrives through onDeleteSuccess
        // or onDeleteFailed.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage("确认删除该条素材,\n删除后将无法恢复?");
        confirmDialog.setPositiveButton("确定", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onClick(View v) {
                // Loading stays visible until the model reports success or failure.
                showLoading();
                getFragmentModel().deleteMaterial(item);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onDeleteSuccess(MaterialItemBean item) {
        hideLoading();
        // Updates only when items are loaded; indexOf is taken before remove so the view drops the
        // same row that left the list.
        if (view != null && presenter != null && !CollectionUtils.isEmpty(getFragmentModel().getItems())) {
            ToastUtils.show(getActivity(), "删除成功");
            // For example, deleting a from the items [head, a, b] gives index 1 and the list
            // [head, b], and the view removes row 1.
            int index = getFragmentModel().getItems().indexOf(item);
            getFragmentModel().getItems().remove(item);
            view.removeItemAt(index);
            // Reload from the first page once the last item is gone
            if (CollectionUtils.isEmpty(getFragmentModel().getItems())) {
                getFragmentModel().resetPageIndex();
                refresh();
            }
        }

    }

    @Override
    public void onDeleteFailed() {
        hideLoading();
        ToastUtils.show(getActivity(), "删除失败");
    }

    @Override
    public void onMaterialData(MaterialData data) {
        if (data == null) {
            return;
        }
        alert = data.getAlert();
        List<MaterialItemBean> items = data.getData_list();
        if (view == null || CollectionUtils.isEmpty(items)) {
            return;
        }
        for (MaterialItemBean i : items) {
            if (view.isOfficialOnly()) {
                if (i != null) {
                    i.setOfficial(true);
                }
            } else {
                if (i != null) {
                    i.setOfficial(false);
                }
            }
        }
    }

    @Override
    public boolean isOfficial() {
        if (view != null) {
            return view.isOfficialOnly();
        }
        return false;
    }

    /**
     * Sends videos to saveVideo and all other items through the QR download flow.
     */
    public void saveImages(MaterialItemBean item) {
        if (item == null) {
            return;
        }
        if (item.isVideo()) {
            saveVideo(item);
        } else {
            onDownloadClick(item);
        }
    }

    public void saveVideo(MaterialItemBean item) {
        if (item == null) {
            return;
        }
        showLoading();
        // With isSave set to true, the finished file goes to ShareUtils.saveFiles instead of the
        // share service.
        downloadVideo(item, true);
    }

    public void onDownloadClick(MaterialItemBean item) {
        if (item == null) {
            return;
        }
        // The action type must be set before the QR request, because onQrSuccess reads it when the
        // result arrives.
        modelCallback.showMaterialAction(ActionType.ACTION_DOWN_LOAD);
        loadMaterialImages(item);
    }

    private void downloadVideo(MaterialItemBean item, final boolean isSave) {
        // The description is stored first so that onFinished copies this item's text.
        shareDesc = item.getShareDesc();
        // Only the first video entry is used, so the item must have at least one, otherwise get(0)
        // throws.
        String videoUrl = item.getVideo().get(0).getVideo_url();
        // The file name is the URL's hashCode plus .mp4, so the same URL always maps to the same
        // file. For example, a hash of 12345 gives 12345.mp4, and a negative hash gives a name
        // such as -42.mp4.
        String fileName = videoUrl.hashCode() + ".mp4";
        final File file = new File(FileUtils.getExternalFilesDirectory(getContext()) , "video" + File.separator + fileName);
        // Cancels any running download so that only the newest listener is left to report.
        if (downloader != null) {
            downloader.cancel();
        }
        downloader = new DownloadTask(retrofit, file, new DownloadTask.DownloadListener() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onProgress(String url, long progress, long total, String fileName) {

            }

            @Override
            public void onFinished(String url) {
                hideLoading();
                copyText(shareDesc);
                if (isSave) {
                    // Wraps the single downloaded file in a list for saveFiles.
                    ArrayList<File> files = new ArrayList<File>(){{add(file);}};
                    ShareUtils.saveFiles(getContext(), files);
                } else {
                    shareService.shareFile(getContext(), file);
                }
            }

            @Override
            public void onError(String url, String msg) {
                hideLoading();
                // The failure toast depends on whether the download was a save or a share.
                if (isSave) {
                    showToast("保存失败，请重试");
                } else {
                    showToast("分享失败，请重试");
                }
            }
        });
        downloader.download(videoUrl);
    }

    private void loadMaterialImages(MaterialItemBean item) {
        // Created lazily, then cleared for each item so that images from an earlier item, or an
        // appended QR image, are not shared again.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        imageUrls.clear();
        if (item != null && !CollectionUtils.isEmpty(item.getImages())) {
            imageUrls.addAll(item.getImages());
        }
        if (item != null) {
            shareDesc = item.getShareDesc();
            onlyOfficial = item.isOnlyOfficialMaterial();
        }
        // Passes the item's product id, the ad id and the track id. The product id is concatenated
        // with an empty string, so the call expects a non-null item.
        shareMaterial(item.getProduct_id() + "", getAdId(), getTrackId());
    }

    private void shareMaterial(String productId, String shareUrl, String shareTitle) {
        // Needs model to be injected; the answer comes back through modelCallback's onQrSuccess or
        // onQrError.
        model.loadQrData(productId, shareUrl, shareTitle);
    }

    private void showQrDialog(final QRData qrData) {
        if (view == null) {
            return;
        }
        view.showQr(qrData);
    }

    @Override
    public void onStart() {
        showLoading();
    }

    @Override
    public void onComplete(boolean complete, int to) {
        hideLoading();
        // Copies the description only when the share completed.
        if (complete) {
            copyText(shareDesc);
        }
    }

    public void copyText(String text) {
        if (view != null && view.getActivity() != null) {
            // Uses android.text.ClipboardManager; setText replaces whatever the clipboard held.
            android.text.ClipboardManager cm = (android.text.ClipboardManager) view.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty description leaves the clipboard unchanged and shows a hint instead.
            if (!StringUtils.isEmpty(text)) {
                cm.setText(text);
                ToastUtils.show(view.getActivity(), "文案复制到剪贴板");
            } else {
                ToastUtils.show(view.getActivity(), "复制内容不能为空");
            }
        }
    }

    @Override
    public void onLaunching(int to) {
        if (view != null && view.getActivity() != null) {
            ToastUtils.show(view.getActivity(), "正在调起微信");
        }
    }

    @Override
    public void onDownloadFailed() {
        hideLoading();
        if (view != null && view.getActivity() != null) {
            ToastUtils.show(view.getActivity(), "下载失败,重试");
        }
    }

    @Override
    public void onFilesReady(List<File> files) {
        // A null list is ignored; otherwise the files go to ShareUtils.shareFiles.
        if (files == null) {
            return;
        }
        ShareUtils.shareFiles(getContext(), files);
    }

    /**
     * Videos are downloaded and handed to the share service; images request QR data, which ends in
     * the view's QR dialog.
     */
    public void promote(MaterialItemBean item) {
        if (item == null) {
            return;
        }
        if (item.isVideo()) {
            showLoading();
            downloadVideo(item, false);
        } else {
            modelCallback.showMaterialAction(ActionType.ACTION_SHOW_DIALOG);
            loadMaterialImages(item);
        }
    }

    public void createShareCommand(long to, String pid) {
        // Creates a new ShareCommandPresenter on each call. It uses the productId field from
        // setProductId and the fixed string PRODUCT_MATERIAL.
        shareHelper = new ShareCommandPresenter(getActivity(), retrofit);
        shareHelper.setShareListener(shareService);
        shareHelper.fetchShareCommand(productId, to, null, "PRODUCT_MATERIAL", pid);
    }

    public void shareToWechat(QRData data) {
        // Requires a view with an activity, the share service and retrofit; if any is missing,
        // nothing is shared.
        if (view == null || view.getActivity() == null || shareService == null || retrofit == null) {
            return;
        }

        Logger.error("dev_user", "shareToWechat call back");

        // Sends the imageUrls of the last loaded item, including any appended QR share image,
        // without a watermark.
        ShareUtils.shareToChannel(imageUrls, view.getActivity(), retrofit, shareService,
                1, false, this,
                StringUtils.isEmpty(shareDesc) ? "" : shareDesc);
        // Copies the text right away here, in addition to the copy onComplete makes on success;
        // shareToMoments does not copy up front.
        copyText(shareDesc);
    }

    public void shareToMoments(QRData data) {
        if (view == null || view.getActivity() == null || shareService == null || retrofit == null) {
            return;
        }
        ShareUtils.shareToChannel(imageUrls, view.getActivity(), retrofit, shareService,
                2, false,
                this,
                StringUtils.isEmpty(shareDesc) ? "" : shareDesc);
    }

    @Override
    public void onSuccess(MaterialResponse resp) {
        // Base handling runs first, so the model's items already include the new page when the
        // empty check runs.
        super.onSuccess(resp);
        if (view == null || presenter == null) {
            return;
        }
        // Adds an empty hint when nothing or only the banner is listed
        if (!view.isOfficialOnly() && (!getFragmentModel().hasItems()
                || (getFragmentModel().getItems().size() == 1
                && MaterialHeadItemDelegate.class.getName().equals(getFragmentModel().getItems().get(0).getViewType())
                && getFragmentModel().getItems().get(0).getMaterialBanner() != null))) {
            // With a list holding only the head banner, the hint becomes the second row; in
            // official-only mode no hint is added.
            MaterialItemBean emptyItemBean = new MaterialItemBean();
            emptyItemBean.setEmptyText("您还没有上传素材，请您上传~");
            emptyItemBean.setViewType(MaterialEmptyItemDelegate.class.getName());
            getFragmentModel().getItems().add(emptyItemBean);
            view.notifyDataChanged();
        }
    }

    @Override
    public void onLastPage() {
        Logger.debug(logTag, "onLastPage");
        super.onLastPage();
        // Ends the pull-refresh state once the last page is reached, when the view and its layout
        // exist.
        if (view != null && view.getRefreshLayout() != null) {
            view.getRefreshLayout().setRefreshing(false, false);
        }
    }

    /**
     * Set by onDownloadClick or promote and read in onQrSuccess to pick the next step.
     */
    public enum ActionType {
        ACTION_DOWN_LOAD,
        ACTION_SHOW_DIALOG
    }

    public void playVideo(String url) {
        // Opens the player for the given URL from the current activity.
        PlayerActivity.start(getActivity(), url);
    }

    @Override
    public void onDestroy() {
        // Cancels any running video download before the base class tears down.
        if (downloader != null) {
            downloader.cancel();
        }
        super.onDestroy();
    }
}
