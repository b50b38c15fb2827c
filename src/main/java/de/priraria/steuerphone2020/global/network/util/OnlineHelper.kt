/*
 * Decides reachability from two sources: the device's observed network state and the server flag
 * kept by the ping helper. The verify methods poll every three seconds and return success(true)
 * only once the condition holds. They never return a failure, so they can suspend indefinitely
 * while the device stays offline.
 */
package de.priraria.steuerphone2020.global.network.util

import de.priraria.steuerphone2020.global.common.INetworkStateHelper
import de.priraria.steuerphone2020.global.common.Resource
import de.priraria.steuerphone2020.global.common.logOpInfo
import kotlinx.coroutines.delay

class OnlineHelper(
    private val networkStateHelper: INetworkStateHelper,
    private val pingHelper: IPingHelper
) : IOnlineHelper {

    override fun isOffline(): Boolean {
        // A null network value alone is not treated as offline; only an explicit false or a failed
        // last ping counts.
        return networkStateHelper.whenOnlineStateChanged.value == false || !pingHelper.isServerOnline()
    }

    override fun isWifiConnected(): Boolean {
        return networkStateHelper.isWifiConnected()
    }

    override suspend fun verifyOnline(): Resource<Boolean> {
        logOpInfo("OnlineHelper verifyOnline() called")
        while (isOffline()) {
            delay(delay)
        }
        return Resource.success(true)
    }

    override suspend fun verifyWifi(): Resource<Boolean> {
        logOpInfo("OnlineHelper verifyWifi() called")
        while (!isWifiConnected()) {
            delay(delay)
        }
        return Resource.success(true)
    }

    val delay: Long
        get() = 3000L

}
