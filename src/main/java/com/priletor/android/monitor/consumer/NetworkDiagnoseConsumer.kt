/*
 * Binds the shared sample, batch and upload cycle to network diagnose rows. Pending rows come from
 * the database's diagnose query, are parsed into NetworkDiagnose, are uploaded as one
 * NetworkDiagnosePackage per batch, and are removed singly or in bulk through the diagnose delete
 * calls.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.NetworkDiagnosePackage
import com.priletor.android.monitor.domain.network.NetworkDiagnose
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.CommonParams
import io.reactivex.Flowable

/**
 * 消费网络诊断日志
 */
class NetworkDiagnoseConsumer(overview: BaseSetting) : BaseConsumer<NetworkDiagnose>(overview) {

    /**
     * The class's simple name prefixes every log line written by the shared consumer logic.
     */
    override val tag: String
        get() = NetworkDiagnoseConsumer::class.java.simpleName

    override fun queryPending(): List<LogEntry> = MonitorDatabase.instance.queryDiagnoses()

    override val dataClass: Class<NetworkDiagnose>
        get() = NetworkDiagnose::class.java

    /**
     * A whole parsed batch is wrapped in one package, so one call is made for each batch built by
     * buildRequests.
     */
    override fun getFlowable(dataList: List<NetworkDiagnose>): Flowable<CommonResponse> =
            MonitorManager.apiService
                    .uploadNetworkDiagnose(NetworkDiagnosePackage(dataList), CommonParams.getCache(null))

    override fun discard(data: LogEntry) {
        MonitorDatabase.instance.deleteDiagnose(data)
    }

    /**
     * Called after a successful upload, and by sampling for the rows it did not pick.
     */
    override fun deleteData(dataList: List<LogEntry>) {
        MonitorDatabase.instance.deleteDiagnoses(dataList)
    }

}
