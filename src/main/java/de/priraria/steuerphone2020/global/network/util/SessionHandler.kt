package de.priraria.steuerphone2020.global.network.util

import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.extensions.extractYearFromUrl
import de.priraria.steuerphone2020.global.network.ApiVersionError
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.repository.ICurrentActivityRepository
import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import org.json.JSONObject
import timber.log.Timber

/**
 * Keeps the server's restState (a JSON object sent back and forth in the restState header). The
 * login ticket, the session id and the server's API version are read from it.
 */
class SessionHandler(
    private val serverSettings: IServerSettings,
    private val application: BaseApplication,
    private val currentActivityRepository: ICurrentActivityRepository
) : ISessionHandler {

    private var restState: String = ""

    override val buhlTicket: String
        get() = getField(BUHL_TICKET)

    override val sessionId: String
        get() = getField(SESSION_ID)

    override val isLoggedIn: Boolean
        get() = hasBuhlTicket()

    override fun setRestState(session: String) {
        restState = session
    }

    override fun getRestState(currentUrl: String): String = restState

    override fun resetRestState() {
        restState = ""
    }

    override fun clearBuhlTicket(): Boolean {
        val state = parse() ?: return false
        if (!state.has(BUHL_TICKET)) return false
        state.remove(BUHL_TICKET)
        restState = state.toString()
        return true
    }

    override fun hasBuhlTicket(): Boolean = buhlTicket.isNotEmpty()

    /**
     * Compares the API version the server put in the restState with the one this app speaks for
     * the year in the URL: another major version is incompatible, another minor version differs.
     */
    override fun getApiVersionError(url: String): ApiVersionError {
        val serverVersion = getField(API_VERSION).takeIf { it.isNotEmpty() } ?: return ApiVersionError.NONE
        val year = url.extractYearFromUrl() ?: return ApiVersionError.NONE
        val appVersion = try {
            serverSettings.getApiVersion(year)
        } catch (e: NoSuchElementException) {
            return ApiVersionError.NONE
        }
        val server = serverVersion.split(".")
        val app = appVersion.split(".")
        return when {
            server.first() != app.first() -> ApiVersionError.INCOMPATIBLE
            server != app -> ApiVersionError.DIFFERENT
            else -> ApiVersionError.NONE
        }
    }

    private fun parse(): JSONObject? = try {
        if (restState.isEmpty()) null else JSONObject(restState)
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    private fun getField(name: String): String =
        parse()?.takeUnless { it.isNull(name) }?.optString(name).orEmpty()

    companion object {
        const val BUHL_TICKET = "buhlTicket"
        const val SESSION_ID = "sessionId"
        const val API_VERSION = "apiVersion"
    }
}
