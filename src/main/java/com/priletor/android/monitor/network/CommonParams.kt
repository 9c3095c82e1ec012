/*
 * Builds the query parameters sent with monitor API calls: fixed device facts are collected once
 * into a shared cache, per-call values are added each time, caller values override everything, and
 * a signature over the sorted result is appended last.
 */
package com.priletor.android.monitor.network

import android.os.Build

import com.priletor.android.monitor.MonitorManager
import com.priletor.android.monitor.device.DeviceInfo
import com.priletor.security.encryption.EncryptionHelper
import com.calravo.core.utils.device.DeviceUtils
import com.calravo.core.utils.net.NetworkUtils

import java.util.TreeMap

class CommonParams {
    companion object {

        /**
         * Filled on first use and never cleared, so later changes to extendParams never reach it.
         */
        private val cache = hashMapOf<String , String>()

        fun getCache(param: Map<String, String>?) = buildParams(param)

        private fun getCache() : HashMap<String,String>{
            return cache
        }

        /**
         * 构建公共请求参数
         */
        fun buildParams(param: Map<String, String>?): Map<String, String> {
            fillCommonParams()
            val params = hashMapOf<String, String>()

            params["ts"] = (System.currentTimeMillis() / 1000).toString()
            //网络
            params["nt"] = NetworkUtils.getNetworkTypeDetail(MonitorManager.context)
            params["ll"] = DeviceInfo.locationString

            params.putAll(getCache())
            //附加或者更新
            if (param != null) {
                // Applied after the cache and the computed values, so a caller key such as ts
                // replaces the computed one.
                params.putAll(param)
            }
            // Computed before sg is put in, so the signature never covers itself.
            params["sg"] = sign(params)
            return params
        }


        private fun fillCommonParams() {
            if(getCache().size == 0){
                cache["cv"] = DeviceUtils.getVersionNameAndVersionCode(MonitorManager.context)
                cache["os"] = DeviceUtils.getPlatform()
                cache["ov"] = Build.VERSION.RELEASE
                cache["sc"] = DeviceInfo.screenResolution
                cache["ch"] = DeviceInfo.channel
                cache["pn"] = MonitorManager.context.packageName
                cache["im"] = DeviceUtils.getImei(MonitorManager.context)
                cache["bd"] = DeviceUtils.getBrand() + "/" + DeviceUtils.getModel()

                // Merged last, so extra parameters can replace any of the standard keys above.
                if(MonitorManager.configuration.extendParams != null){
                    cache.putAll(MonitorManager.configuration.extendParams!!)
                }

            }
        }


        /**
         * 获取签名
         */
        private fun sign(map: Map<String, String>): String {
            val builder = StringBuilder()
            // Sorting by key makes the signature independent of map order: {b=2, a=1} is
            // concatenated as a1b2.
            val treeMap = TreeMap<String, String>(map)

            for ((key, value) in treeMap) {
                builder.append(key).append(value)
            }
            return EncryptionHelper.encrypt("APP_API_SIGN_SECRET", builder.toString()).lowercase()
        }

    }
}
