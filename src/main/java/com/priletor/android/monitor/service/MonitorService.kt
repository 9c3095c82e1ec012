/*
 * Runs the monitoring consumers in the background from a SettingsData sent as the serializable
 * "data" extra of a start command. Each start command that carries that extra stops any current
 * ConsumerManager, builds a new one from the settings, and initialises it before starting its log
 * and network consumers. onDestroy stops whichever manager is current, and binding returns a
 * binder that exposes no methods.
 */
package com.priletor.android.monitor.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.priletor.android.monitor.core.ConsumerManager
import com.priletor.android.monitor.domain.settings.SettingsData
import com.calravo.core.utils.log.Logger

class MonitorService : Service() {

    companion object {}

    lateinit var settingsData: SettingsData
    lateinit var consumerManager: ConsumerManager

    override fun onCreate() {
        super.onCreate()
        Logger.log("monitor service onCreate()")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log("monitor service onStartCommand")
        intent?.run {
            extras?.run {
                val settingData = getSerializable("data")
                if (settingData != null) {
                    // The cast throws if the "data" extra is a Serializable of another type.
                    this@MonitorService.settingsData = settingData as SettingsData
                    // Each start command with data stops the previous manager before replacing it.
                    if (this@MonitorService::consumerManager.isInitialized)
                        consumerManager.stopConsumers()
                    consumerManager = ConsumerManager(settingsData)
                    // init() runs before either group of consumers is started on the new manager.
                    consumerManager.run {
                        init()
                        startLogConsumers()
                        startNetworkConsumers()
                    }

                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return MonitorBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the service can be destroyed before any start command carried settings.
        if (::consumerManager.isInitialized)
            consumerManager.stopConsumers()
        Logger.log("monitor service onDestroy()")
    }


    /**
     * Has no members, so a bound client gets nothing to call through it.
     */
    inner class MonitorBinder() : Binder()

}
