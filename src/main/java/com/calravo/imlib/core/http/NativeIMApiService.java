package com.calravo.imlib.core.http;

import com.calravo.imlib.ui.bean.OrderCanRefundResponse;
import com.calravo.imlib.ui.bean.OrderListResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Im业务统一网络请求api接口
 */

public interface NativeIMApiService {
    /**
     * 获取可以申请退款的订单列表
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<OrderCanRefundResponse> getCanRefundOrderList(@QueryMap Map<String, Object> uidQueryMap, @FieldMap Map<String, String> signParamMap);

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<OrderListResponse> getOrderList(@QueryMap Map<String, Object> queryMap, @FieldMap Map<String, String> signParamMap);

}
