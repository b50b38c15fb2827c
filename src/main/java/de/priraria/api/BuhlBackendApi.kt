/*
 * Holds one Koin application built by init and hands out endpoint objects resolved from it. init
 * must run first. It loads the base and endpoint modules, resolves the ClientSession with the
 * server settings and stores the app credentials on it, then resolves SteuerBoxClient with the
 * proxy and logging options. Each getter asks the stored container for its type and throws
 * NotInitializedException while no application is stored.
 */
package de.priraria.api

import de.priraria.api.di.baseModule
import de.priraria.api.di.endpointModule
import de.priraria.api.endpoints.dms.Dms
import de.priraria.api.endpoints.dokumail.DokuMail
import de.priraria.api.endpoints.editor.Editor
import de.priraria.api.endpoints.membership.Membership
import de.priraria.api.endpoints.steuerbox.SteuerBox
import de.priraria.api.endpoints.tag.DocumentTags
import de.priraria.api.exceptions.NotInitializedException
import org.koin.core.KoinApplication
import org.koin.core.parameter.parametersOf
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication
import unnamed.ClientSession

class BuhlBackendApi {

    /**
     * Null until init completes; a later init call replaces it with a new application.
     */
    private var internalApi: KoinApplication? = null

    /**
     * Initialize the API - mandatory, initialize the API first
     */
    fun init(
        appId: String,
        appSecret: String,
        serverSettings: ServerSettings,
        proxyHttpAddress: String? = null,
        loggingActive: Boolean = false
    ) {

        val appDeclaration: KoinAppDeclaration = {
            modules(baseModule, endpointModule)
        }

        val koinApp = koinApplication(appDeclaration)
        // Resolves ClientSession with the server settings as its only parameter, then stores appId
        // and appSecret on the resolved session.
        koinApp.koin.get<ClientSession> { parametersOf((serverSettings)) }.setAppSecret(appId, appSecret)
        // The returned client is discarded; the call only makes Koin resolve SteuerBoxClient with
        // the proxy address and logging flag as parameters during init.
        koinApp.koin.get<SteuerBoxClient> { parametersOf(proxyHttpAddress, loggingActive) }

        // Assigned last, so if any resolution above throws, the previous value is kept (null on a
        // first call) and the getters keep throwing.
        internalApi = koinApp
    }

    /**
     * SteuerBox - Endpoints
     */
    fun getSteuerBox() : SteuerBox {
        // let is inline, so this return leaves the getter at once; the throw below is reached only
        // when internalApi is null.
        internalApi?.let { koinApp ->
            return koinApp.koin.get<SteuerBox>()
        }
        throw NotInitializedException()
    }

    /**
     * Dms - Endpoints
     */
    fun getDms() : Dms{
        internalApi?.let { koinApp ->
            return koinApp.koin.get()
        }
        throw NotInitializedException()
    }

    /**
     * Editor - Endpoints
     */
    fun getEditor() : Editor{
        internalApi?.let { koinApp ->
            return koinApp.koin.get()
        }
        throw NotInitializedException()
    }

    /**
     * DokuMail - Endpoints
     */
    fun getDokuMail() : DokuMail {
        internalApi?.let { koinApp ->
            return koinApp.koin.get()
        }
        throw NotInitializedException()
    }

    /**
     * DocumentTags - Endpoints
     */
    fun getDocumentTags() : DocumentTags {
        internalApi?.let { koinApp ->
            return koinApp.koin.get()
        }
        throw NotInitializedException()
    }

    /**
     * Membership - Endpoints
     */
    fun getMembership() : Membership{
        internalApi?.let { koinApp ->
            return koinApp.koin.get()
        }
        throw NotInitializedException()
    }

    /**
     * Client session for generic requests
     */
    fun getSessionHandler() : ClientSession {
        internalApi?.let { koinApp ->
            return koinApp.koin.get()
        }
        throw NotInitializedException()
    }

}
