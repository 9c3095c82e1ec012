/*
 * Wraps one private SharedPreferences file for string reads and writes; SETTINGS_KEY names the
 * settings entry.
 */
package com.priletor.android.monitor.database

import android.content.Context
import android.content.SharedPreferences

object MonitorPrefs {
  private val prefsName = "monitor_sp"
  val SETTINGS_KEY = "monitor_settings"

  /**
   * Writes synchronously with commit and returns whether the write reached storage.
   */
  fun putString(context: Context, key: String, value: String): Boolean {
    return  getPreferences(context).edit().putString(key, value).commit()
  }

  fun getString(context: Context, key: String, default: String): String {
    return  getPreferences(context).getString(key, default)
  }

  fun getPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
  }
}
