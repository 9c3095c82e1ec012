/*
 * Stores image request records as JSON in MonitorDatabase when the image setting is enabled and
 * the URL is not one isSelfUrl matches.
 */
package com.priletor.android.monitor.cache

import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.network.NetworkImage
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.core.json.JsonUtils

class ImageReporter(private val image: BaseSetting) : PackageConsumer<NetworkImage> {

    override fun accept(t: NetworkImage) {
        Logger.info("%s produce start, enable:%s, data:%s", ImageReporter::class.java.simpleName, image.enable, t)
        if (!image.enable) {
            return
        }
        // Assembling comes before the isSelfUrl check, which reads t.url; records with matching
        // URLs are assembled and then dropped without being stored.
        t.assembleData()
        if (MonitorManager.isSelfUrl(t.url)) {
            return
        }
        val dataJson = JsonUtils.toJson(t)
        val timeCreate = System.currentTimeMillis()
        val putId = MonitorDatabase.insertImage(LogEntry(null, dataJson, timeCreate))
        Logger.info("%s produce stop, id=%s", ImageReporter::class.java.simpleName, putId)
    }
}
