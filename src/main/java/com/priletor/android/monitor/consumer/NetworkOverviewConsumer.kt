/*
 * Runs network overview rows through the shared periodic upload. queryOverviews provides pending
 * rows, which are parsed into NetworkOverview, uploaded per batch as a NetworkOverviewPackage, and
 * removed through deleteOverview for one unparsable row or deleteOverviews for a list.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.NetworkOverviewPackage
import com.priletor.android.monitor.domain.network.NetworkOverview
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.CommonParams
import io.reactivex.Flowable

/**
 * 消费网络概况信息
 */
class NetworkOverviewConsumer(overview: BaseSetting) : BaseConsumer<NetworkOverview>(overview) {


    /**
     * Used by the base consumer as the prefix of its log output.
     */
    override val tag: String
        get() = NetworkOverviewConsumer::class.java.simpleName

    override fun queryPending(): List<LogEntry> = MonitorDatabase.instance.queryOverviews()

    override val dataClass: Class<NetworkOverview>
        get() = NetworkOverview::class.java

    /**
     * Sends the full batch in a single package; the second argument comes from
     * CommonParams.getCache(null).
     */
    override fun getFlowable(dataList: List<NetworkOverview>): Flowable<CommonResponse> =
            MonitorManager.apiService
                    .uploadNetworkOverview(NetworkOverviewPackage(dataList), CommonParams.getCache(null))

    override fun discard(data: LogEntry) {
            MonitorDatabase.instance.deleteOverview(data)
    }

    /**
     * Used for batches confirmed by a successful response, and for the rows sampling did not pick.
     */
    override fun deleteData(dataList: List<LogEntry>) {
        MonitorDatabase.instance.deleteOverviews(dataList)
    }

}
