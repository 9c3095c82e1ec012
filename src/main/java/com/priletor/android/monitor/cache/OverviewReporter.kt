/*
 * Stores network overview records as JSON in MonitorDatabase after assembling them, provided the
 * overview setting is enabled and isSelfUrl does not match the URL.
 */
package com.priletor.android.monitor.cache

import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.network.NetworkOverview
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.core.json.JsonUtils

/**
 * <p>
 * Network overview
 */
class OverviewReporter(private val overview: BaseSetting): PackageConsumer<NetworkOverview> {

    override fun accept(t: NetworkOverview) {
        Logger.info("%s produce start, enable:%s, data:%s",
            OverviewReporter::class.java.simpleName, overview.enable, t)

       // The log line above runs first, so disabled calls are still logged along with their data.
       if (!overview.enable) return

        // 1、assemble
        t.assembleData()
        // The URL check follows assembleData and reads t.url from the assembled record.
        if (MonitorManager.isSelfUrl(t.url)) {
            return
        }

        // 2、put into database
        val dataJson = JsonUtils.toJson(t)
        val timeCreate = System.currentTimeMillis()
        val putId = MonitorDatabase.insertOverview(LogEntry(null, dataJson, timeCreate))
        Logger.info("%s produce stop, id=%s", OverviewReporter::class.java.simpleName, putId)
    }
}
