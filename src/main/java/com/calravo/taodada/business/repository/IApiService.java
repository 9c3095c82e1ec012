/*
 * Retrofit contract for the app's HTTP calls. Each method returns an RxJava Observable, and
 * subscribing to it performs the request; relative paths resolve against the base URL passed to
 * RetrofitFactory.create, as AsyncServerInfoService does with getMsDomainConfig. Methods that take
 * a not_param QueryMap put its entries in the URL query and the FieldMap entries in the form body.
 * The api.php posts carry only form fields, which is the form-POST shape that MethodUrlInterceptor
 * inspects for a data field.
 */
package com.calravo.taodada.business.repository;

import com.calravo.taodada.account.domain.LoginResponse;
import com.calravo.taodada.ad.domain.AdvertiseResponse;
import com.calravo.taodada.domain.ClearCacheData;
import com.calravo.taodada.home.model.HomeResponse;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterResponse;
import com.calravo.taodada.main.domain.CartNumResponse;
import com.calravo.taodada.main.domain.SettingsResponse;
import com.calravo.taodada.update.UpdateVersionResponse;
import com.calravo.taodada.wxapi.domain.AccessToken;
import com.calravo.taodada.wxapi.domain.WXUserInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IApiService {

    /**
     * 检查是否有新版本
     */
    @FormUrlEncoded
    @POST("taodada/v1/upgrade")
    Observable<UpdateVersionResponse> updateApp(@QueryMap Map<String, String> not_param,
                                                @FieldMap Map<String, String> fieldParams);

    /**
     * 获取广告数据
     */
    @FormUrlEncoded
    @POST("taodada/v1/animation")
    Observable<AdvertiseResponse> getAdDataInfo(@QueryMap Map<String, String> not_param,
                                                @FieldMap Map<String, String> fieldParams);


    /**
     * 获取首页tab数据
     */
    @GET("taodada/v1/top_tab")
    Observable<HomeResponse> requestHomeTabData(@QueryMap Map<String, String> not_param,
                                                @QueryMap Map<String, String> fieldParams);

    /**
     * 获取app设置信息
     */
    @FormUrlEncoded
    @POST("taodada/v1/settings")
    Observable<SettingsResponse> requestSettings(@QueryMap Map<String, String> not_param,
                                                 @FieldMap Map<String, String> fieldParams);

    /**
     * 查询消息中心配置
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<MessageCenterResponse> getMessageCenterConfig(@FieldMap Map<String, String> fieldParams);


    /**
     * 上传用户微信信息
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<LoginResponse> uploadWxUserInfo(@FieldMap Map<String, String> fieldParams);


    /**
     * 获取微信用户信息
     */
    @GET("sns/userinfo")
    Observable<WXUserInfo> getWxUserInfo(@QueryMap Map<String, String> fieldParams);

    /**
     * 获取微信access token
     */
    @GET("sns/oauth2/access_token")
    Observable<AccessToken> getAccessToken(@QueryMap Map<String, String> fieldParams);


    /**
     * 获取购物车数量
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<CartNumResponse> getCartNum(@FieldMap Map<String, String> fieldParams);


    /**
     * 上传手机号
     */
    @FormUrlEncoded
    @POST("friend/phone/set")
    Observable<Object> uploadPhoneNum(@QueryMap Map<String, String> not_param,
                                      @FieldMap Map<String, String> fieldParams);


    /**
     * 商品域名配置
     */
    @GET("Public/app/{fileName}")
    Observable<String> getMsDomainConfig(@Path("fileName") String fileName, @Query("v") String version);


    /**
     * H5版本信息
     */
    @GET("version/cctui_version.json")
    Observable<ClearCacheData> getH5Version();
}
