/*
 * Tracks upload bytes and derives percentages and emit decisions.
 */
package com.priletor.android.monitor.domain

import java.text.NumberFormat
import java.util.Locale

class UploadProgress(var bytesWritten: Long = 0, var totalBytes: Long = 0) {
  val percent: Float get() {
    val instance = NumberFormat.getInstance(Locale.US)
    instance.maximumFractionDigits = 2
    // Two decimals in US format so toFloat parses it; 1 of 3 bytes gives 33.33.
    val f = if (totalBytes == 0L) 0F else bytesWritten * 100f / totalBytes
    val s = instance.format(f)
    return s.toFloat()
  }
  private var lastPercent = 0
  fun shouldEmit(): Boolean {
    val percent = (bytesWritten *100f / totalBytes).toInt()
    // Even percents pass: 4 gives 8%4=0, 3 gives 6%4=2.
    val mod = percent*2%4
    val shouldEmit = percent > 0 && percent > lastPercent && mod == 0
    this.lastPercent = percent
    return shouldEmit;
  }
}
