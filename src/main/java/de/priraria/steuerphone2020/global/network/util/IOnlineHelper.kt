/*
 * Declares instant connectivity checks and suspending verifications; OnlineHelper's verify methods
 * suspend until the condition holds.
 */
package de.priraria.steuerphone2020.global.network.util

import de.priraria.steuerphone2020.global.common.Resource

interface IOnlineHelper {
    fun isOffline(): Boolean
    fun isWifiConnected(): Boolean
    suspend fun verifyOnline(): Resource<Boolean>
    suspend fun verifyWifi(): Resource<Boolean>
}
