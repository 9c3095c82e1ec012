/*
 * Default request-callback behavior for presenters. Results, failures and empty responses are only
 * logged, and loading requests go to the view when one is attached. One server status sends the
 * user to the login screen.
 */
package com.priletor.basebusiness.mvp;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.mvp.base.MvpDelegate;
import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.core.utils.log.Logger;

public abstract class BaseResponsePresenter<V extends MvpView, M extends BasePresenter, R extends BaseResponse> extends MvpDelegate<V, M> implements RequestContract.Callback<R> {

    private static final String logTag = "f";

    PreferenceStore cacheManager;

    private static int loginRequiredStatus = 150001;

    @Override
    public void onSuccess(R response) {
        // A null response is logged as an empty string rather than throwing.
        Logger.debug(logTag, "request success:" + (response != null ? response.toString() : ""));
    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger.error(logTag, "request failed:" + (throwable != null ? throwable.toString() : ""));
    }

    @Override
    public void onNoResponse() {
        Logger.debug(logTag, "request no response.");
    }

    /**
     * 当服务器返回结果异常时，会采用该通用策略处理，如有需要可自行重写该方法
     *
     * @param bid     业务码，由服务器定义
     * @param status  错误码，由服务器定义
     * @param message 错误信息
     */
    @Override
    public void onResponseError(int bid, int status, String message) {
        // 后端统一返回码
        Logger.debug(logTag, "request abnormal, bid:" + bid + ", status:" + status + ", message:" + message);
        // On the status held in loginRequiredStatus, the login route opens with NEW_TASK and
        // CLEAR_TASK, so the existing task's activities are cleared. When there is no view,
        // navigation gets a null context.
        if (status == loginRequiredStatus) {
            ARouter.getInstance().build("/user/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(view != null ? view.getActivity() : null);
        }
    }

    @Override
    public void showLoading() {
        Logger.debug(logTag, "show loading");
        // Without an attached view the loading request is dropped; dismissLoading follows the same
        // rule.
        if (view != null) {
            view.showLoadingDialog();
        }
    }


    @Override
    public void dismissLoading() {
        Logger.debug(logTag, "dismiss loading");
        if (view != null) {
            view.dismissLoadingDialog();
        }
    }


    public PreferenceStore getCacheManager() {
        return cacheManager;
    }
}
