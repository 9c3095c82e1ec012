/*
 * Declares the Retrofit HTTP calls used around product details, sharing, QR data, coupons,
 * material, ordering and the cart. Each method returns an RxJava Observable of its parsed
 * response. Relative paths are resolved against the base URL of the Retrofit instance that creates
 * the service. Several calls post to the same api.php path, so on the server they are told apart
 * only by the contents of the query and form maps the caller builds.
 */
package com.priletor.microshop.business.repository;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.domain.ShareCommandResponse;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentResponse;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * In FormUrlEncoded methods, FieldMap entries become the form body and QueryMap entries are
 * appended to the URL. Retrofit rejects a null map, or a null key or value inside one, when the
 * call is built. Values of a Map<String, Object> query are written using their string form.
 */
public interface IMSApiService {

    /**
     * 获取产品分享口令
     */
    @FormUrlEncoded
    @POST("chuchutui/v1/jump_create")
    Observable<ShareCommandResponse> getShareCommand(@QueryMap Map<String, String> query, @FieldMap Map<String, String> body);

    /**
     * 获取创建二维码原始数据
     */
    @FormUrlEncoded
    @POST("share/short/pid")
    Observable<QrResponse> getQrDataByPid(@QueryMap Map<String, String> query, @FieldMap Map<String, String> body);

    /**
     * Same request shape and QrResponse result as getQrDataByPid; only the path share/short/get
     * differs.
     */
    @FormUrlEncoded
    @POST("share/short/get")
    Observable<QrResponse> getQrDataByAdid(@QueryMap Map<String, String> query, @FieldMap Map<String, String> body);

    /**
     * Unlike most calls here it takes no QueryMap, so every parameter for api/order/salesdivision
     * travels in the form body.
     */
    @FormUrlEncoded
    @POST("api/order/salesdivision")
    Observable<SalesDivisionBean> getOrderSalesDivision(@FieldMap Map<String, String> params);

    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<ProductDetailBean> getProductDetail(@QueryMap Map<String, Object> query, @FieldMap Map<String, String> params);

    /**
     * 商品状态
     */
    @GET("chuchutui/v1/product_status")
    Observable<ProductStatusResponse> getProductStatus(@QueryMap Map<String, String> query, @Query("product_id") String product_id);

    /**
     * 商品评论
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<ProductCommentResponse> getProductComment(@QueryMap Map<String, Object> query, @FieldMap Map<String, String> params);

    /**
     * 素材
     */
    @GET("product/inspection")
    Observable<MaterialResponse> getProductMaterialData(@QueryMap Map<String, String> query);

    /**
     * 优惠券
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<CouponResponse> getCouponData(@QueryMap Map<String, Object> query, @FieldMap Map<String, String> params);

    /**
     * 领取优惠券
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<CouponResponse> obtainCoupon(@FieldMap Map<String, String> params);

    /**
     * 商品下单
     */
    @FormUrlEncoded
    @POST(".php")
    Observable<BlankResponse> orderConfirm(@QueryMap Map<String, Object> query, @FieldMap Map<String, String> params);

    /**
     * 素材删除
     */
    @FormUrlEncoded
    @POST("material/delete")
    Observable<BlankResponse> deleteMaterial(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    /**
     * 获取按钮样式
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<ButtonStyleResponse> getProductDetailButtonStyle(@FieldMap Map<String, String> params);

    /**
     * 添加购物车
     */
    @FormUrlEncoded
    @POST("api/cart/cctadd")
    Observable<BlankResponse> addGoodsCart(@FieldMap Map<String, String> params);
}
