/*
 * Builds an image-load report from a captured overview event: the caller sets originEvent, then
 * assembleData copies URL, Content-Type, body size and time into the serialized fields.
 */
package com.priletor.android.monitor.domain.network

import com.alibaba.fastjson.annotation.JSONField
import com.priletor.android.monitor.cache.ImageReporter
import com.priletor.android.monitor.device.Clock
import com.priletor.android.monitor.domain.BufferPackageType

data class NetworkImage(
        @JSONField(name = "url") var url: String,
        @JSONField(name = "content_type") var contentType: String,
        @JSONField(name = "size") var size: Long,
        @JSONField(name = "exception") var exception: String,
        @JSONField(name = "timestamp") var timestamp: Long) : BufferPackageType{

    /**
     * Not serialized; it must be set before assembleData, which reads every value from it.
     */
    @JSONField(serialize = false)
    var originEvent: NetworkOverview.OverviewEvent = NetworkOverview.OverviewEvent(request = null, response = null, exception = "")

    @JSONField(serialize = false)
    override fun getBufferPackageType(): String = ImageReporter::class.java.name

    /**
     * The exception field is not touched here and keeps its constructed value.
     */
    fun assembleData() {
        // With no request the safe call yields null, and toString turns that into the text null
        // rather than an empty string.
        this.url = originEvent.request?.url().toString()
        this.contentType = originEvent.response?.header("Content-Type")  ?: ""
        this.size = originEvent.responseBodySize
        this.timestamp = Clock.currentTimeMillis()
    }
}
