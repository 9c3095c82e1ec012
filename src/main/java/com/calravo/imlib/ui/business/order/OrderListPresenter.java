/*
 * Drives an order list screen: it asks OrderListLoader for orders, receives results or errors
 * through the Callback methods, and pushes them into the adapter and the OrderListView. The
 * loading flag and the remembered list type are shared between the load methods and the callbacks.
 * setAdapter must be called before the first result arrives, since onOrdersLoaded uses the adapter
 * without a null check. It also keeps one selected order across check toggles.
 */
package com.calravo.imlib.ui.business.order;

import android.view.View;

import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.core.view.BaseView;
import com.calravo.imlib.core.base.BasePresenter;
import com.calravo.imlib.ui.bean.OrderListBean;

import java.util.List;

public class OrderListPresenter extends BasePresenter<OrderListPresenter.OrderListView> implements OrderListLoader.Callback {
    private OrderListLoader orderRequest;
    private OrderListView view;
    private OrderListRecyclerViewAdapter adapter;
    /**
     * Starts true, so loadMore does nothing until the first onOrdersLoaded or onError clears it;
     * while true it also blocks a second request from starting.
     */
    private boolean loading = true;
    /**
     * 当前选中的订单项
     */
    private OrderListBean selectedOrder;

    public OrderListPresenter(OrderListPresenter.OrderListView view) {
        this.view = view;
        orderRequest = new OrderListLoader(this);
    }

    public void setAdapter(OrderListRecyclerViewAdapter adapter){
        this.adapter = adapter;

    }

    /**
     * Stored by both load methods so loadMore can repeat the same kind of request; the value 100
     * picks the refund loader.
     */
    private int listType;

    /**
     * 按订单类型加载数据
     *
     * @param page
     * @param type
     */
    public void loadOrdersByType(int type, int page) {
        this.listType = type;
        orderRequest.loadOrders(type, page);
    }

    public void loadOrdersByTab(int type, int page) {
        this.listType = type;
        orderRequest.loadRefundOrders(type, page);
    }

    public void loadMore() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), "没有网络连接");
            return;
        };
        // Skips when a request is already running or the loader reports no further pages.
        if (loading || orderRequest.isLastPage()) {
            return;
        }
        loading = true;
        view.setLoadingState(true, false);
        // Any type other than 100 goes to loadOrders and 100 goes to loadRefundOrders; both are
        // passed page 1 here.
        if (listType != 100) {
            orderRequest.loadOrders(listType, 1);
        } else {
            orderRequest.loadRefundOrders(listType, 1);
        }
    }

    @Override
    public void onOrdersLoaded(List<OrderListBean> orderListBeenList, int mode, boolean hasMore) {
        if(view == null) return;

        if (hasMore) {
            view.setLoadingState(false, true);
        } else {
            view.setLoadingState(false, false);
        }
        view.hideProgress();
        loading = false;

        // Mode 0 and 2 replace the adapter's list; mode 1 appends and ignores an empty or null
        // batch, so the existing rows stay.
        switch (mode) {
            case 0:
            case 2:
                adapter.setOrders(orderListBeenList);
                break;
            case 1:
                if (!CollectionUtils.isEmpty(orderListBeenList)) {
                    adapter.addOrders(orderListBeenList);
                }
                break;
        }

        // The flag passed to setHasData is true only when the adapter's list is empty after this
        // update.
        if (!CollectionUtils.isEmpty(adapter.getOrders())) {
            view.setHasData(false);
        } else {
            view.setHasData(true);
        }

        view.notifyDataChanged();
    }

    /**
     * 选中当前订单项
     *
     * @param order
     * @param selectView
     */
    public void onOrderChecked(OrderListBean order, View selectView) {
        if (adapter == null) return;

        // Checking an order makes it the only checked one: every other order in the adapter is
        // cleared, compared with equals.
        if (order.isChecked()) {
            selectedOrder = order;
            for (OrderListBean bean : adapter.getOrders()) {
                if (!order.equals(bean)) {
                    bean.setChecked(false);
                } else {
                    bean.setChecked(true);
                }
            }
        }

        // Unchecking clears the selection only when its order number matches the remembered one;
        // unchecking any other order leaves the selection as it was.
        if (!order.isChecked() && selectedOrder != null && selectedOrder.getOrder_sn().equals
                (order.getOrder_sn())) {
            selectedOrder = null;
        }

        view.notifyDataChanged();
    }

    public OrderListBean getSelectedOrder() {
        return selectedOrder;
    }

    @Override
    public void onError(Throwable throwable) {
        // Clears the in-flight flag so a later loadMore can try again.
        loading = false;
        view.hideProgress();
        ToastUtils.show(getContext(), "网络错误，请检查网络连接~");
    }

    public interface OrderListView extends BaseView {
        void setLoadingState(boolean isLoading, boolean hasMore);

        void setHasData(boolean b);

        void notifyDataChanged();

        void hideProgress();
    }
}
