/*
 * Declares the server-reachability flag, a single listener, and one-off or repeating pings for a
 * tax year.
 */
package de.priraria.steuerphone2020.global.network.util

interface IPingHelper {
    fun isServerOnline(): Boolean
    fun setServerOnline(isOnline: Boolean)
    fun registerPingListener(listener: OnPingListener)
    suspend fun pingOnce(taxYear: Int)
    suspend fun startPing(taxYear: Int)
}
