/*
 * Reads device facts for the monitor through the companion DeviceInfoReader: screen size,
 * distribution channel, last known location, local IP and network type. Each value is fetched anew
 * through MonitorManager.context on every access, except the location, which is kept in a private
 * field once a fix is found. Screen metrics and the channel fall back to defaults or an empty
 * string when they are unavailable.
 */
package com.priletor.android.monitor.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.priletor.android.monitor.MonitorManager
import com.calravo.core.utils.net.NetworkUtils
import com.meituan.android.walle.WalleChannelReader
import com.calravo.core.utils.log.Logger

/**
 * 手机设备信息
 */
class DeviceInfo {

    companion object DeviceInfoReader {
        val reader get() = this
        /**
         * Cached "longitude,latitude" text; empty until a fix is stored.
         */
        private var location: String = ""

        val screenWidth
            get() = displayMetrics.widthPixels
        val screenHeight
            get() = displayMetrics.heightPixels

        /**
         * Height comes first, e.g. "1920*1080" for a 1080-wide, 1920-tall screen.
         */
        val screenResolution: String get() = "$screenHeight*$screenWidth"

        /**
         * Builds new metrics on each call; with no default display it uses defaults, and after an
         * exception it returns them unfilled.
         */
        private val displayMetrics: DisplayMetrics get() {
            val dm = DisplayMetrics()
            try {
                val windowManager = MonitorManager.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val defaultDisplay = windowManager.defaultDisplay
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(dm)
                } else {
                    dm.setToDefaults()
                }
            } catch (e: Exception) {
                Logger.error(e.message.toString())
            }
            return dm
        }

        @SuppressLint("MissingPermission", "HardwareIds")
        private fun getLastLocation(): Location? {
            // Below M the runtime check is skipped; from M on, either fine or coarse permission is
            // enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(MonitorManager.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MonitorManager.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null
                }
            }
            var location: Location? = null
            val manager = MonitorManager.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            manager.let {
                val providers = it.allProviders
                // The network provider wins over GPS; a provider with no cached fix gives null.
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    location = it.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    location = it.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                }
            }
            return location
        }

        val channel: String
            get() {
                var channel = ""
                // A null channel becomes the empty string.
                val tempChannel = WalleChannelReader.getChannel(MonitorManager.context) ?: ""
                if (!TextUtils.isEmpty(tempChannel)) {
                    channel = tempChannel
                }
                return channel
            }

        private fun storeLocation(s: String) {
            location = s
        }

        private val cachedLocation: String
            get() = location

        val locationString: String
            get() {
                // A stored fix is reused for the rest of the process.
                if (cachedLocation.isNotEmpty()) {
                    return cachedLocation
                }
                val location = getLastLocation()
                // With no permission or no fix nothing is stored, so the result is empty and the
                // next call tries again.
                location?.let {
                    storeLocation("${it.longitude},${it.latitude}")
                }
                return cachedLocation
            }

        /**
         * Type 0 allows only wifi, type 1 allows wifi or mobile, and any other type gives false;
         * on a "mobile" network type 1 gives true and type 0 gives false.
         */
        fun isNetworkTypeAllowed(type: Int): Boolean {
            var hasNetwork = false
            when (type) {
                0 -> return NetworkUtils.getNetworkType(MonitorManager.context) == "wifi"
                1 -> {
                    val network = NetworkUtils.getNetworkType(MonitorManager.context)
                    hasNetwork = "wifi" == network || "mobile" == network
                }
                else -> {}
            }
            return hasNetwork
        }

        val ipAddress: String get() = NetworkUtils.getLocalIpAddress(MonitorManager.context)
        fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(MonitorManager.context)
    }
}
