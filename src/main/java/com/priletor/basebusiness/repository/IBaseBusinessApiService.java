package com.priletor.basebusiness.repository;

import com.priletor.basebusiness.userlevel.UserLevelResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 可以请求公共数据
 */
public interface IBaseBusinessApiService {

    /**
     * 下载
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
    /**
     * 获取用户等级
     */
    @FormUrlEncoded
    @POST("user/type/get")
    Observable<UserLevelResponse> requestUserLevel(@QueryMap Map<String, String> common_params,
                                          @FieldMap Map<String, String> specific_params);
}
