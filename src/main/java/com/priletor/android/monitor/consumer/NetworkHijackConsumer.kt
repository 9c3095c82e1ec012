/*
 * Connects the shared consume cycle to network hijack records. queryHijacks supplies pending rows,
 * which are parsed into NetworkHijack and uploaded in batches as NetworkHijackPackage. Afterwards
 * they are removed with deleteHijack for a single bad row or deleteHijacks for a list.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.NetworkHijackPackage
import com.priletor.android.monitor.domain.network.NetworkHijack
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.CommonParams
import io.reactivex.Flowable

/**
 * 消费网络劫持信息
 */
class NetworkHijackConsumer(hijack: BaseSetting) : BaseConsumer<NetworkHijack>(hijack) {

    /**
     * Log prefix for every message the base consumer writes for this consumer.
     */
    override val tag: String
        get() = NetworkHijackConsumer::class.java.simpleName

    override fun queryPending(): List<LogEntry> = MonitorDatabase.instance.queryHijacks()

    override val dataClass: Class<NetworkHijack>
        get() = NetworkHijack::class.java

    /**
     * Each batch becomes one NetworkHijackPackage and one request to the API service.
     */
    override fun getFlowable(dataList: List<NetworkHijack>): Flowable<CommonResponse> =
            MonitorManager.apiService
                    .uploadNetworkHijack(NetworkHijackPackage(dataList), CommonParams.getCache(null))

    override fun discard(data: LogEntry) {
        MonitorDatabase.instance.deleteHijack(data)
    }

    /**
     * Receives the whole batch after a successful response, and the unsampled remainder during
     * sampling.
     */
    override fun deleteData(dataList: List<LogEntry>) {
        MonitorDatabase.instance.deleteHijacks(dataList)
    }

}
