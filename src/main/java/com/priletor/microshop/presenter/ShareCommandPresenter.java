/*
 * Fetches a share code from the ads API for a product or a link, wraps it in a copyable message,
 * and shows that message in a ShareCommandDialog. fetchShareCommand runs the request on an IO
 * thread and handles the result on the main thread. On the first success it builds the dialog and
 * registers this presenter as the dialog's listener. The dialog then calls back onGoShare to pass
 * the message to the share provider, or onShareFail to dismiss itself. Each of these steps reports
 * a show, paste or cancel event through trackShareEvent, keyed by the position string.
 */
package com.priletor.microshop.presenter;

import android.app.Activity;
import android.content.Context;

import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.basebusiness.share.ShareProvider;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.microshop.R;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.productdetail.fragment.domain.ShareCommandData;
import com.priletor.microshop.productdetail.fragment.domain.ShareCommandResponse;
import com.priletor.microshop.productdetail.view.ShareCommandDialog;
import com.priletor.microshop.utils.ShareUtils;
import com.calravo.core.utils.toast.ToastUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShareCommandPresenter implements ShareCommandDialog.ShareCommandListener {
    private ShareProvider shareListener;
    private ShareCommandDialog shareDialog;

    private WeakReference<Context> contextRef;
    RetrofitFactory retrofitClient;

    public ShareCommandPresenter(Context context, RetrofitFactory retrofit) {
        this.retrofitClient = retrofit;
        this.contextRef = new WeakReference<>(context);
    }

    public void setShareListener(ShareProvider shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * A loading dialog is shown before the request, and both the success callback and the error
     * callback hide it.
     */
    public void fetchShareCommand(final String share_uid, final long product_id, final String miao_url, final String position, final String desc) {
        final LoadingDialog loadingDialog = new LoadingDialog(contextRef.get());
        loadingDialog.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("position", position);
        // 只有链接没有商品 id 时传 jump_url，反之传 product_id
        if (product_id == 0 && miao_url != null) {
            params.put("jump_url", miao_url);
        }
        if (miao_url == null && product_id != 0) {
            params.put("product_id", String.valueOf(product_id));
        }
        params.put("cck_uid", share_uid);
        IMSApiService getShareService = retrofitClient.create(ApiHosts.adsApiUrl, IMSApiService.class);
        // The params are signed first and sent along with their signature.
        getShareService.getShareCommand(ApiSigner.signCommonParams(params), params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ShareCommandResponse>() {
            @Override
            public void accept(ShareCommandResponse shareCommandResponse) throws Exception {
                if (null != loadingDialog) {
                    loadingDialog.hideLoading();
                }
                ShareCommandData shareData = new ShareCommandData();
                // A null or unsuccessful response shows a retry toast and returns before any
                // dialog work.
                if (null == shareCommandResponse || !shareCommandResponse.isSuccess() || null == contextRef) {
                    if (null != contextRef) {
                        ToastUtils.show((Activity) contextRef.get(), "失败请重试!");
                    }
                    return;
                }

                // For example, desc "Shoes" and hash "abc" give "【Shoes】复制这条消息#abc#后打开✌" followed
                // by the app name and a closing "✌".
                shareData.setJump_hash("【" + desc + "】复制这条消息#" + shareCommandResponse.getData().getJump_hash() + "#后打开✌" + contextRef.get().getResources().getString(R.string.app_name) + "✌");

                // The dialog is created only once and reused on later successes, so it keeps the
                // ShareCommandData it was first built with.
                if (shareDialog == null && null != contextRef) {
                    shareDialog = new ShareCommandDialog(contextRef.get(), shareData);
                    shareDialog.setListener(ShareCommandPresenter.this);
                }

                shareDialog.show(position);
                trackShareEvent(position, "show");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (null != loadingDialog) {
                    loadingDialog.hideLoading();
                }
                if (null != contextRef) {
                    ToastUtils.show((Activity) contextRef.get(), "失败请重试!");
                }
            }
        });
    }


    /**
     * The checks run in order and the first match wins, so "FRIEND_PRODUCT" counts as
     * command_circle_of_friends; a position matching none of them records nothing.
     */
    public void trackShareEvent(String position, String action) {
        if (position.contains("FRIEND")) {
            StatisticManager.getInstance().onEvent("command_circle_of_friends", action);
        } else if (position.contains("ACTIVITY")) {
            StatisticManager.getInstance().onEvent("command_activity", action);
        } else if (position.contains("PRODUCT")) {
            StatisticManager.getInstance().onEvent("command_detail", action);
        }
    }

    @Override
    public void onGoShare(ShareCommandData data, String position) {

        ShareData shareData = new ShareData();
        shareData.setType(3);
        // The composed message held by the dialog data becomes the share description.
        shareData.setDesc(data.getJump_hash());


        ShareUtils.shareFromActivity((Activity) contextRef.get(), shareListener, shareData);
        trackShareEvent(position, "paste");
    }

    @Override
    public void onShareFail(String position) {
        if (null == contextRef) {
            return;
        }
        // The cancel event is tracked only when a dialog exists to dismiss.
        if (shareDialog != null) {
            shareDialog.dismiss();
            trackShareEvent(position, "cancel");
        }
    }

    /**
     * Maps channel 0 to 3 onto the position keys used by trackShareEvent; any other channel
     * returns an empty key, which matches none of trackShareEvent's branches.
     */
    public String getChannelKey(int channel) {
        String key = "";
        switch (channel) {
            case 0:
                key = "FRIEND_PRODUCT";
                break;
            case 1:
                key = "FRIEND_MATERIAL";
                break;
            case 2:
                key = "FRIEND_RECOMMEND";
                break;
            case 3:
                key = "ACTIVITY_PAGE";
                break;
        }
        return key;
    }
}
