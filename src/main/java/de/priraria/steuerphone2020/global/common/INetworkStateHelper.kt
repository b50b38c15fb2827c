package de.priraria.steuerphone2020.global.common

import androidx.lifecycle.LiveData

/**
 * Connectivity checks behind an interface. In NetworkStateHelper, isWifiConnected also returns
 * true for a reachable ethernet network.
 */
interface INetworkStateHelper {
    /**
     * LiveData that holds and returns the online state of the device if the onlineState has changed.
     */
    val whenOnlineStateChanged: LiveData<Boolean>

    /**
     * Checks whether the WiFi Network is currently up AND it needs to pass some additional checks for reliability and
     * to avoid WiFi networks that have no reachable gateways or no connectivity.
     *
     * @return `true` if WiFi is connected, `false` if not
     */
    fun isWifiConnected(): Boolean
}
