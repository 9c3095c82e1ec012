/*
 * Five data classes, one per kind of network record, each holding only a data list. equals and
 * hashCode compare those lists element by element.
 */
package com.priletor.android.monitor.domain

import com.priletor.android.monitor.domain.network.NetworkDiagnose
import com.priletor.android.monitor.domain.network.NetworkException
import com.priletor.android.monitor.domain.network.NetworkHijack
import com.priletor.android.monitor.domain.network.NetworkImage
import com.priletor.android.monitor.domain.network.NetworkOverview

/** JSON bodies of the network uploads: one batch of records each. */
data class NetworkOverviewPackage(val data: List<NetworkOverview>)

data class NetworkExceptionPackage(val data: List<NetworkException>)

data class NetworkImagePackage(val data: List<NetworkImage>)

data class NetworkHijackPackage(val data: List<NetworkHijack>)

data class NetworkDiagnosePackage(val data: List<NetworkDiagnose>)
