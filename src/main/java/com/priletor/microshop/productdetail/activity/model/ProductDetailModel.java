/*
 * Fetches product-page data and reports the outcome to mModelCallback. loadProductDetail sends
 * three requests at once, for detail, button style and product status, and zips them into one
 * ProductDetailWrapBean. It then checks the combined result and shows the detail, a no-goods state
 * or an error state. The last result that passes the check is kept in detailWrap, and
 * getRequestData reads from it. requestSalesDivision is a separate request whose result also goes
 * to the callback. The callback is null-checked before each use because it may be detached while a
 * request is running.
 */
package com.priletor.microshop.productdetail.activity.model;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.RequestDataBean;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailModel extends RequestPresenter<ProductDetailContract.ProductDetailModelCallback, BlankResponse> {

    private String tag = ProductDetailModel.class.getSimpleName();

    /**
     * Holds the subscription made by toSubscribe in requestSalesDivision; each call to that method
     * replaces it.
     */
    Disposable disposable;

    /**
     * Set only when a load passes every check; it stays null before that, and a later failed load
     * does not clear it.
     */
    private ProductDetailWrapBean detailWrap;

    /**
     * Filled by ProductDetailModelMembersInjector, which writes this package-private field
     * directly.
     */
    PreferenceStore requestManager;

    @Override
    public String getRequestTag() {
        return ApiHosts.productApiUrl;
    }

    /**
     * 创建请求参数
     *
     * @param productId 商品ID
     */
    private Map<String, Object> buildParams(String productId) {
        // Builds a new single-entry map on each call, so the copy passed as arguments and the copy
        // passed to the signer are separate but equal.
        Map<String, Object> arg = new HashMap<>();
        arg.put("product_id", productId);
        return arg;
    }

    /**
     * RxJava2中使用Retrofit2, 请求商品详情
     *
     * @param productId 商品ID
     */
    public Observable<ProductDetailBean> requestProductDetail(String productId) {
        // The product id goes out twice: as the request parameter map, and inside the parameters
        // that ApiSigner builds under "product_detail".
        return ((IMSApiService) getService(IMSApiService.class))
                .getProductDetail(buildParams(productId),
                        ApiSigner.buildRequestParams("product_detail", buildParams(productId)));
    }

    /**
     * 加载商品详情页面
     *
     * @param productId 商品ID
     */
    @SuppressLint("CheckResult")
    public void loadProductDetail(final String productId) {
        // Progress is shown before any request starts; only the two consumers below hide it again.
        if (mModelCallback != null) {
            mModelCallback.showProgress();
        }
        // zip waits for one item from each source and combines them. If any source fails, the
        // error consumer runs. If a source completes without emitting, neither consumer runs and
        // hideProgress is never called.
        Observable.zip(requestProductDetail(productId), requestButtonStyle(), requestProductStatus(productId),
                new Function3<ProductDetailBean, ButtonStyleResponse, ProductStatusResponse, ProductDetailWrapBean>() {
                    @Override
                    public ProductDetailWrapBean apply(ProductDetailBean bean, ButtonStyleResponse response,
                                                       ProductStatusResponse response1) throws Exception {
                        // -1 stands in when the detail is missing; since it is neither 0 nor 10,
                        // that case ends in the SERVER_ERROR branch.
                        int productStatus = -1;
                        if (bean != null) {
                            productStatus = bean.getStatus();
                        }
                        return new ProductDetailWrapBean(bean, response, response1, productStatus);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductDetailWrapBean>() {
                    @Override
                    public void accept(ProductDetailWrapBean bean) throws Exception {
                        // Returns early if the view went away while the request ran; nothing is
                        // stored, and detailWrap keeps its old value.
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideProgress();
                        // Every condition must hold for success: status 0, detail data with a
                        // non-null product, and data in both the button-style and status
                        // responses. For example, status 0 with an empty button-style response
                        // shows SERVER_ERROR.
                        if (bean != null && bean.getProductStatus() == 0 && bean.getProductDetailBean() != null
                                && bean.getProductDetailBean().hasData()
                                && bean.getProductDetailBean().getData().getProduct() != null
                                && bean.getButtonStyleResponse() != null && bean.getButtonStyleResponse().hasData()
                                && bean.getProductStatusResponse() != null && bean.getProductStatusResponse().hasData()) {
                            detailWrap = bean;
                            mModelCallback.showProductDetail(bean);
                        } else if (bean != null && bean.getProductStatus() == 10) {
                            mModelCallback.showEmptyStatus(EmptyView.ViewStatus.NO_GOODS);
                        } else {
                            mModelCallback.showEmptyStatus(EmptyView.ViewStatus.SERVER_ERROR);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback != null) {
                            mModelCallback.hideProgress();
                            // Any failure in the three zipped requests, including an exception
                            // thrown in the combiner, is shown as a network error.
                            mModelCallback.showEmptyStatus(EmptyView.ViewStatus.NETWORK_ERROR);
                        }
                        // Appends the throwable's message only when it is non-empty; otherwise the
                        // log line ends right after the separator.
                        Logger.error(tag, "request net failed||" + (throwable != null && !StringUtils.isEmpty(throwable.getMessage()) ? "" + throwable.getMessage() : ""));
                    }
                });
    }

    public void requestSalesDivision(String productId, String shop) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("product_id", productId);
        postBody.put("shop", shop);
        // Posts product_id and shop to the order host, signed under "userOrder", using a client
        // separate from the product host.
        disposable = toSubscribe(networkClient.create(ApiHosts.orderApiUrl, IMSApiService.class)
                        .getOrderSalesDivision(ApiSigner.buildRequestParams("userOrder", postBody))
                , new Consumer<SalesDivisionBean>() {
                    @Override
                    public void accept(SalesDivisionBean salesDivisionBean) throws Exception {
                        if (mModelCallback == null) {
                            return;
                        }
                        // A null result and a failure both end in showLoading rather than an error
                        // state.
                        if (salesDivisionBean != null) {
                            mModelCallback.showSalesDivision(salesDivisionBean);
                        } else {
                            mModelCallback.showLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback != null) {
                            mModelCallback.showLoading();
                        }
                    }
                });
    }

    /**
     * Takes no product-specific input; the parameters are signed under "businessShow" with a null
     * body.
     */
    public Observable<ButtonStyleResponse> requestButtonStyle() {
        return networkClient.create(ApiHosts.productApiUrl, IMSApiService.class)
                .getProductDetailButtonStyle(ApiSigner.buildRequestParams("businessShow", null));
    }

    public RequestDataBean getRequestData() {
        if (detailWrap != null && detailWrap.getProductDetailBean() != null
                && detailWrap.getProductDetailBean().getData() != null) {
            // Returns the request data from the last load that passed the checks, which may belong
            // to an earlier product if a later load failed.
            return detailWrap.getProductDetailBean().getData().getRequest_data();
        }

        return null;
    }

    public Observable<ProductStatusResponse> requestProductStatus(String productId) {
        // Asks the ads host for status: common parameters are signed with null, and the product id
        // is sent as its own argument.
        return networkClient.create(ApiHosts.adsApiUrl, IMSApiService.class)
                .getProductStatus(ApiSigner.signCommonParams(null), productId);
    }

    @Override
    public Observable<ProductDetailBean> createObservable() {
        return null;
    }
}
