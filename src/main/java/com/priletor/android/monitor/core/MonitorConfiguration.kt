/*
 * Holds the monitor's settings as read-only properties, taken from a Builder when build() is
 * called. The constructor is private, so instances come only from Builder.build(). toBuilder goes
 * the other way: it seeds a new Builder from an existing configuration so that a changed copy can
 * be built. The Builder starts from defaults in its no-argument constructor, and each setter
 * returns the Builder for chaining.
 */
package com.priletor.android.monitor.core

import android.text.TextUtils
import com.priletor.android.monitor.domain.settings.DefaultSettings
import com.priletor.android.monitor.domain.settings.SettingsData
import com.priletor.core.json.JsonUtils
import com.priletor.core.network.retrofit.RetrofitConfig
import com.calravo.core.utils.activity.Preconditions

class MonitorConfiguration private constructor(builder: Builder) {

    /**
     * Each property reads the matching Builder getter once at construction, so later setter calls
     * on the Builder don't change this instance.
     */
    val enable = builder.getEnable()

    val networkManager = builder.getNetworkManager()

    val logFilePaths = builder.getLogFilePaths()

    val extendParams = builder.getExtendParams()

    val settingsData = builder.getSettingsData()

    val debug = builder.getDebug()

    fun toBuilder() = Builder(this)

    companion object {}

    class Builder {
        private var enable: Boolean

        private var networkManager: RetrofitConfig

        private var logFilePaths: List<String>

        private var extendParams: Map<String, String>

        private var settingsData: SettingsData

        private var debug: Boolean

        /**
         * Defaults are disabled, a freshly built RetrofitConfig, no log paths, no extra params,
         * the default settings and debug off. The !! throws if DefaultSettings yields no data.
         */
        constructor() {
            enable = false
            networkManager = RetrofitConfig.RetrofitConfigBuilder().build()
            logFilePaths = ArrayList<String>()
            extendParams = LinkedHashMap()
            settingsData = DefaultSettings.buildDefault().data!!
            debug = false
        }

        /**
         * Delegates to this() first so every field has its default, then overwrites those fields
         * with the configuration's values.
         */
        constructor(configuration: MonitorConfiguration) : this() {
            enable = configuration.enable
            networkManager = configuration.networkManager
            logFilePaths = configuration.logFilePaths
            extendParams = configuration.extendParams
            settingsData = configuration.settingsData
        }

        fun getEnable(): Boolean {
            return enable
        }

        fun getNetworkManager(): RetrofitConfig {
            return networkManager
        }

        fun getLogFilePaths(): List<String> {
            return logFilePaths
        }

        fun getExtendParams(): Map<String, String> {
            return extendParams
        }

        fun getSettingsData(): SettingsData {
            return settingsData
        }

        fun getDebug(): Boolean {
            return debug
        }

        fun setEnable(enable:Boolean):Builder{
            this.enable = enable
            return this
        }

        fun setNetworkManager(networkManager: RetrofitConfig):Builder {
            Preconditions.checkNotNull(networkManager, "networkManager can't be null.")
            this.networkManager = networkManager
            return this
        }

        fun setLogFilePaths(logFilePaths:List<String>):Builder {
            // Blank entries are dropped, so ["app.log", " ", ""] becomes ["app.log"]. An all-blank
            // list ends up empty, which makes ConsumerManager skip the log uploader.
            this.logFilePaths = logFilePaths.filter { false == it.isBlank() }
            return this
        }

        fun setExtendParams(extendParams:Map<String,String>):Builder {
            Preconditions.checkNotNull(extendParams, "extendParams can't be null.")
            this.extendParams = extendParams
            return this
        }

        /**
         * Null, empty or unparseable JSON keeps the current settingsData as a copy with its enable
         * flag off, so a configuration built from it is untouched. A successfully parsed object
         * replaces settingsData entirely.
         */
        fun setSettingsFromJson(settingsJson:String?):Builder {
            if(TextUtils.isEmpty(settingsJson)){
                settingsData = settingsData.copy(enable = false)
            }else{
                val settings = JsonUtils.fromJson(settingsJson,SettingsData::class.java)
                if (settings == null) {
                    settingsData = settingsData.copy(enable = false)
                }else{
                    this.settingsData = settings
                }
            }

            return this
        }

        /**
         * Unlike setSettingsFromJson, this stores settingsData as given and leaves its enable flag
         * untouched.
         */
        fun setSettingsData(settingsData: SettingsData):Builder {
            this.settingsData = settingsData
            return this
        }

        fun build() = MonitorConfiguration(this)

    }

}
