/*
 * Reports whether a view supplied on demand by a ScrollableViewProvider is scrolled to its top,
 * and flings that view with a given velocity. Each call asks the provider afresh, so the answer
 * follows whichever view it returns at that moment. isAtTop dispatches on the view's type to one
 * static check per kind of scrolling widget, and fling dispatches the same way to each widget's
 * own fling method. Without a provider, or when the provider returns null, isAtTop reports true
 * and fling does nothing.
 */
package com.priletor.basebusiness.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * 滚动辅助类
 */
public class ScrollHelper {
    /**
     * May stay unset; isAtTop then reports true and fling does nothing.
     */
    private ScrollableViewProvider provider;

    public void setProvider(ScrollableViewProvider provider) {
        this.provider = provider;
    }

    /**
     * Returns null both when no provider is set and when the provider itself returns null; callers
     * treat the two cases alike.
     */
    private View findScrollableView() {
        if (provider == null) {
            return null;
        }
        return provider.getScrollableView();
    }

    /**
     * 是否处于顶部
     */
    public boolean isAtTop() {
        View scrollableView = findScrollableView();
        if (scrollableView == null) {
            return true;
        }
        // Any view that is none of the four kinds checked below falls through to the exception.
        if (scrollableView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView) scrollableView);
        }
        if (scrollableView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) scrollableView);
        }
        if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        }
        if (scrollableView instanceof WebView) {
            return isWebViewAtTop((WebView) scrollableView);
        }
        throw new IllegalStateException(
                "scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
    }

    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (null != recyclerView) {
            RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            // A RecyclerView without a layout manager has nothing laid out, so it counts as being
            // at the top.
            if (mLayoutManager == null) {
                return true;
            }
            // 只支持LinearLayoutManager，其他的LayoutManager暂不支持
            if (!(mLayoutManager instanceof LinearLayoutManager)) {
                return false;
            }
            // Subclasses of LinearLayoutManager, such as GridLayoutManager, pass the check above
            // and are measured the same way.
            int position = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            // 拿到屏幕中第一个显示出来的View，被item View
            View firstVisibleChildView = recyclerView.getChildAt(0);
            // 当recyclerView中没有childView 或者 第0个位置显示的top从0开始，就认为在最顶端
            return firstVisibleChildView == null || position == 0
                    && firstVisibleChildView.getTop() == 0;
        }
        return false;
    }

    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        if (null != adapterView) {
            int position = adapterView.getFirstVisiblePosition();
            View firstVisibleChildView = adapterView.getChildAt(0);
            // && binds before ||, so an empty view counts as at the top, while position 0 with its
            // top at -12px is false, and so is position 3 with its top at 0.
            return firstVisibleChildView == null || position == 0
                    && firstVisibleChildView.getTop() == 0;
        }
        return false;
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        // Any scroll offset of zero or less counts as the top; an offset of 1px down is already
        // false.
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    private static boolean isWebViewAtTop(WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    @SuppressLint("NewApi")
    public void fling(int velocityY, int distance, int duration) {
        View scrollableView = findScrollableView();
        // A null view fails every instanceof test, so nothing happens. distance and duration are
        // used only on the pre-Lollipop list path. The other widgets take velocityY alone, and
        // RecyclerView and WebView get 0 horizontal velocity. AdapterViews that are not
        // AbsListViews are not flung.
        if (scrollableView instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((AbsListView) scrollableView).fling(velocityY);
            }else {
                // 低版本改用平滑滚动
                ((AbsListView) scrollableView).smoothScrollBy(distance, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }

    /**
     * Asked for the view on every call, so it may return a different view, or null, over time.
     */
    public interface ScrollableViewProvider {
        View getScrollableView();
    }
}
