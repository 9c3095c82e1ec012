/*
 * Gives OkHttp a fresh NetworkEventListener for each call, so timing state for one call stays
 * separate from every other call.
 */
package com.priletor.android.monitor.eventlistener

import okhttp3.Call
import okhttp3.EventListener

class NetworkEventListenerFactory : EventListener.Factory {
    companion object {
        @JvmStatic
        fun create(): NetworkEventListenerFactory = NetworkEventListenerFactory()
    }

    override fun create(call: Call?): EventListener = NetworkEventListener()

}
