/*
 * Single time source for the wall clock, in epoch milliseconds.
 */
package com.priletor.android.monitor.device

object Clock {
  fun currentTimeMillis() = System.currentTimeMillis()
}
