package com.priletor.android.monitor.consumer

/**
 * Description: 日志消费者 <br>
 */
interface Consumer {

    /**
     * start schedules periodic consume calls and stop cancels them.
     */
    fun start()
    fun consume()
    fun stop()
}
