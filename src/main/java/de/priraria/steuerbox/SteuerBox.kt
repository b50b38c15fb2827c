/*
 * Starts a Koin container with the API module plus the caller's modules, then initializes that
 * container's backend API singleton with the app id, secret, server URL and logging flag. Later
 * calls reach the same singleton through api and write session state, cookies or a new server URL
 * into its session handler. Because init calls startKoin, each new instance starts Koin again.
 */
package de.priraria.steuerbox

import android.content.Context
import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import de.priraria.steuerbox.di.apiModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.startKoin
import org.koin.core.module.Module

@Suppress("unused")
class SteuerBox(
    context: Context,
    appSecret: String,
    appId: String,
    modules: List<Module>,
    serverUrl: String,
    loggingActive: Boolean = false
) : KoinComponent {
    /**
     * Resolved on first use from the global Koin container, so it is the same singleton that init
     * configured.
     */
    val api: BuhlBackendApi by lazy { get<BuhlBackendApi>() }

    init {
        startKoin {
            androidContext(context)
            modules(listOf(apiModule) + modules)
        }.koin.get<BuhlBackendApi>().init(appId, appSecret, ServerSettings(serverUrl), null, loggingActive)
    }

    fun updateApi(reststate: String, cookies: String) {
        api.getSessionHandler().setRestState(reststate)
        api.getSessionHandler().cookies = cookies
    }

    fun updateServerSettings(serverUrl: String) {
        api.getSessionHandler().serverSettings = ServerSettings(serverUrl)
    }
}
