/*
 * Stores hijack records as JSON in MonitorDatabase, skipping them when the hijack setting is off
 * or isSelfUrl matches their hostname.
 */
package com.priletor.android.monitor.cache

import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.network.NetworkHijack
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.core.json.JsonUtils

/**
 * <p>
 * 劫持数据上报辅助类
 */
class HijackReporter(private val hijack: BaseSetting) : PackageConsumer<NetworkHijack> {

    /**
     * Unlike the exception, image and overview reporters, it calls no assembleData and filters by
     * hostname rather than url, so the record is serialized exactly as passed in.
     */
    override fun accept(t: NetworkHijack) {
        Logger.info("%s produce start, enable:%s, data:%s", HijackReporter::class.java.simpleName, hijack.enable, t)
        if (!hijack.enable) {
            return
        }
        if (MonitorManager.isSelfUrl(t.hostname)) {
            return
        }

        // 1、存入数据库
        val dataJson = JsonUtils.toJson(t)
        val timeCreate = System.currentTimeMillis()
        val rowId = MonitorDatabase.insertHijack(LogEntry(null, dataJson, timeCreate))

        Logger.info("%s produce stop, id=%s", HijackReporter::class.java.simpleName, rowId)
    }
}
