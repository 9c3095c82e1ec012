/*
 * Periodically reads pending log rows from local storage, samples them, splits the sample into
 * batches and uploads each batch, deleting a batch's rows once the server reports success. start()
 * drives consume() on an RxJava interval. consume() runs sampleData() and then buildRequests(),
 * which calls uploadBatch() for each slice, and merges the resulting streams. Subclasses supply
 * the row query, the JSON target class, the upload call and the delete operations, while this
 * class owns scheduling, sampling and batching.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.device.DeviceInfo
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.exception.NoUploadPackageException
import com.priletor.android.monitor.network.RetryWithDelay
import com.priletor.core.json.JsonUtils
import com.calravo.core.utils.net.NetworkUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import com.calravo.core.utils.log.Logger
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Description: 消费者基类，负责消费数据，并发送给服务器
 */
abstract class BaseConsumer<T>(private val baseSetting: BaseSetting) : Consumer {

    /**
     * Holds the interval subscription from start() so stop() can cancel it; it stays null until
     * start() schedules.
     */
    private var disposable: Disposable? = null

    /**
     * Each row's data is parsed into this class in uploadBatch(); rows that yield no object go to
     * discard().
     */
    abstract val dataClass: Class<T>
    abstract val tag: String
    abstract fun queryPending(): List<LogEntry>
    /**
     * Builds one upload for one parsed batch; uploadBatch() deletes the batch's rows only after a
     * response from it reports success.
     */
    abstract fun getFlowable(dataList: List<T>): Flowable<CommonResponse>
    abstract fun discard(data: LogEntry)
    abstract fun deleteData(dataList: List<LogEntry>)

    override fun start() {
        // An interval of 100 ms or less leaves the consumer unscheduled, so consume() never runs
        // on its own.
        if (baseSetting.timeInterval <= 100) {
            Logger.d("%s timeInterval must great than100", tag)
            return
        }
        // The first tick fires one full interval after start rather than immediately, and each
        // tick runs consume() on the io scheduler.
        disposable = Observable.interval(baseSetting.timeInterval, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .subscribe({
                consume()
            }, { throwable ->
                Logger.error("%s consume exception:%s", tag, if (throwable is CompositeException) throwable.exceptions.toString() else throwable.message.toString())
            })
    }

    override fun stop() {
        // Does nothing when start() never scheduled or the subscription is already disposed.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        Logger.d("%s consume stop", tag)
    }

    /**
     * 抽样并分批上传待发送日志
     */
    override fun consume() {
        Logger.d("%s consume start", tag)
        // 根据配置查看当前网络环境是否允许上传
        if (!DeviceInfo.isNetworkTypeAllowed(baseSetting.uploadNetworkType)) {
            Logger.d("%s current network type can't upload log, uploadNetworkType:%s", tag, baseSetting.uploadNetworkType)
            return
        }
        // 网络不可达
        if (!NetworkUtils.isNetworkAvailable(MonitorManager.context)) {
            Logger.d("%s consume paused, network unreachable.", tag)
            return
        }
        // Sampling deletes the rows it does not pick, so it has to run after both network checks;
        // otherwise rows would be dropped with no upload attempt.
        val sampledList = sampleData()
        if (sampledList.isEmpty()) return
        // At most two batch uploads are subscribed at once. subscribe returns immediately, so
        // "consume end" is logged before the uploads finish. An error from any batch ends the
        // merged stream and cancels the rest.
        Flowable.merge(buildRequests(sampledList), 2)
                .observeOn(Schedulers.io())
                .subscribe({ response ->
                    Logger.d("%s consume response:%s, result:%s", tag, response.toString(), response.isSuccess)
                }, { throwable ->
                    // 消耗过程中的异常, 不写crashLog
                    Logger.error("%s consume exception:%s", tag, if (throwable is CompositeException) throwable.cause else throwable.message)
                }, {
                    Logger.d("%s consume finished", tag)
                })
        Logger.d("%s consume end", tag)
    }

    /**
     * 根据拆分后的数据构造多个请求
     */
    private fun buildRequests(sampledList: List<LogEntry>): List<Flowable<CommonResponse>> {
        var maxUploadCount = baseSetting.limitUploadCount
        val defaultMaxUpload = 20
        // A zero or negative limit falls back to 20 rows per request, which also keeps the modulo
        // and division below from dividing by zero.
        if (maxUploadCount <= 0) {
            maxUploadCount = defaultMaxUpload
        }
        // For example, 45 sampled rows with a limit of 20 give remainder 5 and ceil(45/20)=3
        // requests, covering index ranges 0–20, 20–40 and 40–45.
        val remainder = sampledList.size % maxUploadCount
        val requestCount = Math.ceil(sampledList.size.toDouble() / maxUploadCount).toInt()
        Logger.d("%s consume need send request count:%s", tag, requestCount)
        val requestList = ArrayList<Flowable<CommonResponse>>()
        for (i in 0 until requestCount) {
            val start = i * maxUploadCount
            val end = if (i == requestCount - 1 && remainder != 0) start + remainder else maxUploadCount + start
            requestList.add(uploadBatch(sampledList.subList(start, end)))
        }
        return requestList
    }

    /**
     * 抽样
     */
    private fun sampleData(): List<LogEntry> {
        val sampledList = ArrayList<LogEntry>()
        Logger.d("%s consume simpling rate:%s", tag, baseSetting.simplingRate)
        // A rate outside (0, 1] uploads nothing and leaves every pending row in place.
        if (baseSetting.simplingRate <= 0 || baseSetting.simplingRate > 1) return sampledList
        // 查询出来所有的待发送日志
        val pendingList = queryPending().toMutableList()
        Logger.d("%s consume query db data size:%s", tag, pendingList.size)
        if (pendingList.isEmpty()) return sampledList
        // A rate of exactly 1.0 skips the random draw and keeps every row, so nothing is deleted
        // here.
        if (baseSetting.simplingRate == 1.0) {
            sampledList.addAll(pendingList)
        } else {
            // For example, 45 pending rows at rate 0.5 give ceil(22.5)=23 picks, made without
            // replacement because each pick is removed from pendingList. The other 22 rows are
            // deleted below.
            val simplingCount = Math.ceil(pendingList.size * baseSetting.simplingRate).toInt()
            val random = Random()
            for (i in 0 until simplingCount) {
                val randomNumber = random.nextInt(pendingList.size)
                sampledList.add(pendingList.removeAt(randomNumber))
            }
            // 剩下的丢弃
            deleteData(pendingList)
        }
        Logger.d("%s consume, simpling data size:%s", tag, sampledList.size)
        return sampledList
    }

    /**
     * 上传日志
     */
    private fun uploadBatch(logList: List<LogEntry>): Flowable<CommonResponse> {
        // The missing service is reported as a stream error instead of a throw, so consume()'s
        // error handler logs it, and no row is parsed or deleted.
        if (MonitorManager.apiService == null) {
            return Flowable.error(IllegalStateException("please init sdk first!"))
        }
        val dataList = ArrayList<T>()
        logList.iterator().forEach { item ->
            val monitor = JsonUtils.fromJson(item.data, dataClass)
            // Rows for which fromJson yields null are handed one by one to discard() and never
            // uploaded.
            if (monitor != null) {
                dataList.add(monitor)
            } else {
                // 数据有问题的直接丢弃
                discard(item)
            }

        }
        // Failed as this batch's stream, so consume logs it and the interval keeps running.
        if (dataList.isEmpty()) {
            return Flowable.error(NoUploadPackageException(" no data to upload"))
        }
        return getFlowable(dataList)
                .doOnNext { response ->
                    if (response.isSuccess) {
                        // Deletes every row of the slice. A response whose isSuccess is false
                        // leaves the rows for a later tick.
                        deleteData(logList)
                    }
                }.retryWhen(RetryWithDelay(baseSetting.retryCount, baseSetting.retryDelayTime))
    }

}
