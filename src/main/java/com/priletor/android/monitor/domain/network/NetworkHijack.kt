/*
 * Holds one hijack report (host name, message, capture time) that fastjson writes under fixed
 * keys; create starts from an empty record and fills it through assembleData, which stamps the
 * current Clock time.
 */
package com.priletor.android.monitor.domain.network

import com.alibaba.fastjson.annotation.JSONField
import com.priletor.android.monitor.cache.HijackReporter
import com.priletor.android.monitor.device.Clock
import com.priletor.android.monitor.domain.BufferPackageType

data class NetworkHijack(
        @JSONField(name = "hostname") var hostname: String,
        @JSONField(name = "message") var message: String,
        @JSONField(name = "timestamp") var timestamp: Long) : BufferPackageType {

    companion object {
        fun create(hostname: String, message: String): NetworkHijack{
            return NetworkHijack("", "", 0).apply { this.assembleData(hostname, message) }
        }
    }

    /**
     * Left out of the JSON; the reporter class name tells the buffer which reporter handles this
     * record.
     */
    @JSONField(serialize = false)
    override fun getBufferPackageType(): String = HijackReporter::class.java.name

    fun assembleData(hostname: String, message: String) {
        this.hostname = hostname
        this.message = message
        this.timestamp = Clock.currentTimeMillis()
    }
}
