/*
 * Wraps an OkHttp request body so that upload progress is pushed to an RxJava FlowableEmitter
 * while the body is written. contentLength records the total in the shared UploadProgress. writeTo
 * routes the bytes through a counting ForwardingSink, and each counted write asks UploadProgress
 * whether to emit.
 */
package com.priletor.android.monitor.domain

import io.reactivex.FlowableEmitter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class ProgressRequestBody() : RequestBody() {
  lateinit var sink: BufferedSink
  lateinit var progressInfo: UploadProgress
  lateinit var requestBody: RequestBody
  var emitter: FlowableEmitter<UploadProgress>? = null

  constructor(requestBody: RequestBody, emitter: FlowableEmitter<UploadProgress>?) : this() {
    this.requestBody = requestBody
    this.emitter = emitter
    this.progressInfo = UploadProgress()
  }

  /**
   * Must run before writeTo for completion to fire, since it sets the total that the counter is
   * compared to.
   */
  override fun contentLength(): Long {
    progressInfo.totalBytes = requestBody.contentLength()
    return progressInfo.totalBytes
  }

  override fun contentType(): MediaType? {
    return requestBody.contentType()
  }

  override fun writeTo(sink: BufferedSink?) {
    // A Buffer sink gets the body directly, with no counting and no emissions.
    if (sink is Buffer) {
      this.requestBody.writeTo(sink)
      return
    }

    // each write (a retry or a redirect too) goes to the sink it is handed, counted from zero
    this.sink = Okio.buffer(sink?.let { wrapSink(it) })
    progressInfo.bytesWritten = 0

    requestBody.writeTo(this.sink)

    this.sink.flush()
  }

  private fun wrapSink(sink: Sink): Sink {
    return object : ForwardingSink(sink) {
      override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)

        progressInfo.bytesWritten += byteCount
        if (progressInfo.shouldEmit()) emitter?.onNext(progressInfo)
        // all uploaded then complete
        if( progressInfo.bytesWritten == progressInfo.totalBytes) emitter?.onComplete()
      }
    }
  }
}
