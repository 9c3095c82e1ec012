package com.priletor.android.monitor.domain.settings

import java.io.Serializable

/**
 * The monitor settings (the app's monitor_settings JSON), handed to MonitorService as "data".
 */
data class SettingsData(var enable: Boolean = false,
                        var uploadHost: String = "",
                        var network: SettingsNetwork? = null,
                        var webview: SettingsWebview? = null,
                        var log: SettingsLog = SettingsLog()) : Serializable

data class SettingsNetwork(var overview: BaseSetting = BaseSetting(),
                           var exception: BaseSetting = BaseSetting(),
                           var image: BaseSetting = BaseSetting(),
                           var hijack: BaseSetting = BaseSetting(),
                           var diagnose: BaseSetting = BaseSetting()) : Serializable

data class SettingsWebview(var overview: BaseSetting = BaseSetting(),
                           var exception: BaseSetting = BaseSetting()) : Serializable

data class SettingsLog(var upload: BaseSetting? = null) : Serializable

/**
 * One kind's switch and upload rules: timeInterval and retryDelayTime in ms, uploadNetworkType 0 =
 * wifi only, 1 = wifi or mobile; udpDns/httpDns are the resolvers a diagnosis asks.
 */
data class BaseSetting(var enable: Boolean = false,
                       var timeInterval: Long = 0,
                       var uploadNetworkType: Int = 0,
                       var limitUploadCount: Int = 0,
                       var retryCount: Int = 0,
                       var retryDelayTime: Int = 0,
                       var udpDns: MutableList<String>? = null,
                       var httpDns: MutableList<String>? = null,
                       var simplingRate: Double = 0.0) : Serializable

data class SettingResponse(var status: Int = -1, var info: String = "", var data: SettingsData? = null) {
    val isSuccess: Boolean
        get() = status == 0

    fun hasData() = data != null
}
