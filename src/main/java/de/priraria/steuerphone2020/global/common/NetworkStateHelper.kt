/*
 * Reports network state in two ways: an on-demand check for a usable WiFi or ethernet connection,
 * and LiveData driven by connectivity callbacks. isWifiConnected checks the active network on API
 * 23 and newer, or scans every network on older versions. A network counts only if it uses WiFi or
 * ethernet, is connected or connecting, and has the capabilities required for the running API
 * level. A callback registered at construction posts online and offline changes through
 * whenOnlineStateChanged, and lastConnectivityState keeps repeated online signals from being
 * posted again.
 */
package de.priraria.steuerphone2020.global.common

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import org.koin.core.KoinComponent

import timber.log.Timber

class NetworkStateHelper(private val connectivityManager: ConnectivityManager) : KoinComponent, INetworkStateHelper {

    /**
     * Gets the ConnectivityManager from the application's system services.
     */
    constructor(application: Application) : this(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /**
     * Starts as true to match the LiveData's initial value, so the first onAvailable posts
     * nothing.
     */
    var lastConnectivityState: Boolean = true
    /**
     * Seeded synchronously with value; the callbacks use postValue so they can update it from any
     * thread.
     */
    private val _whenOnlineStateChanged = MutableLiveData<Boolean>().apply { value = true }
    override val whenOnlineStateChanged: LiveData<Boolean> = _whenOnlineStateChanged

    override fun isWifiConnected(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network: Network? = connectivityManager.activeNetwork
            val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
            val info: NetworkInfo? = connectivityManager.getNetworkInfo(network)

            Timber.v("isWifiNetworkReachable:capabilities=$capabilities")
            Timber.v("isWifiNetworkReachable:info=$info")

            // A null capabilities or info object makes the result false.
            return capabilities != null && info != null && isWifiNetworkReachable(capabilities, info)
        }

        // activeNetwork only exists from API 23 on, so older versions accept any network that
        // passes the checks.
        connectivityManager.allNetworks.forEach {
            val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(it)
            val info: NetworkInfo? = connectivityManager.getNetworkInfo(it)

            Timber.v("isWifiNetworkReachable:capabilities=$capabilities")
            Timber.v("isWifiNetworkReachable:info=$info")

            if (capabilities != null && info != null && isWifiNetworkReachable(capabilities, info)) {
                return true
            }
        }
        return false
    }

    private fun isWifiNetworkReachable(capabilities: NetworkCapabilities, info: NetworkInfo): Boolean {
        // Ethernet is accepted alongside WiFi.
        return (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_ETHERNET
        )) &&
                isNetworkReachable(capabilities, info)
    }

    private fun isNetworkReachable(capabilities: NetworkCapabilities, info: NetworkInfo): Boolean {
        Timber.v("isNetworkReachable:capabilities=$capabilities")
        Timber.v("isNetworkReachable:info=$info")
        // CONNECTING also passes, so a network still being set up satisfies this half of the
        // check.
        val isConnectedOrConnecting = info.detailedState == NetworkInfo.DetailedState.CONNECTED ||
                info.detailedState == NetworkInfo.DetailedState.CONNECTING
        val hasCapability: Boolean

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and newer also need NOT_SUSPENDED or FOREGROUND; for example, a validated
            // internet network that is suspended but foreground still passes.
            hasCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)
                            || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // VALIDATED is only available from API 23, so API 23 to 27 check VALIDATED and
            // INTERNET.
            hasCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            // Below API 23 only the internet capability is checked.
            hasCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        Timber.v("isNetworkReachable:isConnectedOrConnecting=$isConnectedOrConnecting,hasCapability=$hasCapability," +
                "NOT_SUSPENDED=${capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)}," +
                "FOREGROUND=${capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)}")
        return isConnectedOrConnecting && hasCapability
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // true is posted only on a step from offline to online; repeated onAvailable calls
            // while already online post nothing.
            if (!lastConnectivityState) {
                _whenOnlineStateChanged.postValue(true)
            }

            lastConnectivityState = true
        }

        override fun onLost(network: Network) {
            // Every loss posts false, even when already offline, and marks the state offline so
            // the next onAvailable posts true.
            _whenOnlineStateChanged.postValue(false)
            lastConnectivityState = false
        }
    }

    /**
     * Runs after networkCallback is initialized because Kotlin runs property initializers and init
     * blocks in declaration order; moving this block above the callback would register a null
     * object.
     */
    init {
        // API 24 and newer follow only the default network; older versions listen to every network
        // that matches an empty request, so callbacks arrive for each such network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        }
    }
}
