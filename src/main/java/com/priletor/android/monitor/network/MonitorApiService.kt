/*
 * Declares the Retrofit endpoints of the monitor backend: one settings query and a set of uploads,
 * each sending a report package as the request body together with query parameters such as those
 * CommonParams.buildParams produces.
 */
package com.priletor.android.monitor.network

import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.NetworkDiagnosePackage
import com.priletor.android.monitor.domain.NetworkExceptionPackage
import com.priletor.android.monitor.domain.NetworkHijackPackage
import com.priletor.android.monitor.domain.NetworkImagePackage
import com.priletor.android.monitor.domain.NetworkOverviewPackage
import com.priletor.android.monitor.domain.settings.SettingResponse

import io.reactivex.Flowable
import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

interface MonitorApiService {


    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     */
    @GET("settings")
    fun querySettings(@QueryMap param: Map<String, String>): Observable<SettingResponse>

    /**
     * The uploads return Flowable, whose retryWhen hands RetryWithDelay the Flowable of errors
     * that it casts to.
     */
    @POST("network/overview")
    fun uploadNetworkOverview(@Body body: NetworkOverviewPackage, @QueryMap params: Map<String, String>): Flowable<CommonResponse>

    @POST("network/diagnose")
    fun uploadNetworkDiagnose(@Body body: NetworkDiagnosePackage, @QueryMap params: Map<String, String>): Flowable<CommonResponse>

    @POST("network/hijack")
    fun uploadNetworkHijack(@Body body: NetworkHijackPackage, @QueryMap params: Map<String, String>): Flowable<CommonResponse>

    @POST("network/image")
    fun uploadNetworImage(@Body body: NetworkImagePackage, @QueryMap params: Map<String, String>): Flowable<CommonResponse>

    @POST("network/exception")
    fun uploadNetworkException(@Body body: NetworkExceptionPackage, @QueryMap params: Map<String, String>): Flowable<CommonResponse>

    /**
     * Multipart request: each map entry becomes its own text part named by its key, and the file
     * is sent as a separate part.
     */
    @Multipart
    @POST("log/upload")
    fun upload(@QueryMap param: MutableMap<String, String>, @PartMap data: MutableMap<String, String>, @Part file: MultipartBody.Part): Flowable<CommonResponse>

}
