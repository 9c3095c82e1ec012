/*
 * Gathers one HTTP call's raw event times and objects into originEvent, and assembleData turns
 * them into the flat fields that are serialized. printEvent can log each event's offset from
 * callStart as it arrives. assembleData reads whatever originEvent holds when it runs, so it
 * belongs after the call's last event. A mark that was never set stays 0 and gives a zero span.
 * Only the derived fields reach the JSON, because originEvent and the buffer type are not
 * serialized.
 */
package com.priletor.android.monitor.domain.network

import com.alibaba.fastjson.annotation.JSONField
import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.cache.OverviewReporter
import com.priletor.android.monitor.device.Clock
import com.priletor.android.monitor.domain.BufferPackageType
import okhttp3.Request
import okhttp3.Response

/**
 * One finished call: what was asked and answered, how long each stage took (ms) and how many body
 * bytes went each way. The EventListener fills originEvent; assembleData turns it into the record.
 */
data class NetworkOverview(var url: String = "",
                           var httpCode: Int = 0,
                           var method: String = "",
                           var protocol: String = "",
                           var serverAddress: String = "",
                           var contentType: String = "",
                           var exception: String = "",
                           var timing: Timing = Timing(),
                           var size: Size = Size(),
                           var https: Boolean = false,
                           var connectionReused: Boolean = false,
                           var timestamp: Long = 0L) : BufferPackageType {

    /**
     * Each stage is end minus start in ms, taken from span; total runs from callStart to the
     * latest of the three end marks.
     */
    data class Timing(var dns: Long = 0L,
                      var connect: Long = 0L,
                      var secureConnect: Long = 0L,
                      var requestHeaders: Long = 0L,
                      var requestBody: Long = 0L,
                      var responseHeaders: Long = 0L,
                      var responseBody: Long = 0L,
                      var total: Long = 0L)

    /**
     * total is the request body bytes plus the response body bytes; headers are not counted.
     */
    data class Size(var request: Size.Request = Size.Request(),
                    var response: Size.Response = Size.Response(),
                    var total: Long = 0L) {
        data class Request(var body: Long = 0L)
        data class Response(var body: Long = 0L)
    }

    /** The raw event times (epoch ms) and objects of the call, as the listener saw them. */
    class OverviewEvent(var request: Request? = null, var response: Response? = null, var exception: String = "") {
        /**
         * 0 means unset; printEvent then logs +0ms.
         */
        var callStart = 0L
        var dnsStart = 0L
        var dnsEnd = 0L
        var connectStart = 0L
        var secureConnectStart = 0L
        var secureConnectEnd = 0L
        var connectEnd = 0L
        var requestHeadersStart = 0L
        var requestHeadersEnd = 0L
        var requestBodyStart = 0L
        var requestBodyEnd = 0L
        var responseHeadersStart = 0L
        var responseHeadersEnd = 0L
        var responseBodyStart = 0L
        var responseBodyEnd = 0L
        var requestBodySize = 0L
        var responseBodySize = 0L
        var serverAddress = ""
    }

    @JSONField(serialize = false)
    var originEvent = OverviewEvent()

    @JSONField(serialize = false)
    override fun getBufferPackageType(): String = OverviewReporter::class.java.name

    /**
     * Logs the name with the ms since callStart, e.g. callStart 1000 and now 1250 gives +250ms.
     */
    fun printEvent(name: String) {
        val start = originEvent.callStart
        Logger.d("%s %s +%sms", NetworkOverview::class.java.simpleName, name, if (start == 0L) 0 else Clock.currentTimeMillis() - start)
    }

    fun assembleData() {
        val e = originEvent
        // Without a request, url and method stay empty and https is false; without a response,
        // httpCode is 0 and protocol and contentType are empty.
        url = e.request?.url()?.toString() ?: ""
        method = e.request?.method() ?: ""
        https = e.request?.isHttps ?: false
        httpCode = e.response?.code() ?: 0
        protocol = e.response?.protocol()?.toString() ?: ""
        contentType = e.response?.header("Content-Type") ?: ""
        serverAddress = e.serverAddress
        exception = e.exception
        // A pooled connection fires no connect events.
        connectionReused = e.connectStart == 0L
        // The latest of three end marks, so a call whose body was never read still gets a total:
        // responseHeadersEnd 1300 and responseBodyEnd 0 give end 1300.
        val end = maxOf(e.responseBodyEnd, e.responseHeadersEnd, e.requestHeadersEnd)
        timing = Timing(span(e.dnsStart, e.dnsEnd), span(e.connectStart, e.connectEnd),
                span(e.secureConnectStart, e.secureConnectEnd), span(e.requestHeadersStart, e.requestHeadersEnd),
                span(e.requestBodyStart, e.requestBodyEnd), span(e.responseHeadersStart, e.responseHeadersEnd),
                span(e.responseBodyStart, e.responseBodyEnd), span(e.callStart, end))
        size = Size(Size.Request(e.requestBodySize), Size.Response(e.responseBodySize), e.requestBodySize + e.responseBodySize)
        // The record's time is when assembleData runs, not when the call started.
        timestamp = Clock.currentTimeMillis()
    }

    /**
     * Zero when start is unset or end comes before it, e.g. start 1200 with end still 0; start
     * 1200 and end 1250 give 50.
     */
    private fun span(start: Long, end: Long) = if (start == 0L || end < start) 0L else end - start
}
