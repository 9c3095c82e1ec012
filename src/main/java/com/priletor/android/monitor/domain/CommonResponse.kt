package com.priletor.android.monitor.domain

/**
 * The monitor server's reply to every upload: status 0 is success.
 */
data class CommonResponse(var status: Int = -1, var info: String = "") {
    val isSuccess: Boolean
        get() = status == 0
}
