package com.priletor.android.monitor.cache

import com.priletor.android.monitor.domain.BufferPackageType

/**
 * 缓冲池组件
 */
interface PackageConsumer<T : BufferPackageType> {

    // 填装包
    fun accept(t: T)
}
