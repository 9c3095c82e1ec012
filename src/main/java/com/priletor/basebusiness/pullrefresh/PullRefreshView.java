package com.priletor.basebusiness.pullrefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import com.calravo.core.utils.log.Logger;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新
 */
public class PullRefreshView extends PtrFrameLayout {

    private PullRefreshHeaderView headerView;
    /**
     * The log tag is the simple class name.
     */
    private String logTag = "" + PullRefreshView.class.getSimpleName();

    public PullRefreshView(Context context) {
        super(context);
        initialize();
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        headerView = new PullRefreshHeaderView(getContext());
        setHeaderView(headerView);
        addPtrUIHandler(headerView);
        // 0.5f is the ratio of header height used by setRatioOfHeaderHeightToRefresh.
        setRatioOfHeaderHeightToRefresh(0.5f);
        setEnabledNextPtrAtOnce(true);
    }


    /**
     * The library has no such hook: onPositionChange asks it before the UI handlers hear of a move.
     */
    @Override
    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator ptrIndicator) {
        if (shouldPassPositionChange(this, ptrIndicator)) {
            super.onPositionChange(isInTouching, status, ptrIndicator);
        }
    }

    protected boolean shouldPassPositionChange(PtrFrameLayout frame, PtrIndicator ptrIndicator) {
        // Logs as "k|headerHeight|".
        Logger.info(logTag, ptrIndicator.getCurrentPosY() +"|"+ frame.getHeaderHeight() + "|");
        // When the position exceeds the header height, the header is pinned at y 0 and false is returned
        // without calling super.
        if (ptrIndicator.getCurrentPosY() > frame.getHeaderHeight()) {
            ViewCompat.setY(frame.getHeaderView(), 0);

            return false;
        }

        return true;
    }

    /**
     * Starts a refresh (at once, or scrolling the header in) or ends the running one.
     */
    public void setRefreshing(boolean refreshing, boolean atOnce) {
        if (refreshing) {
            autoRefresh(atOnce);
        } else {
            refreshComplete();
        }
    }
}
