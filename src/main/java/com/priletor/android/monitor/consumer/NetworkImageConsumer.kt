/*
 * Routes network image rows through the shared sample and batch upload cycle. Pending rows come
 * from queryImages, are parsed into NetworkImage, are uploaded per batch inside a
 * NetworkImagePackage through uploadNetworImage, and are removed with deleteImage or deleteImages.
 */
package com.priletor.android.monitor.consumer

import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.database.LogEntry
import com.priletor.android.monitor.database.MonitorDatabase
import com.priletor.android.monitor.domain.CommonResponse
import com.priletor.android.monitor.domain.NetworkImagePackage
import com.priletor.android.monitor.domain.network.NetworkImage
import com.priletor.android.monitor.domain.settings.BaseSetting
import com.priletor.android.monitor.network.CommonParams
import io.reactivex.Flowable

/**
 * 消费网络图片信息
 */
class NetworkImageConsumer(image: BaseSetting) : BaseConsumer<NetworkImage>(image) {


    /**
     * Appears as the first argument in every log line from the base consumer.
     */
    override val tag: String
        get() = NetworkImageConsumer::class.java.simpleName

    override fun queryPending(): List<LogEntry> = MonitorDatabase.instance.queryImages()


    override val dataClass: Class<NetworkImage>
        get() = NetworkImage::class.java

    /**
     * The whole batch goes out in one package, one request per batch.
     */
    override fun getFlowable(dataList: List<NetworkImage>): Flowable<CommonResponse> =
            MonitorManager.apiService
                    .uploadNetworImage(NetworkImagePackage(dataList), CommonParams.getCache(null))

    /**
     * Receives a single row whose data yields no NetworkImage object.
     */
    override fun discard(data: LogEntry) {
        MonitorDatabase.instance.deleteImage(data)
    }

    override fun deleteData(dataList: List<LogEntry>) {
        MonitorDatabase.instance.deleteImages(dataList)
    }

}
