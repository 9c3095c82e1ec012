/*
 * Receives an upload's start, integer progress, result with code, or error.
 */
package com.priletor.android.monitor.domain

interface UploadCallback<in T> {
  fun onStart()
  fun onProgress(progress: Int)
  fun onResult(data: T, code: Int)
  fun onError(err: Throwable)
}
