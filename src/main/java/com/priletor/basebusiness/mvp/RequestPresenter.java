/*
 * Runs a network request and routes its outcome to the model callback. Subclasses supply the
 * request tag and the Observable. requestData shows loading and subscribes; when a result or error
 * arrives, it hides loading and calls onNoResponse, onSuccess, onResponseError or onFailure.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public abstract class RequestPresenter<L extends RequestContract.Callback<R>, R extends BaseResponse> extends BasePresenter<L> {

    // 网络请求
    protected RetrofitFactory networkClient;

    protected PreferenceStore cacheManager;

    private Object service;

    public <I> I getService(Class<I> clazz) {
        // The service is created on the first call through networkClient, which therefore has to
        // be injected first; later calls return the cached instance.
        if (service == null) {
            // 创建接口服务实例并缓存
            service = networkClient.create(getRequestTag(), clazz);
        }
        return (I) service;
    }

    public abstract String getRequestTag();
    public abstract Observable createObservable();

    /**
     * 是否显示loading
     * 默认显示
     */
    protected boolean isLoadingEnabled() {
        return true;
    }

    public void requestData() {
        // createObservable is called once for this null check and again for the subscription; a
        // null result here skips both the loading display and the request.
        if (createObservable() == null) {
            return;
        }

        // isLoadingEnabled is read again in both handlers, so it has to return the same value
        // throughout for show and dismiss to pair up.
        if (isLoadingEnabled()) { // 显示loading
            mModelCallback.showLoading();
        }

        toSubscribe(createObservable(), new Consumer<R>() {
            @Override
            public void accept(R r) throws Exception {
                if (isLoadingEnabled()) { // 隐藏loading
                    mModelCallback.dismissLoading();
                }
                if (r == null) { // 无数据
                    mModelCallback.onNoResponse();
                } else if (r.isSuccess()) { // 返回结果成功
                    mModelCallback.onSuccess(r); // 交给Presenter最终处理
                } else { // 失败
                    mModelCallback.onResponseError(r.getBid(), r.getStatus(), r.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(isLoadingEnabled()) {
                    mModelCallback.dismissLoading();
                }
                mModelCallback.onFailure(throwable);
            }
        });
    }
}
