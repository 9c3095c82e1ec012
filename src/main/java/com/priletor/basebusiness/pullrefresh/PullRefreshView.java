package com.priletor.basebusiness.pullrefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import com.calravo.core.utils.log.Logger;
import com.calravo.refresh.ultrapulltorefresh.ptr.PtrFrameLayout;
import com.calravo.refresh.ultrapulltorefresh.ptr.indicator.PtrIndicator;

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
        a(headerView);
        // 0.5f is the ratio of header height used by setRatioOfHeaderHeightToRefresh.
        setRatioOfHeaderHeightToRefresh(0.5f);
        setEnabledNextPtrAtOnce(true);
    }


    @Override
    protected boolean a(PtrFrameLayout frame, PtrIndicator ptrIndicator) {
        // Logs as "k|headerHeight|".
        Logger.info(logTag, ptrIndicator.k() +"|"+ frame.getHeaderHeight() + "|");
        // When k() exceeds the header height, the header is pinned at y 0 and false is returned
        // without calling super.
        if (ptrIndicator.k() > frame.getHeaderHeight()) {
            ViewCompat.setY(frame.getHeaderView(), 0);

            return false;
        }

        return super.a(frame, ptrIndicator);
    }
}
