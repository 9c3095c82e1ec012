/*
 * Consumer for items through onNext and an end signal through onComplete.
 */
package com.priletor.android.monitor.domain

interface DataCallback <in T> {
  fun onNext(data: T)
  fun onComplete()
}
