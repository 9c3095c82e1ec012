/*
 * A full-size overlay that switches between the page's content and an error panel for empty data,
 * server failure, network failure or no goods. It adds one ErrorView that fills the layout and
 * starts in CONTENT. Every show method funnels into setStatusWithMessage, which sets the panel's
 * visibility, message, image and refresh button for the chosen state. Retry presses on the panel
 * come back through onRetry, which forwards them to the callback registered with
 * setEmptyViewCallBack, if one is set.
 */
package com.priletor.basebusiness.view.emptyview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.priletor.basebusiness.R;
import com.priletor.basebusiness.helper.ViewUtils;

/**
 * 空view控件
 *
 */
public class EmptyView extends RelativeLayout implements EmptyViewCallBack {
    /**
     * 各种状态的View
     */
    public enum ViewStatus {
        // 空数据的View
        EMPTY,
        // 服务器错误的View
        SERVER_ERROR,
        // 网络错误的View
        NETWORK_ERROR,
        // 正常加载内容View
        CONTENT,
        // 没有商品的View
        NO_GOODS
    }

    /**
     * The single child panel; every state change reconfigures this same instance instead of
     * swapping views.
     */
    private ErrorView errorView;
    /**
     * Outer retry listener; it is optional, and onRetry does nothing while it is null.
     */
    private EmptyViewCallBack callBack;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化View
     */
    private void init() {
        // Every constructor ends here, so the panel exists and this view is registered as its
        // retry callback before any state can be set.
        errorView = new ErrorView(getContext());
        errorView.setInnerViewCallBack(this);
        addView(errorView, getInnerViewLayoutParams());
        // The initial state is CONTENT, so the panel starts with the same visibility it has after
        // showContent.
        setStatus(ViewStatus.CONTENT);
    }

    /**
     * 获取InnerView的layout_params
     */
    private LayoutParams getInnerViewLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return layoutParams;
    }

    /**
     * 展示EMPTY View
     */
    public void showEmpty() {
        setStatus(ViewStatus.EMPTY);
    }

    /**
     * 展示EMPTY View，并使用指定的提示文字资源
     */
    public void showEmptyMessageRes(int stringResID) {
        setStatusWithMessage(ViewStatus.EMPTY, getResources().getString(stringResID));
    }

    /**
     * 展示EMPTY View，并使用指定的提示文字
     */
    public void showEmptyMessage(String string) {
        setStatusWithMessage(ViewStatus.EMPTY, string);
    }

    /**
     * 展示正常内容
     */
    public void showContent() {
        setStatus(ViewStatus.CONTENT);
    }

    /**
     * 展示服务器错误View
     */
    public void showServerError() {
        setStatus(ViewStatus.SERVER_ERROR);
    }

    /**
     * 设置要展示什么状态的View
     */
    public void setStatus(ViewStatus status) {
        // A null message makes the EMPTY and NO_GOODS states fall back to their default strings.
        setStatusWithMessage(status, null);
    }

    public void setStatusWithMessage(ViewStatus status,
            String str) {
        // There is no default branch, and a null status throws NullPointerException at the switch.
        // Every state except CONTENT passes false to ViewUtils.setVisibleOrGone for the panel;
        // CONTENT passes true.
        switch (status) {
            case EMPTY:
                // EMPTY changes only the text and the refresh button. The image keeps whatever
                // visibility and drawable earlier states gave it, including the goods drawable
                // left by NO_GOODS.
                ViewUtils.setVisibleOrGone(errorView, false);
                // TextUtils.isEmpty treats null and "" alike, so showEmptyMessage(null) shows the
                // default no-data text.
                if (TextUtils.isEmpty(str)) {
                    errorView.setErrorMsg(R.string.error_nodata);
                } else {
                    errorView.setErrorMsg(str);
                }
                errorView.showRefreshBtn();
                break;
            case SERVER_ERROR:
                ViewUtils.setVisibleOrGone(errorView, false);
                // Both error states hide the refresh button, so the panel offers no retry for
                // them.
                ViewUtils.setVisibleOrGone(errorView.getImageView(), false);
                errorView.setErrorMsg(R.string.error_netfail);
                errorView.hideRefreshBtn();
                break;
            case NETWORK_ERROR:
                ViewUtils.setVisibleOrGone(errorView, false);
                ViewUtils.setVisibleOrGone(errorView.getImageView(), false);
                errorView.setErrorMsg(R.string.error_nonet);
                errorView.hideRefreshBtn();
                break;
            case CONTENT:
                ViewUtils.setVisibleOrGone(errorView, true);
                break;
            case NO_GOODS:
                ViewUtils.setVisibleOrGone(errorView, false);
                ViewUtils.setVisibleOrGone(errorView.getImageView(), false);
                // No other state undoes this drawable replacement; only setErrorImage sets a
                // different image.
                errorView.getImageView()
                        .setImageDrawable(getResources().getDrawable(R.drawable.error_goods));
                if (TextUtils.isEmpty(str)) {
                    errorView.setErrorMsg(R.string.error_no_goods);
                } else {
                    errorView.setErrorMsg(str);
                }
                errorView.showRefreshBtn();
        }
    }

    /**
     * Called by the panel when its refresh button is pressed.
     */
    @Override
    public void onRetry() {
        if (callBack != null) {
            callBack.onRetry();
        }
    }

    /**
     * 设置空页面回调
     */
    public void setEmptyViewCallBack(EmptyViewCallBack callBack) {
        this.callBack = callBack;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    /**
     * 设置出错图标的显示状态
     */
    public void showImage() {
        if (errorView == null) {
            return;
        }
        ViewUtils.setVisibleOrInvisible(errorView.getImageView(), false);
    }

    /**
     * 设置异常页面图片资源
     */
    public void setErrorImage(int resId) {
        if (errorView == null || errorView.getImageView() == null) {
            return;
        }
        // The image's visibility is set with the same flag the error states pass, and then its
        // resource is replaced; a later NO_GOODS state overwrites it again.
        ViewUtils.setVisibleOrGone(errorView.getImageView(), false);
        errorView.getImageView().setImageResource(resId);
    }

}
