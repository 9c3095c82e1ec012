/*
 * Loads pages of product materials from the ark API host and turns each response into list items
 * held by the base list model. createObservable builds signed request parameters from the product,
 * ad, track, user and paging state. In official mode it also adds a share-image item to an empty
 * first page. handleData then resets the list on page one, puts a banner head first when there is
 * one, appends the page's items and moves pageIndex forward. deleteMaterial sends a separate
 * request and reports the result to the presenter on the main thread.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.priletor.basebusiness.baserv.model.BaseRvModel;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.model.QrDataModel;
import com.priletor.microshop.productdetail.fragment.adapter.item.MaterialHeadItemDelegate;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialContract;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialModel extends BaseRvModel<MaterialResponse, MaterialContract.Presenter, MaterialItemBean> {

    private String tag = MaterialModel.class.getSimpleName();
    /**
     * Kept as text because it is sent as the page parameter as it is. updatePageIndex moves it to
     * the next page after each response, and resetPageIndex sets it back to the first.
     */
    private String pageIndex = "1";
    /**
     * Page size sent as per_page, four items per request.
     */
    private String perPage = "4";
    private String userId;
    private String adId;

    /**
     * type is sent as the type parameter and starts empty rather than null. productId must be set
     * before loading, because createObservable and fetchMaterials return null without it.
     */
    private String productId, productTitle, type = "", trackId;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String track_id) {
        this.trackId = track_id;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public String getRequestTag() {
        return ApiHosts.arkApiUrl;
    }

    @Override
    public void release() {

    }

    @Override
    public void attachView(MaterialContract.Presenter presenter) {

    }


    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Returns null when no product id is set. This guard also keeps fetchMaterialsWithShare from
     * calling flatMap on the null that fetchMaterials would return. Official mode comes from the
     * callback and is false when no callback is attached.
     */
    @Override
    public Observable createObservable() {
        if (StringUtils.isEmpty(productId)) {
            return null;
        }

        boolean share = mModelCallback != null ? mModelCallback.isOfficial() : false;
        return fetchMaterialsWithShare(networkClient, share);
    }

    @Override
    protected void handleData(MaterialResponse data) {
        // A response with no data is ignored, so the current items and page index stay as they
        // were.
        if (data != null && data.hasData()) {
            if (mModelCallback != null) {
                // The callback gets the data before the page check, so it is told even when the
                // page block is missing and the method returns early.
                mModelCallback.onMaterialData(data.getData());
            }
            MaterialData.PageBean pageBean = data.getData().getPage();
            if (pageBean == null) {
                return;
            }

            // The index moves forward before the list changes, so the next request asks for the
            // following page. A response for page "1" sets it to "2".
            updatePageIndex(pageBean);
            if ("1".equals(pageBean.getPage_index())) {
                // Page one replaces the list, so a refresh does not pile new items on top of old
                // ones.
                getItems().clear();

                // The head item appears only when there is a banner with a non-empty image
                // address. It goes first because it is added before the page's items.
                if (data.getData().getBanner() != null && !TextUtils.isEmpty(data.getData().getBanner().getImg_url())) {
                    MaterialItemBean bean = new MaterialItemBean();
                    bean.setBanner(data.getData().getBanner());
                    bean.setViewType(MaterialHeadItemDelegate.class.getName());
                    bean.setOfficialInfoHead(true);
                    getItems().add(bean);
                }
            }
            // On later pages the items are added after the ones already in the list.
            getItems().addAll(data.getData().getData_list());
        }
    }

    /**
     * Parses the server's page index as an integer and stores the next page as text. For page "3"
     * the next request uses "4". An empty index leaves pageIndex unchanged.
     */
    private void updatePageIndex(MaterialData.PageBean pageBean) {
        if (pageBean == null) return;
        if (!StringUtils.isEmpty(pageBean.getPage_index())
                ) {
            pageIndex = String.valueOf(Integer.parseInt(pageBean.getPage_index()) + 1);
        }
    }

    /**
     * Builds a new map on each call from the model's fields plus the given product id and type.
     * The token is added only when a cache manager has been injected, because getToken reads from
     * it.
     */
    public Map<String, String> buildParams(String productId, String type) {
        Map<String, String> paramters = new HashMap<String, String>();
        paramters.put("user_id", userId);
        if (cacheManager != null) {
            paramters.put("token", getToken());
        }
        paramters.put("", "1");
        paramters.put("product_id", productId);
        paramters.put("", getAdId());
        paramters.put("track_id", getTrackId());
        paramters.put("type", type);
        paramters.put("page", pageIndex);//页码
        paramters.put("per_page", perPage);//每页个数
        return paramters;
    }

    public void resetPageIndex() {
        pageIndex = "1";
    }

    /**
     * The request runs on an I/O thread and its result is handled on the main thread. A successful
     * response calls onDeleteSuccess with the same item. An unsuccessful response or an error both
     * call onDeleteFailed. The callback is cast to the presenter type, so it must be a
     * MaterialContract.Presenter.
     */
    public void deleteMaterial(final MaterialItemBean item) {
        HashMap params = new HashMap();
        params.put("", "" + item.getId());
        params.put("token", getToken());
        networkClient.create(ApiHosts.arkApiUrl, IMSApiService.class)
                .deleteMaterial(ApiSigner.signCommonParams(params), params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BlankResponse>() {
                    @Override
                    public void accept(BlankResponse blankResponse) throws Exception {
                        if (blankResponse != null && blankResponse.isSuccess()) {
                            if (mModelCallback != null) {
                                ((MaterialContract.Presenter) mModelCallback).onDeleteSuccess(item);
                            }
                        } else {
                            if (mModelCallback != null) {
                                ((MaterialContract.Presenter) mModelCallback).onDeleteFailed();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback != null) {
                            ((MaterialContract.Presenter) mModelCallback).onDeleteFailed();
                        }
                    }
                });
    }

    /**
     * Reads the saved token from the injected cache manager, so cacheManager must already be set.
     */
    String getToken() {
        return cacheManager.getString("token", "");
    }

    /**
     * The signed map from ApiSigner is merged with the plain parameters, so the request carries
     * both. Returns null when no product id is set.
     */
    public Observable<MaterialResponse> fetchMaterials(RetrofitFactory rf) {
        if (StringUtils.isEmpty(productId)) {
            return null;
        }

        Map<String, String> params = buildParams(productId, type);
        Map<String, String> params2 = ApiSigner.signCommonParams(params);
        params2.putAll(params);
        return rf.create(ApiHosts.arkApiUrl, IMSApiService.class).getProductMaterialData(params2);
    }

    /**
     * Wraps the material request. A response without data is not passed on. A response with data
     * is emitted as it is, unless the share case below applies.
     */
    public Observable<MaterialResponse> fetchMaterialsWithShare(final RetrofitFactory rf, final boolean share) {
        return fetchMaterials(rf).flatMap(new Function<MaterialResponse, ObservableSource<MaterialResponse>>() {
            @Override
            public ObservableSource<MaterialResponse> apply(final MaterialResponse response) throws Exception {
                if (response == null || !response.hasData()) {
                    return null;
                }

                // first page without materials: add the product's share image as an official item
                if (share && response.hasData()
                        && CollectionUtils.isEmpty(response.getData().getData_list())
                        && "1".equals(response.getData().getPage().getPage_index())
                        ) {
                    // Needs a second request for the product's share image. The original response
                    // is emitted whether or not an image comes back, and it gets the extra item
                    // only when an image address is present.
                    QrDataModel qrDataModel = new QrDataModel();
                    qrDataModel.setRetrofit(rf);
                    return qrDataModel.requestQrData(productId, getAdId(), getTrackId()).flatMap(new Function<QrResponse, ObservableSource<MaterialResponse>>() {
                        @Override
                        public ObservableSource<MaterialResponse> apply(QrResponse qrResponse) throws Exception {
                            if (qrResponse != null && qrResponse.hasData() && !StringUtils.isEmpty(qrResponse.getData().getShareImg())) {
                                MaterialItemBean bean = new MaterialItemBean();
                                List<String> images = new ArrayList<String>();
                                images.add(qrResponse.getData().getShareImg());
                                bean.setImages(images);

                                // The author details come from the response's default data. The
                                // text shown as feedback is the product title kept on this model.
                                bean.setNick_name(response.getData().getDefault_data().getNick_name());
                                bean.setUser_avatar(response.getData().getDefault_data().getUser_avatar());
                                bean.setProduct_detail(response.getData().getDefault_data().getProduct_detail());
                                bean.setFeedback(productTitle);
                                bean.setAd_id(adId);
                                // productId is parsed as a long here, so in share mode it must be
                                // numeric.
                                bean.setProduct_id(Long.parseLong(productId));
                                bean.setProduct_title(productTitle);
                                // Sets the local only-official flag. Items from the server keep
                                // the false default.
                                bean.setOnlyOfficialMaterial(true);
                                response.getData().getData_list().add(bean);
                            }
                            return Observable.just(response);
                        }
                    });
                }

                // Reached when the share case does not apply. The response is emitted unchanged.
                if (response.hasData()) {
                    return Observable.just(response);
                }

                return null;
            }
        });
    }
}
