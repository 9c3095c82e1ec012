/*
 * Loads a product's review list for a recycler view. parseArguments takes the product id from the
 * fragment arguments. createObservable sends a signed review-list request, and handleData appends
 * the returned reviews to the inherited items list.
 */
package com.priletor.microshop.productdetail.fragment.model.comment;

import android.content.Context;
import android.os.Bundle;

import com.priletor.basebusiness.baserv.model.BaseRvModel;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.productdetail.fragment.presenter.comment.ProductCommentContract;

import io.reactivex.Observable;

import java.util.HashMap;

public class ProductCommentModel extends BaseRvModel<ProductCommentResponse, ProductCommentContract.ProductCommentModelCallback, ProductCommentBean> {
    String productId;
    String rateType;

    @Override
    public String getRequestTag() {
        return ApiHosts.productApiUrl;
    }


    @Override
    public Observable createObservable() {
        // buildRequestParams runs twice, so the map sent and the map given to ApiSigner are
        // separate objects built from the same fields.
        return getService(IMSApiService.class).getProductComment(buildRequestParams(), ApiSigner.buildRequestParams("rate_list", buildRequestParams()));
    }

    @Override
    protected void handleData(ProductCommentResponse response) {
        // A null response, data or list adds nothing and leaves items unchanged.
        if (response != null && response.getData() != null && ((ProductCommentData) response.getData()).getList() != null) {
            ProductCommentData<ProductCommentBean> data = (ProductCommentData) response.getData();
            items.addAll(data.getList());
        }
    }

    public HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "rate_list");
        params.put("product_id", productId);
        params.put("rate_type", rateType);
        params.put("page", "1");
        params.put("pageSize", "20");
        // Query entries are added last and overwrite the defaults: a query of {page: "3"} sends
        // page 3 instead of 1.
        if(getQuery() != null){
            params.putAll(getQuery());
        }
        return params;
    }

    public void setRateType(String rateType){
        this.rateType = rateType;
    }

    @Override
    public boolean parseArguments(Bundle args) {
        // Returns true only when there are no arguments; otherwise productId is read, and it is
        // null if the bundle has no product_id.
        if (args == null){
            return true;
        } else {
            productId = args.getString("product_id");
            return false;
        }
    }

    @Override
    public void init(Context context) {}

    @Override
    public void attachCallback(ProductCommentContract.ProductCommentModelCallback callback) {}

    @Override
    public void onDestroy() {}

}
