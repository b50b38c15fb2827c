package server

import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.core.settings.model.BuhlServerConfiguration
import de.priraria.steuerphone.core.settings.model.BuhlServerInfo
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import serversettings.ServerSettingsRepository

/**
 * The server the app talks to (see [ServerSettingsRepository]), the tax years it serves, and the
 * user as the server's session names him.
 */
@Singleton
class ServerSettings @Inject constructor(
    private val repository: ServerSettingsRepository,
    private val clientSession: ClientSessionHandler,
) {
    fun currentServer(): BuhlServerInfo = repository.getServerInfo()

    /** Every server the debug settings offer, in the order of [ServerSpec.Kind.Type]. */
    fun getServerInfoList(): List<BuhlServerInfo> = ServerSpec.Kind.Type.entries.map { repository.getServerInfo(it) }

    fun getIdentityMode(): ServerSpec.Kind.Type = ServerSpec.Kind.Type.of(repository.getSelectedServerConfig()?.serverConfig)

    fun getDefaultIdentityMode(): ServerSpec.Kind.Type = DEFAULT_SERVER

    fun getDefaultServer(): ServerSpec.Kind.Type = DEFAULT_SERVER

    /** The last closed year, the one a tax return is made for now. */
    fun currentTaxYear(): Int = Calendar.getInstance().get(Calendar.YEAR) - 1

    fun getMinimumTaxYear(): Int = currentTaxYear() - SUPPORTED_TAX_YEARS + 1

    /** The tax years the app makes returns for, the newest first. */
    fun getTaxYears(): List<Int> = (currentTaxYear() downTo getMinimumTaxYear()).toList()

    /** The logged-in user's id on the server ("" before a login). */
    fun getUserId(): String = clientSession.globalUserId

    fun customerId(): String = getUserId()

    fun getClientId(): String = getUserId()

    private companion object {
        val DEFAULT_SERVER = ServerSpec.Kind.Type.LIVE
        const val SUPPORTED_TAX_YEARS = 4
    }

    private val modulesDescriptions = mutableMapOf<Int, String>()

    /** Where the debug settings' light servers are listed (on the chosen server). */
    fun getLightServerUrl(): String = "rest/debug/lightServers"

    /** Keeps the modules' version (e.g. "23.1.0") the server named for [taxYear]. */
    fun setModulesDescription(taxYear: Int, modulesEtag: String) {
        modulesDescriptions[taxYear] = modulesEtag
    }

    /** The server's version of each tax year whose modules' version was kept. */
    fun getServerConfigurations(): List<BuhlServerConfiguration> = modulesDescriptions.map { (year, version) ->
        val parts = version.split('.')
        BuhlServerConfiguration(year, parts[0], parts.getOrElse(1) { "" }, parts.getOrElse(2) { "" })
    }

    /** The variant a light server's version adds: this app names none. */
    fun getApiVersion(): String? = null
    /** The address of the chosen server (its host is the cookies' domain). */
    val baseUrl: java.net.URI get() = java.net.URI(currentServer().urlWithoutPort)

    /** The modules' versions of [taxYear]: this app loads none (the data transfer falls back to its default). */
    fun moduleVersions(taxYear: Int): de.priraria.steuerphone.core.settings.model.ModuleVersions? = null
}
