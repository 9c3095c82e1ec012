/*
 * Connects a list screen to its BaseRvModel: it creates the model lazily, registers itself as the
 * model's callback, and passes reload and next-page calls from the view to the model. The model's
 * callbacks return here and become loading-dialog, footer, pull-to-refresh and placeholder states
 * on the view, most of them depending on whether the model already holds items. onViewCreated
 * restores template and query from saved state and checks the parameters once, and refreshes run
 * only after that check has passed. The empty-view callback, pull-refresh callback and error
 * handler are each built on first use, with defaults when the view or subclass supplies none.
 */
package com.priletor.basebusiness.baserv.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.priletor.basebusiness.R;
import com.priletor.basebusiness.baserv.error.ErrorHandler;
import com.priletor.basebusiness.baserv.error.LoggingErrorHandler;
import com.priletor.basebusiness.baserv.model.BaseRvModel;
import com.priletor.basebusiness.baserv.model.PresenterCallback;
import com.priletor.basebusiness.baserv.view.DefaultEmptyViewCallback;
import com.priletor.basebusiness.baserv.view.DefaultPullRefreshCallback;
import com.priletor.basebusiness.baserv.view.EmptyViewCallback;
import com.priletor.basebusiness.baserv.view.PullRefreshCallback;
import com.priletor.basebusiness.baserv.view.RvView;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.HttpException;

public abstract class BaseRvPresenter<U extends RvView, M extends BaseRvModel, T extends BaseResponse>
        extends BaseResponsePresenter<U, M, T> implements PresenterCallback<T> {

    private EmptyViewCallback emptyViewCallback;
    private PullRefreshCallback pullRefreshCallback;
    /**
     * Created on first use by getDataProvider and dropped in onDestroy.
     */
    private M dataProvider;
    private ErrorHandler errorHandler;
    protected String template;
    /**
     * JSON text that getParams parses into params; restored from saved state.
     */
    protected String query;
    protected Map<String, String> params;
    /**
     * Set only in onViewCreated; while false, refreshIfParamsValid does nothing.
     */
    private boolean paramsValid;

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        if (getActivity() != null && savedInstanceState != null) {
            template = savedInstanceState.getString("template");
            query = savedInstanceState.getString("query");
        }

        // The parameters come from the saved state when restoring, else from the page's arguments.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (getDataProvider() != null && args != null) {
            // Without parameters or a provider paramsValid stays false, and refreshIfParamsValid
            // then does nothing.
            paramsValid = !getDataProvider().hasParamError(args);
            // On invalid parameters the page shows a toast and goes back, and getTemplate and
            // getParams are skipped.
            if (!paramsValid) {
                showToast(R.string.toaster_param_error);
                getActivity().onBackPressed();
                return;
            }
        }

        // Fills the template and params caches so later refreshes reuse them.
        getTemplate();
        getParams();
    }

    protected M getDataProvider() {
        // When createDataProvider returns null, nothing is cached, so each later call tries again
        // and logs again.
        if (dataProvider == null) {
            dataProvider = createDataProvider();
            if (dataProvider != null) {
                // The model reports to this presenter and is given the application context instead
                // of the activity.
                dataProvider.setModelCallback(this);
                dataProvider.setContext(getActivity().getApplicationContext());
            } else {
                Logger.info(">>>>>>>>>> DataProvider is null after onCreateDataProvider() <<<<<<<<<");
            }
        }
        return dataProvider;
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
        if (dataProvider != null) {
            // The model is destroyed and then forgotten, together with the cached callbacks and
            // error handler.
            getDataProvider().destroy();
        }
        dataProvider = null;
        emptyViewCallback = null;
        pullRefreshCallback = null;
        errorHandler = null;
    }

    public void onRefresh() {
        refreshIfParamsValid();
    }

    public void refreshIfParamsValid() {
        if (!paramsValid) {
            return;
        }

        refresh();
    }

    public EmptyViewCallback getEmptyViewCallback() {
        if (emptyViewCallback == null) {
            // The view's own callback is preferred; the default only writes debug logs.
            if (view.getEmptyViewCallback() == null) {
                emptyViewCallback = new DefaultEmptyViewCallback();
            } else {
                emptyViewCallback = view.getEmptyViewCallback();
            }
        }
        return emptyViewCallback;
    }

    public PullRefreshCallback getPullRefreshCallback() {
        if (pullRefreshCallback == null) {
            // The view's factory may run twice here, and the object from the second call is the
            // one kept.
            if (view.createPullRefreshCallback() == null) {
                pullRefreshCallback = new DefaultPullRefreshCallback();
            } else {
                pullRefreshCallback = view.createPullRefreshCallback();
            }
        }
        return pullRefreshCallback;
    }

    public void refresh() {
        Logger.debug("BaseRvPresenter", "refresh");
        if (getDataProvider() == null) {
            return;
        }
        // load restarts paging from the first page with the cached params.
        getDataProvider().load(getParams());
    }

    public void requestNextPage() {
        Logger.debug("BaseRvPresenter", "requestNextPage");
        if (getDataProvider() == null) {
            return;
        }
        // The model ignores this while a page is loading or after the last page.
        getDataProvider().request();
    }

    public abstract String createTemplate();

    public abstract Map<String, String> createParams();

    @Override
    public void onPreRequest() {
        Logger.debug("BaseRvPresenter", "onPreRequest");
        showLoading();
    }

    @Override
    public void onPostRequest() {
        Logger.debug("BaseRvPresenter", "onPostRequest");
        hideLoading();
    }

    @Override
    public boolean isUiDead() {
        Logger.debug("BaseRvPresenter", "isUiDead");
        return view == null || view.isViewDestroyed();
    }

    @Override
    public void onSuccess(T response) {
        Logger.debug("BaseRvPresenter", "onSuccess");

        getEmptyViewCallback().showContent();
        getPullRefreshCallback().setRefreshEnabled(true);

        // The instanceof test also fails when there is no provider, so no data is shown then.
        if (view != null && getDataProvider() instanceof BaseRvModel) {
            view.showData(getDataProvider().getItems());
        }
    }

    @Override
    public void onFailure(Throwable t, boolean hasError) {
        Logger.error("BaseRvPresenter", t.getMessage());
        // hasError is the model's isItemsEmpty, so a failure while items are on screen only gets
        // logged; for example, a failed third page leaves the list as it is.
        if (!hasError) {
            return;
        }

        if (t instanceof UnknownHostException) {
            getPullRefreshCallback().setRefreshEnabled(false);
            // A failed host lookup shows the error view when the device is offline and the
            // abnormal view when a network is available.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                if (!getDataProvider().hasItems()) {
                    getEmptyViewCallback().showErrorView();
                }
            } else {
                if (!getDataProvider().hasItems()) {
                    getEmptyViewCallback().showAbnormalView();
                }

            }
        } else if (t instanceof ConnectException
                || t instanceof SocketTimeoutException) {

            // 网络错误，服务器没有响应
            getPullRefreshCallback().setRefreshEnabled(false);

            if (!getDataProvider().hasItems()) {
                getEmptyViewCallback().showErrorView();
            }

        } else if (t instanceof JSONException || t instanceof EOFException
                || t instanceof NoRouteToHostException || t instanceof HttpException) {

            getPullRefreshCallback().setRefreshEnabled(false);

            if (!getDataProvider().hasItems()) {
                getEmptyViewCallback().showAbnormalView();
            }
        }

    }

    @Override
    public void onBusinessError(int bid, int code, String info) {
        Logger.error("BaseRvPresenter", "bid:" + bid + ",code:" + code + ", info:" + info);
        getPullRefreshCallback().setRefreshEnabled(false);

        // The error handler gets the business id, status and message first; the abnormal view is
        // shown only when the list is empty.
        getErrorHandler().handleError(bid, code, info);
        if (!getDataProvider().hasItems()) {
            getEmptyViewCallback().showAbnormalView();
        }
    }

    @Override
    public void onNoData(T data) {
        Logger.debug("BaseRvPresenter", "onNoData");
        // Pull-to-refresh is disabled even when earlier items remain on screen.
        getPullRefreshCallback().setRefreshEnabled(false);
        if (!getDataProvider().hasItems()) {
            getEmptyViewCallback().showEmptyView();
        }
    }

    @Override
    public void onNextPage() {
        Logger.debug("BaseRvPresenter", "onNextPage");
        if (view != null && view.createFooterLoadingView() != null) {
            // Passes (true, false) while a next page loads and (false, true) once the last page
            // arrives; the footer decides what each pair shows.
            view.createFooterLoadingView().setState(true, false);
        }
    }

    @Override
    public void onLastPage() {
        Logger.debug("BaseRvPresenter", "onLastPage");
        if (view != null && view.createFooterLoadingView() != null) {
            view.createFooterLoadingView().setState(false, true);
        }
    }

    @Override
    public void onRefreshComplete() {
        Logger.debug("BaseRvPresenter", "onRefreshComplete");
        getPullRefreshCallback().finishRefresh();
    }

    @Override
    public void onDataChanged() {
        if (view != null && !view.isViewDestroyed()) {
            view.notifyDataChanged();
        }
    }

    public void showLoading() {
        if (view != null && !view.isViewDestroyed()) {
            view.showLoadingDialog();
        }
    }

    public void hideLoading() {
        if (view != null && !view.isViewDestroyed()) {
            view.dismissLoadingDialog();
        }
    }

    public String getTemplate() {
        // A restored non-empty template wins; otherwise the subclass creates one.
        if (TextUtils.isEmpty(template)) {
            template = createTemplate();
        }
        return template;
    }

    public Map<String, String> getParams() {
        if (params == null) {
            // The JSON in query is tried first, with createParams as the fallback when parsing
            // gives null. The map is cached, so later changes to query have no effect.
            params = JsonUtils.parseMap(query);
            if (params == null) {
                params = createParams();
            }
        }
        return params;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public Context getAppContext() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }
        return null;
    }

    @Override
    public String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    @Override
    public Resources getResources() {
        // Resolved through the application context, so strings come from the app's resources.
        return getAppContext().getResources();
    }

    public void showToast(@StringRes int resid) {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.show(getActivity(), resid);
    }

    public ErrorHandler getErrorHandler() {
        if (errorHandler == null) {
            errorHandler = createErrorHandler();
            if (errorHandler == null) {
                // Falls back to LoggingErrorHandler when the subclass returns null.
                errorHandler = new LoggingErrorHandler(getActivity());
            }
        }
        return errorHandler;
    }

    protected abstract ErrorHandler createErrorHandler();

    protected abstract M createDataProvider();

}
