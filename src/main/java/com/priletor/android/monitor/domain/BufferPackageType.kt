package com.priletor.android.monitor.domain

/**
 * A record queued for the reporters: the key names the cache.*Reporter class that stores it.
 */
interface BufferPackageType {
    fun getBufferPackageType(): String
}
