/*
 * Enriches a network diagnose record with ping, traceroute and DNS lookup results, then stores it
 * as JSON in MonitorDatabase. accept drops the record in three cases: the setting is off,
 * isSelfUrl matches the host, or HostFilter ignores it. Otherwise appendPing, appendTraceRoute and
 * appendNsLookUp run in turn, each writing its own field on the passed object, and the result is
 * serialized. The probes run synchronously inside accept, so it returns only after all of them
 * finish.
 */
package com.priletor.android.monitor.cache

import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.device.Clock
import com.priletor.android.monitor.device.DeviceInfo
import com.priletor.android.monitor.device.HostFilter
import com.priletor.android.monitor.domain.network.DNSDetail
import com.priletor.android.monitor.domain.network.NSLookUp
import com.priletor.android.monitor.domain.network.NetworkDiagnose
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.core.json.JsonUtils
import com.priletor.core.network.retrofit.DefaultDnsImpl
import com.priletor.core.traceroute.TraceRoute
import com.calravo.core.utils.shell.ShellUtils
import com.qiniu.android.dns.local.AndroidDnsServer
import java.io.IOException
import java.net.InetAddress
import okhttp3.Dns

class DiagnoseReporter(private val diagnose: BaseSetting): PackageConsumer<NetworkDiagnose> {

    /**
     * Each step changes t in place, so the JSON written at the end holds every probe result;
     * moving toJson before an append would store that field unfilled.
     */
    override fun accept(t: NetworkDiagnose) {
        Logger.info("%s produce start, enable:%s, data:%s", DiagnoseReporter::class.java.simpleName, diagnose.enable, t)
        // 开关已关闭 ||或者是自身域名 ||native域名
        if (!diagnose.enable) {
            return
        }
        if (MonitorManager.isSelfUrl(t.hostname)) {
            return
        }
        if (HostFilter.isIgnored(t.hostname)) {
            return
        }

        // 1、补齐ping数据
        appendPing(t)
        // 2、补齐traceroute数据
        appendTraceRoute(t)
        // 3、补齐DNS分析数据
        appendNsLookUp(t)
        // 4、存入数据库
        val dataJson = JsonUtils.toJson(t)
        val timeCreate = System.currentTimeMillis()
        val rowId = MonitorDatabase.insertDiagnose(LogEntry(null, dataJson, timeCreate))

        Logger.info("%s produce stop, id=%s", DiagnoseReporter::class.java.simpleName, rowId)
    }

    /**
     * The parameter diagnose here is the record, and it hides the BaseSetting field of the same
     * name. Traceroute runs only when DeviceInfo reports a network; with no network, or when the
     * trace fails, the field holds a fixed explanatory text instead of route output.
     */
    private fun appendTraceRoute(diagnose: NetworkDiagnose) {
        if (DeviceInfo.reader.isNetworkAvailable()) {
            val result = TraceRoute.getInstance().traceRoute(diagnose.hostname)
            if (result.isSuccess) {
                diagnose.traceRoute = result.result
            } else {
                diagnose.traceRoute = "execute traceroute failed."
            }

        } else {
            diagnose.traceRoute = "network is unreachable."
        }
    }

    private fun appendPing(diagnose: NetworkDiagnose) {
        // "-c 5" makes ping stop after five echo requests so the command ends. Exit code 0 counts
        // as success; any other code is recorded together with the error text.
        val result = ShellUtils.execCommand("ping -c 5 ${shellQuote(diagnose.hostname)}", false)
        if (result.result == 0){
            diagnose.ping = result.successMsg
        }else{
            diagnose.ping = "execute ping failed. result:${result.result}, error message:${result.errorMsg}"
        }
    }

    /**
     * Wraps value in single quotes, closing and reopening the quote around each embedded quote, so
     * it's becomes 'it'\''s'.
     */
    private fun shellQuote(value: String): String {
        return "'" + value.replace("'", "'\\''") + "'"
    }

    /**
     * Here diagnose is the BaseSetting field, and its udpDns and httpDns lists choose the extra
     * resolvers. detail.time spans both the DNS-server query and the system lookup; if either
     * throws, its list stays empty but the time is still recorded. Each configured server gets its
     * own DefaultDnsImpl holding only that server, so every UDP or HTTP entry reports a single
     * resolver. A null list adds no entries.
     */
    private fun appendNsLookUp(t: NetworkDiagnose) {
        val dnsStart = Clock.currentTimeMillis()
        val detail = DNSDetail(arrayListOf(), 0L, arrayListOf())
        try {
            val dns = AndroidDnsServer.getByCommand()
            detail.dns_server = toHostAddresses(dns.toMutableList())
        } catch (e: IOException) {
            Logger.error("%s appendNSLookUp(dns_server) exception:%s", DiagnoseReporter::class.java.simpleName, e.message)
        }
        try {
            val dnsResult = Dns.SYSTEM.lookup(t.hostname)
            detail.result = toHostAddresses(dnsResult)
        } catch (e: IOException) {
            Logger.error("%s appendNSLookUp(result) exception:%s", DiagnoseReporter::class.java.simpleName, e.message)
        }
        detail.time = Clock.currentTimeMillis() - dnsStart

        // udp dns
        val udpDetails = ArrayList<DNSDetail>()
        diagnose.udpDns?.forEach {
            udpDetails.add(lookupDnsDetail(DefaultDnsImpl(MonitorManager.context, arrayOf(it), null, null, null, false), arrayListOf(it), t.hostname))
        }

        // http dns
        val httpDetails = ArrayList<DNSDetail>()
        diagnose.httpDns?.forEach {
            httpDetails.add(lookupDnsDetail(DefaultDnsImpl(MonitorManager.context, null, arrayOf(it), null, null, false), arrayListOf(it), t.hostname))
        }
        t.nslookup = NSLookUp(detail, udpDetails, httpDetails)
    }

    /**
     * The time also covers a failed lookup; in that case result stays empty while dns_server still
     * names the server.
     */
    private fun lookupDnsDetail(dnsImpl: DefaultDnsImpl, dnsServers: ArrayList<String>, hostname: String): DNSDetail {
        val dnsStart = Clock.currentTimeMillis()
        val result = DNSDetail(arrayListOf(), 0L, arrayListOf())
        result.dns_server = dnsServers
        try {
            val addresses = dnsImpl.lookup(hostname)
            result.result = toHostAddresses(addresses)
        } catch (e: IOException) {
            Logger.error("%s getDnsDetail exception:%s", DiagnoseReporter::class.java.simpleName, e.message)
        }
        result.time = Clock.currentTimeMillis() - dnsStart
        return result
    }

    /**
     * A null list gives an empty result and null entries are skipped, so callers always get a
     * list.
     */
    private fun toHostAddresses(rawAddresses: List<InetAddress?>?): ArrayList<String> {
        val addresses = ArrayList<String>()
        rawAddresses?.forEach {
            if (it == null) return@forEach
            addresses.add(it.hostAddress)
        }
        return addresses
    }
}
