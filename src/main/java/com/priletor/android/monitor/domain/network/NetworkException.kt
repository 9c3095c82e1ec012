/*
 * Records a failed network call as a serializable report tagged for ExceptionReporter. create
 * captures only the URL and throwable in originEvent, which is left out of serialization.
 * assembleData must then run to copy them, with the HTTP code, body and a timestamp, into the
 * serialized fields.
 */
package com.priletor.android.monitor.domain.network

import com.alibaba.fastjson.annotation.JSONField
import com.priletor.android.monitor.cache.ExceptionReporter
import com.priletor.android.monitor.device.Clock
import com.priletor.android.monitor.domain.BufferPackageType
import com.priletor.core.network.retrofit.convert.StringJsonParseException
import retrofit2.Call
import retrofit2.Retrofit

data class NetworkException(@JSONField(name = "url") var url: String,
                            @JSONField(name = "http_code") var httpCode: String,
                            @JSONField(name = "http_body") var httpBody: String,
                            @JSONField(name = "exception") var exception: String,
                            @JSONField(name = "timestamp") var timestamp:Long): BufferPackageType {
  @JSONField(serialize = false)
  override fun getBufferPackageType(): String {
    return ExceptionReporter::class.java.name
  }

  companion object {
    fun create(throwable: Throwable, retrofit: Retrofit, call: Call<Any>):NetworkException {
      val networkException = NetworkException("", "", "", "", 0)
      val url = call.request().url().toString()
      networkException.originEvent = OriginEvent(url, throwable = throwable)

      return networkException
    }

  }


  fun assembleData() {
    url = originEvent.url
    // A blank code or the literal text "null" leaves the earlier httpCode, which is empty after
    // create.
    if (!originEvent.httpCode.isNullOrBlank() && "null" != originEvent.httpCode) {
      httpCode = originEvent.httpCode ?: ""
    }
    exception = originEvent.throwable?.message ?: ""
    // A JSON parse failure carries the raw response body, which takes priority over
    // originEvent.httpBody.
    httpBody = if (originEvent.throwable is StringJsonParseException) {
      (originEvent.throwable as StringJsonParseException).responsebody
    } else {
      originEvent.httpBody ?: ""
    }
    // The timestamp is the assembly time, not the time of the failure.
    timestamp = Clock.currentTimeMillis()
  }

  data class OriginEvent(var url: String = "",
                    var httpCode: String? = "",
                    var httpBody: String? = "", var throwable: Throwable? = null)

  @JSONField(serialize = false)
  var originEvent = OriginEvent()
}
