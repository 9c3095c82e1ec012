/*
 * Queues network monitoring records from callers and hands them, on a background thread, to the
 * reporter registered for each record's type. init registers one reporter per enabled network
 * setting in an ItemCache keyed by reporter class name. The offer methods enqueue a record only
 * when its reporter is registered. startProducing runs one loop that blocks on the queue and
 * dispatches each record, while stop ends the loop, clears the registry and discards queued
 * records.
 */
package com.priletor.android.monitor.core

import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.cache.DiagnoseReporter
import com.priletor.android.monitor.cache.ExceptionReporter
import com.priletor.android.monitor.cache.HijackReporter
import com.priletor.android.monitor.cache.ImageReporter
import com.priletor.android.monitor.cache.ItemCache
import com.priletor.android.monitor.cache.OverviewReporter
import com.priletor.android.monitor.cache.PackageConsumer
import com.priletor.android.monitor.domain.BufferPackageType
import com.priletor.android.monitor.domain.network.NetworkDiagnose
import com.priletor.android.monitor.domain.network.NetworkException
import com.priletor.android.monitor.domain.network.NetworkHijack
import com.priletor.android.monitor.domain.network.NetworkImage
import com.priletor.android.monitor.domain.network.NetworkOverview
import com.priletor.android.monitor.domain.settings.SettingsData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingDeque

class ProducerManager(private val settingsData: SettingsData) {

    /**
     * Written by stop on the caller's thread and read by the draining loop on the background
     * thread, so it is volatile for the loop to see the change.
     */
    @Volatile
    private var running = true

    private lateinit var disposable: Disposable

    private val registry = ItemCache()

    /**
     * Unbounded deque, so offer never fails for capacity; callers add records and the single
     * background loop removes them.
     */
    private val bufferQueue = LinkedBlockingDeque<BufferPackageType>()

    fun init() {
        Logger.log("%s init start",ProducerManager::class.java.simpleName)
        initProducers()
        Logger.log("%s init finish",ProducerManager::class.java.simpleName)
    }

    private fun initProducers() {
        // Without a network section nothing is registered, so every offer method returns without
        // queueing.
        val network = settingsData.network ?: return
        if (network.overview.enable) {
            registry.putItem(OverviewReporter::class.java.name, OverviewReporter(network.overview))
            Logger.log("%s enable network baseSetting producer",ProducerManager::class.java.simpleName)
        }
        if (network.exception.enable) {
            registry.putItem(ExceptionReporter::class.java.name, ExceptionReporter(network.exception))
            Logger.log("%s enable network exception producer",ProducerManager::class.java.simpleName)
        }
        if (network.image.enable) {
            registry.putItem(ImageReporter::class.java.name, ImageReporter(network.image))
            Logger.log("%s enable network image producer",ProducerManager::class.java.simpleName)
        }
        if (network.diagnose.enable) {
            registry.putItem(DiagnoseReporter::class.java.name, DiagnoseReporter(network.diagnose))
            Logger.log("%s enable network diagnose producer",ProducerManager::class.java.simpleName)
        }
        if (network.hijack.enable) {
            registry.putItem(HijackReporter::class.java.name, HijackReporter(network.hijack))
            Logger.log("%s enable network hijack producer",ProducerManager::class.java.simpleName)
        }
    }

    /**
     * Observable.just emits the queue once, and doOnNext then runs the whole draining loop on a
     * new thread, so the subscription stays active until that loop ends. Records offered after
     * init but before this call wait in the queue.
     */
    fun startProducing() {
        // Drains the queue on a background scheduler until stop() is called
        disposable = Observable.just(bufferQueue)
                .observeOn(Schedulers.newThread())
                .doOnNext { consumeQueue(it) }
                .doOnError {
                    Logger.log("%s produce buffer package queue data failed, exception:%s",ProducerManager::class.java.simpleName
                            ,it.message)
                }
                .subscribe()
        Logger.log("%s producer stop",ProducerManager::class.java.simpleName)
    }

    // Blocks on the queue and hands each package to the producer registered for its type
    private fun consumeQueue(bufferQueue: LinkedBlockingDeque<BufferPackageType>) {
        while (running) {
            // take blocks until a record arrives, so the running flag is only rechecked after each
            // record.
            val data = bufferQueue.take()
            data?.let {
                // A record whose type has no registered producer is skipped.
                val producer = registry.getItem(it.getBufferPackageType())
                (producer as PackageConsumer<BufferPackageType>?)?.accept(it)
            }
        }
    }

    /**
     * startProducing must have been called first, because disposable is lateinit and is read here.
     */
    fun stop() {
        running = false
        if (false==disposable.isDisposed) {
            disposable.dispose()
        }
        // Once the registry is cleared, every offer method finds no reporter and drops its record.
        registry.clear()
        bufferQueue.clear()
        Logger.log("%s producer stop",ProducerManager::class.java.simpleName)
    }

    fun offerOverview(data: NetworkOverview) {
        registry.getItem(OverviewReporter::class.java.name) ?: return
        bufferQueue.offer(data)
    }

    fun offerException(data: NetworkException) {
        registry.getItem(ExceptionReporter::class.java.name) ?: return
        bufferQueue.offer(data)
    }

    fun offerImage(data:NetworkImage){
        registry.getItem(ImageReporter::class.java.name) ?: return
        bufferQueue.offer(data)
    }

    fun offerDiagnose(data:NetworkDiagnose){
        registry.getItem(DiagnoseReporter::class.java.name) ?: return
        bufferQueue.offer(data)
    }

    fun offerHijack(data:NetworkHijack){
        registry.getItem(HijackReporter::class.java.name) ?: return
        // A hijack record with a null or blank hostname is dropped even when its reporter is
        // registered.
        if(data.hostname.isNullOrBlank()) return
        bufferQueue.offer(data)
    }

}
