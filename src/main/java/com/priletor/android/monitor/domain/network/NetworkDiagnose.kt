package com.priletor.android.monitor.domain.network

import com.alibaba.fastjson.annotation.JSONField
import com.priletor.android.monitor.cache.DiagnoseReporter
import com.priletor.android.monitor.domain.BufferPackageType

/**
 * A DNS diagnosis of one host: the addresses the call resolved, then ping, traceroute and lookups
 * that DiagnoseReporter adds.
 */
data class NetworkDiagnose(var hostname: String = "",
                           var ping: String = "",
                           var traceRoute: String = "",
                           var dnsResult: List<String> = emptyList(),
                           var nslookup: NSLookUp = NSLookUp(),
                           var timestamp: Long = 0L) : BufferPackageType {

    @JSONField(serialize = false)
    override fun getBufferPackageType(): String = DiagnoseReporter::class.java.name
}

/** The system lookup, then one detail per UDP DNS server and per HTTP DNS server. */
data class NSLookUp(var local: DNSDetail = DNSDetail(),
                    var udpDns: List<DNSDetail> = emptyList(),
                    var httpDns: List<DNSDetail> = emptyList())

/** The servers asked, the time the lookup took (ms) and the addresses it gave. */
data class DNSDetail(var dns_server: List<String> = emptyList(),
                     var time: Long = 0L,
                     var result: List<String> = emptyList())
