/*
 * Fetches orders a page at a time from two endpoints, one for orders of a given status and one for
 * refund orders, and passes each result to a Callback on the Android main thread. Both methods
 * share the page and totalPages fields, so paging left by one carries over to the other unless a
 * reset action is used. A request goes out only while paging says pages remain, and the fields
 * move forward only when a response arrives, taking the server's page numbers as given.
 */
package com.calravo.imlib.ui.business.order;

import android.annotation.SuppressLint;

import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.http.ImApiParams;
import com.calravo.imlib.core.http.NativeIMApiService;
import com.calravo.imlib.ui.bean.OrderCanRefundResponse;
import com.calravo.imlib.ui.bean.OrderListBean;
import com.calravo.imlib.ui.bean.OrderListResponse;
import com.priletor.basebusiness.repository.ApiSigner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListLoader {

    /**
     * Result sink; with a null callback, responses and errors vanish without notice.
     */
    private Callback callback;
    /**
     * Last page number the server confirmed; 0 means nothing loaded yet, and the next request asks
     * for page + 1.
     */
    private int page = 0;
    /**
     * Starts at 1 so the first request passes the page >= totalPages guard, since 0 >= 1 is false.
     */
    private int totalPages = 1;

    public OrderListLoader(Callback callback) {
        this.callback = callback;
    }

    public boolean isLastPage() {
        // True once the confirmed page reaches the server's total, for example page 3 with a total
        // of 3.
        return page >= totalPages;
    }

    @SuppressLint("CheckResult")
    public void loadRefundOrders(final int type, final int action) {
        // actions 0 and 2 start again from the first page
        if (action == 0 || action == 2) {
            page = 0;
            totalPages = 1;
        }
        // Type 5 sends nothing, but the reset above has already run, so a reset action still
        // clears paging.
        if (type == 5) {
            return;
        }
        // Example: after page 3 of 3, action 1 returns here with no request, while action 0 resets
        // first and asks for page 1 again.
        if (page >= totalPages) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Server pages are one-based: page 0 sends "1", and once the reply stores page 1 the next
        // call sends "2".
        params.put("page", String.valueOf(page + 1));
        params.put("page_size", "5");
        // Builds the service for the cart base URL and passes params along with the output of
        // ApiSigner.buildRequestParams for "refunding_list". Network work runs on the io scheduler
        // and both consumers run on the main thread, so callback code may touch views.
        ImChatManager.getInstance()
                .getConfig()
                .getRetrofit()
                .create(ImApiParams.getCartBaseUrl(), NativeIMApiService.class)
                .getCanRefundOrderList(params, ApiSigner.buildRequestParams("refunding_list", params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderCanRefundResponse>() {
                    @Override
                    public void accept(OrderCanRefundResponse refundResponse) throws Exception {
                        handleResponse(refundResponse);
                    }

                    // A null response or a missing callback are dropped with no callback at all,
                    // not even onError; a nonzero status or missing data are reported to onError.
                    public void handleResponse(OrderCanRefundResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (response.getStatus() != 0) {
                            callback.onError(new Exception("refund list request failed, status " + response.getStatus()));
                            return;
                        }
                        if (response.getData() == null) {
                            callback.onError(new Exception("refund list response has no data"));
                            return;
                        }
                        // Paging state comes straight from the server. The third argument (hasMore)
                        // is page < totalPages; for example, page 3 of 3 passes false.
                        page = response.getData().getPage();
                        totalPages = response.getData().getTotal_page();
                        callback.onOrdersLoaded(response.getData().getList(), action, page < totalPages);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Stream errors reach onError unchanged; with no callback they are dropped.
                    public void handleError(Throwable exception) throws Exception {
                        if (callback == null) {
                            return;
                        }
                        callback.onError(exception);
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void loadOrders(final int type, final int action) {
        // actions 0 and 2 start again from the first page
        if (action == 0 || action == 2) {
            page = 0;
            totalPages = 1;
        }
        // As in loadRefundOrders, type 5 stops after any reset and before any request.
        if (type == 5) {
            return;
        }
        if (page >= totalPages) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Unlike the refund request, this one sends the status type and sizes the page with "num"
        // instead of "page_size", both at 5.
        params.put("api_version", "v2");
        params.put("order_status_type", String.valueOf(type));
        params.put("page", String.valueOf(page + 1));
        params.put("num", "5");

        // Same pipeline as the refund list, but against the order base URL with ApiSigner output
        // for "view_order_all".
        ImChatManager.getInstance()
                .getConfig()
                .getRetrofit()
                .create(ImApiParams.getOrderBaseUrl(), NativeIMApiService.class)
                .getOrderList(params, ApiSigner.buildRequestParams("view_order_all", params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderListResponse>() {
                    @Override
                    public void accept(OrderListResponse orderListResponse) throws Exception {
                        handleResponse(orderListResponse);
                    }

                    // Runs the refund handler's checks in the same order; the items come from
                    // getOrder_list instead of getList.
                    public void handleResponse(OrderListResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (response.getStatus() != 0) {
                            callback.onError(new Exception("order list request failed, status " + response.getStatus()));
                            return;
                        }
                        if (response.getData() == null) {
                            callback.onError(new Exception("order list response has no data"));
                            return;
                        }
                        // Paging is stored before the callback runs, so a call made from inside
                        // onOrdersLoaded sees the new state. Example: page 2 of 5 reports hasMore
                        // true.
                        page = response.getData().getPage();
                        totalPages = response.getData().getTotal_page();
                        callback.onOrdersLoaded(response.getData().getOrder_list(), action, page < totalPages);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable exception) throws Exception {
                        if (callback == null) {
                            return;
                        }
                        callback.onError(exception);
                    }
                });

    }

    /**
     * Both methods run on the main thread; action is the value the load was called with, and
     * hasMore is page < totalPages.
     */
    public interface Callback {
        void onOrdersLoaded(List<OrderListBean> items, int action, boolean hasMore);

        void onError(Throwable throwable);

    }
}
