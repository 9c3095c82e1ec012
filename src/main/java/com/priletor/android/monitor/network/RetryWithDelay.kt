/*
 * Acts as a retryWhen handler that maps each error to a timer, which triggers resubscription, or
 * to the same error, which ends the chain.
 */
package com.priletor.android.monitor.network

import io.reactivex.Flowable
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class RetryWithDelay(private val maxRetryCount: Int, private val delayTime: Int) : Function<Any, Publisher<*>> {

    /**
     * Held on the instance and never reset, so it counts retries across every error stream this
     * instance handles; with maxRetryCount 2, the third qualifying error passes through.
     */
    private var retryCount: Int = 0

    @Throws(Exception::class)
    override fun apply(t: Any): Publisher<*> {
        return createRetryPublisher(t as Flowable<Throwable>)
    }

    // Retries timeouts and I/O errors up to maxRetryCount times, waiting delayTime ms before each retry
    @Throws(Exception::class)
    fun createRetryPublisher(flowable: Flowable<Throwable>): Publisher<*> = flowable.flatMap { throwable ->
        if (retryCount < maxRetryCount && (throwable is TimeoutException || throwable is IOException)) {
            retryCount++
            Flowable.timer(delayTime.toLong(), TimeUnit.MILLISECONDS)
        } else {
            Flowable.error<Throwable>(throwable)
        }
    }
}
