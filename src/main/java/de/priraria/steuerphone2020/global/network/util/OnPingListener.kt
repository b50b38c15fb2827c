/*
 * Receives each ping outcome; PingHelper passes false whenever a ping fails.
 */
package de.priraria.steuerphone2020.global.network.util

interface OnPingListener {
    fun onPing(isOnline: Boolean)
}
