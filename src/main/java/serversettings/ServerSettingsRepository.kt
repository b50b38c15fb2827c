package serversettings

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.core.settings.model.BuhlServerInfo
import de.priraria.steuerphone.core.settings.model.ServerConfig
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import server.ServerSpec

/**
 * The stored server settings: the chosen server (by its name), the address of the manual entry
 * (scheme and host, e.g. "http" and "127.0.0.1:8080/") and the light server. A chosen server is
 * handed to the backend client's session, so that every request goes to it.
 */
@Singleton
class ServerSettingsRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val clientSession: Provider<ClientSessionHandler>,
) {
    private val prefs = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)

    init {
        if (getSelectedServerConfig() != null) applyToSession()
    }

    /** The chosen server (the live server when none was chosen). */
    fun getServerInfo(type: ServerSpec.Kind.Type = ServerSpec.Kind.Type.of(getSelectedServerConfig()?.serverConfig)): BuhlServerInfo =
        when (type) {
            ServerSpec.Kind.Type.MANUAL -> BuhlServerInfo(scheme = getServerUrl(), host = getServerPath().trimEnd('/'), type = type)
            ServerSpec.Kind.Type.LIGHT -> BuhlServerInfo(scheme = type.scheme, host = getLightServer().orEmpty(), type = type)
            else -> BuhlServerInfo(scheme = type.scheme, host = type.host, type = type)
        }

    fun getServerConfig(): ServerConfig? = prefs.getString(SERVER, null)?.let(::ServerConfig)

    fun setServerConfig(config: ServerConfig) = put(SERVER, config.serverConfig)

    /** The chosen server, or null when none was chosen. */
    fun getSelectedServerConfig(): ServerConfig? = getServerConfig()

    /** The manual entry's scheme. */
    fun getServerUrl(): String = prefs.getString(MANUAL_SCHEME, null).orEmpty()

    /** The manual entry's host (with port and path). */
    fun getServerPath(): String = prefs.getString(MANUAL_HOST, null).orEmpty()

    fun setScheme(scheme: String) = put(MANUAL_SCHEME, scheme)

    fun setHost(host: String) = put(MANUAL_HOST, host)

    fun getLightServer(): String? = prefs.getString(LIGHT_SERVER, null)

    fun setLightServer(server: String) = put(LIGHT_SERVER, server)

    private fun put(key: String, value: String) {
        prefs.edit().putString(key, value).commit()
        if (getSelectedServerConfig() != null) applyToSession()
    }

    private fun applyToSession() {
        val server = getServerInfo()
        clientSession.get().serverSettings = ClientServerSettings(
            if (server.type == ServerSpec.Kind.Type.MANUAL) "${server.scheme}://${server.host}/" else server.url,
        )
    }

    private companion object {
        const val SHARED_PREF = "server_preferences"
        const val SERVER = "server"
        const val MANUAL_SCHEME = "manual_server_scheme_input"
        const val MANUAL_HOST = "manual_server_host_input"
        const val LIGHT_SERVER = "light_server"
        const val IDENTITY_SERVER = "identity_server"
    }

    /** The server the identification uses instead of the chosen one (null: the chosen one). */
    fun getServerType(): ServerSpec.Kind.Type? = prefs.getString(IDENTITY_SERVER, null)?.let(ServerSpec.Kind.Type::of)

    fun setServerType(type: ServerSpec.Kind.Type?) = prefs.edit().putString(IDENTITY_SERVER, type?.serialName).commit()

    /** The server the identification uses: the one set for it, else the chosen one. */
    fun getIdentityServer(): ServerSpec.Kind.Type = getServerType() ?: ServerSpec.Kind.Type.of(getSelectedServerConfig()?.serverConfig)

    /** The ident SDK's server on the manual entry's address (the path as on the PostIdent hosts), when the identification uses it. */
    fun getIdentBaseUrl(): String? = getServerInfo(getIdentityServer()).takeIf { it.type == ServerSpec.Kind.Type.MANUAL }
        ?.let { it.urlWithoutPort + "emmi-postident/api/" }
}
