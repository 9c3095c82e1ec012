package com.priletor.android.monitor.device

/**
 * Hosts a diagnosis skips: local and literal-address hosts, which have no DNS or route to report.
 */
object HostFilter {
    private val ignored = setOf("localhost", "127.0.0.1", "0.0.0.0", "::1")

    fun isIgnored(hostname: String): Boolean {
        val host = hostname.trim().lowercase()
        return host.isEmpty() || host in ignored || host.matches(Regex("[0-9.]+|\\[?[0-9a-f:]+]?"))
    }
}
