/*
 * Shows the orders of one status type, read from the "order_status_type" argument, as a checkable
 * list inside a pager. Loading waits for the user: the first resume loads only if the page is
 * already the visible one, and each later visible hint loads again once a presenter exists, with
 * 100 routed to loadOrdersByTab and other values to loadOrdersByType. The presenter fills the
 * inner adapter, while this view notifies the LoadMoreWrapper around it, so the footer row and the
 * orders stay in step. The ticked order is read back through the presenter.
 */
package com.calravo.imlib.ui.business.order;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.core.widget.recyclerview.OnScrollListener;
import com.priletor.core.widget.recyclerview.footerview.FooterLoadingView;
import com.calravo.core.view.BaseView;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.base.BaseCoreMVPFragment;
import com.calravo.imlib.core.base.BasePresenter;
import com.calravo.imlib.ui.bean.OrderListBean;
import com.calravo.imlib.ui.business.order.loadmore.LoadMoreWrapper;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

public class OrderListFragment extends BaseCoreMVPFragment implements OnScrollListener.ScrollCallback,
        OrderListRecyclerViewAdapter.OnOrderClickListener, OrderListPresenter.OrderListView, PtrHandler {

    private PullRefreshView pullRefreshView;

    private RecyclerView recyclerView;

    private View emptyView;

    private OrderListRecyclerViewAdapter adapter;

    private LoadMoreWrapper loadMoreWrapper;

    private FooterLoadingView footerView;

    private OnScrollListener scrollListener;

    /**
     * Cleared at the end of the first onResume whether or not that call loaded anything; from then
     * on setUserVisibleHint does the loading. Example: an offscreen tab resumes while invisible,
     * loads nothing, and loads once the user swipes to it.
     */
    private boolean pendingFirstLoad = true;

    /**
     * Holds the last value given to setUserVisibleHint and gates both the first load and
     * hideProgressIfVisible.
     */
    private boolean visibleToUser;

    private CustomImageView progressView;

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected BaseView provideView() {
        return getOrderListView();
    }

    public static OrderListFragment newInstance(Bundle bundle) {
        OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter(getOrderListView());
    }

    protected OrderListPresenter.OrderListView getOrderListView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_fragment_order_list;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) viewFinder.findView(R.id.order_list_recycler_view);
        pullRefreshView = (PullRefreshView) viewFinder.findView(R.id.order_list_pull_refresh_view);
        emptyView = viewFinder.findView(R.id.emptyView);
        progressView = (CustomImageView) viewFinder.findView(R.id.im_progress_dialog);
        loadProgressAnimation();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        footerView = new FooterLoadingView(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Kept when the view is rebuilt so orders already bound survive; only the wrapper and
        // footer are made anew.
        if (adapter == null) {
            adapter = new OrderListRecyclerViewAdapter(getContext(), this);
        }
        loadMoreWrapper = new LoadMoreWrapper<>(adapter);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
        // The RecyclerView gets the wrapper, which adds the footer row, while the presenter is
        // handed the bare adapter; the wrapper therefore has to be notified, as notifyDataChanged
        // does.
        recyclerView.setAdapter(loadMoreWrapper);

        ((OrderListPresenter) getPresenter()).setAdapter(adapter);
    }


    @Override
    public void notifyDataChanged() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setHasData(boolean hasData) {
        ViewUtils.setVisibleOrGone(this.emptyView, !hasData);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Starts with the empty view gone.
        setHasData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingFirstLoad && visibleToUser) {
            hideProgressIfVisible();
            // Needs arguments set through newInstance; a missing key reads as 0, the same type the
            // all tab uses.
            int type = getArguments().getInt("order_status_type");
            if (type != 100) {
                ((OrderListPresenter) getPresenter()).loadOrdersByType(type, 2);
            } else {
                ((OrderListPresenter) getPresenter()).loadOrdersByTab(type, 2);
            }
        }
        pendingFirstLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The presenter check covers a visible hint that arrives before the presenter exists;
        // pendingFirstLoad is false only after onResume has run once, so this branch reloads on
        // each later return to the tab.
        if (getPresenter() != null && !pendingFirstLoad && isVisibleToUser) {
            hideProgressIfVisible();
            int type = getArguments().getInt("order_status_type");
            if (type != 100) {
                ((OrderListPresenter) getPresenter()).loadOrdersByType(type, 2);
            } else {
                ((OrderListPresenter) getPresenter()).loadOrdersByTab(type, 2);
            }
        }
    }

    @Override
    public void initListeners() {
        scrollListener = new OnScrollListener(this);
        pullRefreshView.setPtrHandler(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onOrderClick(OrderListBean item, View view) {
        ((OrderListPresenter) getPresenter()).onOrderChecked(item, view);
    }

    public OrderListBean getSelectedOrder() {
        return ((OrderListPresenter) getPresenter()).getSelectedOrder();
    }


    @Override
    public void onLoadMore() {
        if (scrollListener != null) {
            // Marks the scroll listener as loading before the presenter fetches the next page.
            scrollListener.markLoading();
        }
        ((OrderListPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onScrollPositionChanged(int position, int bottomvisible) {

    }

    @Override
    public void onScrollDirectionChanged(int topvisible, int direction, boolean refresh) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrView) {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrView, View checkContent, View statusViews) {
        return false;
    }

    public void loadProgressAnimation() {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getActivity().getPackageName() + "/" + R.drawable.share_loading)).build();
        progressView.setController(controller);
    }


    public void hideProgressIfVisible() {
        // Hides the progress view only when the fragment is on screen and is also the page the
        // user sees.
        if (isVisible() && visibleToUser) {
            ViewUtils.setVisibleOrGone(progressView, false);
        }
    }


    @Override
    public void hideProgress() {
        ViewUtils.setVisibleOrGone(progressView, true);
    }

    @Override
    public void setLoadingState(boolean show, boolean hasMore) {
        // Calls made before initViews has created the footer are dropped.
        if (footerView == null) {
            return;
        }

        // The footer's second flag is the inverse of hasMore, so the last page passes true.
        footerView.setState(show, !hasMore);
    }

    @Override
    public void scrollToTop(boolean smoothScroll) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the scroll listener and the refresh handler only when all three exist, which
        // holds once initViews and initListeners have run.
        if (scrollListener != null && recyclerView != null && pullRefreshView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            pullRefreshView.setPtrHandler(null);
        }
    }

}
