/*
 * Applies the shared periodic upload cycle to network exception rows. Rows come from
 * queryExceptions, are parsed into NetworkException, are sent as one NetworkExceptionPackage per
 * batch, and are removed through deleteException for a single unparsable row or deleteExceptions
 * for a whole batch.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.NetworkExceptionPackage
import com.priletor.android.monitor.domain.network.NetworkException
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.CommonParams
import io.reactivex.Flowable

/**
 * 消费网络异常信息
 */
class NetworkExceptionConsumer(exception: BaseSetting) : BaseConsumer<NetworkException>(exception) {


    /**
     * Used as the tag that starts each log message from the base consumer.
     */
    override val tag: String
        get() = NetworkExceptionConsumer::class.java.simpleName

    override fun queryPending(): List<LogEntry> = MonitorDatabase.instance.queryExceptions()

    override val dataClass: Class<NetworkException>
        get() = NetworkException::class.java

    /**
     * One upload call carries the whole batch; the second argument comes from
     * CommonParams.getCache(null).
     */
    override fun getFlowable(dataList: List<NetworkException>): Flowable<CommonResponse> =
            MonitorManager.apiService
                    .uploadNetworkException(NetworkExceptionPackage(dataList), CommonParams.getCache(null))

    override fun discard(data: LogEntry) {
        MonitorDatabase.instance.deleteException(data)
    }

    /**
     * Runs both for rows confirmed by a successful response and for rows left out by sampling.
     */
    override fun deleteData(dataList: List<LogEntry>) {
        MonitorDatabase.instance.deleteExceptions(dataList)
    }

}
