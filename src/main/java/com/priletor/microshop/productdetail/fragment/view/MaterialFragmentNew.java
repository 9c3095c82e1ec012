/*
 * Shows the list of share materials for a product in a pull-to-refresh list and lets the user add
 * new material or share through a QR dialog. newInstance packs the ids, the manager flag and the
 * list type into arguments, and setArguments reads them back into fields. Those fields feed every
 * presenter.loadMaterials call, whether from the first resume, a refresh or a retry. Tapping the
 * add footer opens a web upload page and sets needsQuery, so the next onResume reloads the list.
 * showQr reuses a single ShareDialog, and its share callbacks forward to the presenter and log
 * statistics events.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.baserv.view.RvFragment;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.widget.recyclerview.itemdecoration.RecycleViewDivider;
import com.priletor.microshop.R;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.productdetail.activity.domain.QRData;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialContract;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.priletor.microshop.productdetail.view.ShareDialog;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.text.StringUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The presenter reaches this view through MaterialContract.View, and the ShareDialog calls back
 * through ShareDialogListener once its listener has been set in showQr.
 */
public class MaterialFragmentNew extends RvFragment<MaterialPresenter> implements View.OnClickListener ,
        MaterialContract.View, ShareDialog.ShareDialogListener {
    public static String KEY_PRODUCT_ID = "PRODUCT_ID";
    public static String KEY_AD_ID = "AD_ID";
    public static String KEY_TRACK_ID = "TRACK_ID";
    public static String KEY_CCK_UID = "CCK_UID";
    public static String KEY_PRODUCT_NAME = "PRODUCT_NAME";
    public static String KEY_IS_MANAGER = "IS_MANAGER";
    public static String KEY_TYPE = "TYPE";

    private String productId;
    private String adId;
    private String trackId;
    private String cckUid;
    /**
     * Defaults to "1", which isOfficialOnly treats as the official-only list. setArguments
     * overwrites it with the stored string, which is null when the key is absent.
     */
    private String type = "1";
    private String productName;
    private boolean isManager;
    /**
     * Starts true so that the first onResume loads the list. onClick sets it again so that
     * returning from the upload page reloads the list.
     */
    private boolean needsQuery = true;
    CustomTextView tvAddMaterial;
    private ShareDialog shareView;

    /**
     * Writes every value under the KEY_ constants; setArguments and onSaveInstanceState use the
     * same keys.
     */
    public static Fragment newInstance(String productId, String adId, String trackId, String cckUid,
                                       String productName, boolean isManager, String type) {
        MaterialFragmentNew fragment = new MaterialFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRODUCT_ID, productId);
        bundle.putString(KEY_AD_ID, adId);
        bundle.putString(KEY_TRACK_ID, trackId);
        bundle.putString(KEY_CCK_UID, cckUid);
        bundle.putBoolean(KEY_IS_MANAGER, isManager);
        bundle.putString(KEY_PRODUCT_NAME, productName);
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Inflates the add-material layout into the footer container and then looks up the button
        // inside it. initScrollListeners later attaches this fragment as the button's click
        // listener.
        LayoutInflater.from(getContext()).inflate(R.layout.biz_add_material, mRootFooterView);
        tvAddMaterial = (CustomTextView) mRootFooterView.findViewById(R.id.tv_add_material);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 1, 1, getResources().getColor(R.color.color_f3f3f3)));
        if (presenter != null) {
            // Hands the presenter cckUid through setProductId, and the manager flag through
            // setReady, before any list request is made from this method.
            presenter.setProductId(cckUid);
            presenter.setReady(isManager);
        }
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public void onRetry() {
        if (presenter != null) {
            // Repeats the same request as a refresh, with the current arguments.
            presenter.loadMaterials(productId, type, cckUid);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (presenter != null) {
            // triggerScrollCheck runs before the reload, and only when a presenter exists.
            triggerScrollCheck();
            presenter.loadMaterials(productId, type, cckUid);
        }
    }

    @Override
    public void initScrollListeners() {
        super.initScrollListeners();
        tvAddMaterial.setOnClickListener(this);
        mEmptyView.setEmptyViewCallBack(this);
    }

    @Override
    public void setArguments(Bundle bundle, boolean isAttach) {
        if (bundle != null) {
            productId = bundle.getString(KEY_PRODUCT_ID);
            adId = bundle.getString(KEY_AD_ID);
            trackId = bundle.getString(KEY_TRACK_ID);
            cckUid = bundle.getString(KEY_CCK_UID);
            productName = bundle.getString(KEY_PRODUCT_NAME);
            isManager = bundle.getBoolean(KEY_IS_MANAGER);
            type = bundle.getString(KEY_TYPE);
        }
    }

    @Override
    public void refreshData() {
        // Type "2" (not official-only) shows the add button; any other value, null included, hides it.
        ViewUtils.setVisibleOrGone(tvAddMaterial, !"2".equals(type));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_material) {
            // Arms the reload in onResume, so a list that changed on the web page is fetched again
            // when this fragment returns.
            needsQuery = true;
            Bundle bundle = new Bundle();
            WebViewParams webViewParams = new WebViewParams();
            // Appends the product id and a fixed parameter to the base upload URL. For productId
            // "123" the URL ends in "123&fromNativeDetail=1", so the base URL must already end in
            // a query parameter waiting for its value.
            webViewParams.setUrl(ApiHosts.materialUploadUrl + productId + "&fromNativeDetail=1");
            // The web route receives its parameters as one JSON string under the "query" key.
            bundle.putString("query", JsonUtils.toJson(webViewParams));
            // Falls back to "/web/" when no path is mapped for "WEB".
            String path = RouteMapper.resolvePathOrDefault("WEB", "/web/");
            ARouter.getInstance().build(path).with(bundle).navigation();
            StatisticManager.getInstance().onEvent("detail_material", "create", adId, productId, trackId);
        }
    }

    @Override
    public String getTrackId() {
        return trackId;
    }

    @Override
    public void removeItemAt(int position) {
        // The material list has no header row, so the model's index is the wrapping adapter's
        // index; the inner adapter has no observer of its own.
        if (adapter == null) {
            return;
        }
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void showQr(final QRData data) {
        // Does nothing without data, level info or an attached activity, since the dialog needs an
        // activity to be built.
        if (data == null || data.getLevel_info() == null || getActivity() == null) {
            return;
        }
        // Keeps one dialog per fragment: the first call creates it and sets the listener, and
        // later calls only swap in the new QR data.
        if (shareView == null) {
            shareView = new ShareDialog(getActivity(), data);
            shareView.setListener(this);
        } else {
            shareView.setQrData(data);
        }
        // Level status 1 shows the cck price with a currency unit, and level status 2 shows the
        // score with a points unit. Any other status leaves the dialog's share info as it was,
        // which on a reused dialog is the previous text.
        if (data.getLevel_info().getLevel_status() == 1) {
            shareView.setShareInfo(buildPriceText("赚", data.getProductShare().getCck_price(), "元"));
        } else if (data.getLevel_info().getLevel_status() == 2) {
            shareView.setShareInfo(buildPriceText("赚",
                    "" + data.getProductShare().getScore(), "积分"));
        }
        // The presenter's alert replaces the share content only when it is non-empty.
        if (presenter != null && !StringUtils.isEmpty(presenter.getAlert())) {
            shareView.setShareContent(presenter.getAlert());
        }
        shareView.show();
    }

    /**
     * Builds prefix + value + unit with the prefix at 48px and the rest at 40px, and colours the
     * prefix and the unit dark grey and the value red. Example: "赚", "12.5", "元" gives 6
     * characters: size 48 on [0,1), size 40 on [1,6), grey on [0,1), red on [1,5), grey on [5,6).
     * If any part is null or empty, the result is an empty builder.
     */
    private SpannableStringBuilder buildPriceText(String s1, String s2, String s3) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3)) {
            return builder;
        }
        builder.append(s1).append(s2).append(s3);

        //大小span
        AbsoluteSizeSpan big = new AbsoluteSizeSpan(48);
        AbsoluteSizeSpan small = new AbsoluteSizeSpan(40);
        builder.setSpan(big, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(small, s1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色span
        ForegroundColorSpan colorBlack = new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33));
        ForegroundColorSpan colorRed = new ForegroundColorSpan(Color.rgb(0xd5, 0x0e, 0x0e));
        builder.setSpan(colorBlack, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The red span ends where the unit begins, builder.length() - s3.length(), so only the
        // value is red.
        builder.setSpan(colorRed, s1.length(), builder.length() - s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)), builder.length() - s3.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onWechatShare(QRData data) {
        if (presenter != null) {
            presenter.shareToWechat(data);
            // The statistics event is logged only when a presenter exists, and after the share has
            // been handed to it.
            StatisticManager.getInstance().onEvent("detail_material", "wechatPro", adId, getProductId(), trackId);
        }
    }

    @Override
    public void onMomentShare(QRData data) {
        if (presenter != null) {
            presenter.shareToMoments(data);
            StatisticManager.getInstance().onEvent("detail_material", "circleFriendPro", adId, productId, trackId);
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag after loading keeps later resumes from reloading until the add button
        // arms it again.
        if (needsQuery && presenter != null) {
            presenter.loadMaterials(productId, type, cckUid);//refresh list
            needsQuery = false;
        }
    }

    public String getType() {
        return type;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getProductTitle() {
        return productName;
    }

    @Override
    public void showEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        // Lists that are not official-only get a prompt to upload material. The official-only list
        // falls back to the base class's empty view.
        if (!isOfficialOnly()) {
            mEmptyView.showEmptyMessage("您还没有上传素材，请您上传~");
        } else {
            super.showEmptyView();
        }
    }

    @Override
    public boolean isOfficialOnly() {
        // True only for the exact string "1"; null or any other value counts as not official-only.
        return "1".equals(getType());
    }

    @Override
    public PullRefreshView getRefreshLayout() {
        return mPullRefreshView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the same keys newInstance uses, so the saved state has the same shape as the
        // original arguments.
        if (outState != null) {
            outState.putString(KEY_PRODUCT_ID, productId);
            outState.putString(KEY_AD_ID, adId);
            outState.putString(KEY_TRACK_ID, trackId);
            outState.putString(KEY_CCK_UID, cckUid);
            outState.putString(KEY_PRODUCT_NAME, productName);
            outState.putBoolean(KEY_IS_MANAGER, isManager);
        }
    }
}
