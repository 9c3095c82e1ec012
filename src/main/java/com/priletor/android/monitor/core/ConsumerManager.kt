/*
 * Builds the network and log-upload consumers that the settings enable, then starts or stops them
 * as groups. init must run first: it fills two maps keyed by consumer class name, so each kind
 * appears at most once. The start methods only iterate what init registered. Each group has its
 * own started flag, so repeated start calls are ignored until stopConsumers resets both flags.
 */
package com.priletor.android.monitor.core

import android.support.v4.util.ArrayMap
import com.calravo.core.utils.log.Logger
import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.consumer.Consumer
import com.priletor.android.monitor.consumer.LogUploader
import com.priletor.android.monitor.consumer.NetworkDiagnoseConsumer
import com.priletor.android.monitor.consumer.NetworkExceptionConsumer
import com.priletor.android.monitor.consumer.NetworkHijackConsumer
import com.priletor.android.monitor.consumer.NetworkImageConsumer
import com.priletor.android.monitor.consumer.NetworkOverviewConsumer
import com.priletor.android.monitor.domain.settings.SettingsData

class ConsumerManager(private val settingsData: SettingsData) {

    /**
     * Set by startNetworkConsumers and cleared by stopConsumers, so the same consumers are not
     * started twice.
     */
    private var networkStarted = false

    private var logStarted = false

    /**
     * Keyed by the consumer's class name, so registering the same kind again replaces the earlier
     * instance.
     */
    private val networkConsumers = ArrayMap<String, Consumer>()

    private val logConsumers = ArrayMap<String, Consumer>()

    fun init() {
        Logger.log("%s init start",ConsumerManager::class.java.simpleName)
        initNetworkConsumers()
        initLogConsumers()
        Logger.log("%s init finish",ConsumerManager::class.java.simpleName)
    }

    private fun initNetworkConsumers() {
        registerNetworkConsumers()
    }

    private fun registerNetworkConsumers() {
        // With no network section in the settings, no network consumers are registered and
        // startNetworkConsumers does nothing.
        val network = settingsData.network ?: return
        if (network.overview.enable) {
            networkConsumers[NetworkOverviewConsumer::class.java.name] = NetworkOverviewConsumer(network.overview)
            Logger.log("%s enable network overview consumer",ConsumerManager::class.java.simpleName)
        }
        if (network.exception.enable) {
            networkConsumers[NetworkExceptionConsumer::class.java.name] = NetworkExceptionConsumer(network.exception)
            Logger.log("%s enable network exception consumer",ConsumerManager::class.java.simpleName)
        }
        if(network.image.enable){
            networkConsumers[NetworkImageConsumer::class.java.name] = NetworkImageConsumer(network.image)
            Logger.log("%s enable network image consumer",ConsumerManager::class.java.simpleName)
        }
        if(network.diagnose.enable){
            networkConsumers[NetworkDiagnoseConsumer::class.java.name] = NetworkDiagnoseConsumer(network.diagnose)
            Logger.log("%s enable network diagnose consumer",ConsumerManager::class.java.simpleName)
        }
        if(network.hijack.enable){
            networkConsumers[NetworkHijackConsumer::class.java.name] = NetworkHijackConsumer(network.hijack)
            Logger.log("%s enable network hijack consumer",ConsumerManager::class.java.simpleName)
        }
    }

    private fun initLogConsumers() {
        registerLogConsumer()
    }

    private fun registerLogConsumer(){
        val log = settingsData.log
        val logUploader = log.upload
        val configuration = MonitorManager.configuration
        // Depends on MonitorManager.configuration being set before init; if it is still null, no
        // log consumer is registered.
        if(logUploader == null || configuration == null) return

        // Both conditions must hold, so an enabled uploader with an empty path list registers
        // nothing.
        if(logUploader.enable && configuration.logFilePaths.isNotEmpty()){
            logConsumers[LogUploader::class.java.name] = LogUploader(configuration.logFilePaths,logUploader)
            Logger.log("%s enable log upload consumer",ConsumerManager::class.java.simpleName)
        }
    }

    fun startLogConsumers() {
        if(logStarted) return

        // Log consumers are triggered with consume() rather than start().
        logConsumers.entries.forEach { it.value.consume() }
        logStarted = true
    }

    fun startNetworkConsumers() {
        if(networkStarted) return

        networkConsumers.entries.forEach { it.value.start() }
        networkStarted = true
    }

    /**
     * Stops every registered consumer whether or not its group was started, then clears both flags
     * so each group can be started again.
     */
    fun stopConsumers() {
        networkConsumers.entries.forEach { it.value.stop() }
        networkStarted = false

        logConsumers.entries.forEach{it.value.stop()}
        logStarted = false

    }

}
