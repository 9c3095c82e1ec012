/*
 * Stores network exception records as JSON in MonitorDatabase when the exception setting is
 * enabled and the URL is not one isSelfUrl matches.
 */
package com.priletor.android.monitor.cache

import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.network.NetworkException
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.core.json.JsonUtils

/**
 * <p>
 * Network exception
 */
class ExceptionReporter(private val exception: BaseSetting) : PackageConsumer<NetworkException> {
    override fun accept(t: NetworkException) {
        Logger.info("%s produce start, enable:%s, data:%s", ExceptionReporter::class.java.simpleName, exception.enable, t)
        if (!exception.enable) {
            return
        }
        // assembleData runs before the isSelfUrl check, which reads t.url from the assembled
        // record, so records that are then dropped are still assembled.
        t.assembleData()
        if (MonitorManager.isSelfUrl(t.url)) {
            return
        }
        val dataJson = JsonUtils.toJson(t)
        val timeCreate = System.currentTimeMillis()
        // The stored row pairs the JSON with wall-clock time from System, not Clock.
        val putId = MonitorDatabase.insertException(LogEntry(null, dataJson, timeCreate))
        Logger.info("%s produce stop, id=%s", ExceptionReporter::class.java.simpleName, putId)
    }
}
