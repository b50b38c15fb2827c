/*
 * Resolves which backend server the app uses and the API metadata for each year. The chosen
 * environment is stored as a string in IServerSettingsRepository. getServerType maps that string
 * to a ServerType and falls back to LIVE. getBuhlServerInfo then builds the scheme, host and label
 * for that type, reading the stored manual host and scheme when the type is MANUAL. Year-based
 * lookups use the companion serverInfo map, which is keyed by tax year.
 */
package de.priraria.steuerphone2020.global.server_settings

import de.priraria.steuerphone2020.global.network.model.BuhlServerInfo

class ServerSettings(
    private val serverSettingsRepository: IServerSettingsRepository,
) : IServerSettings {

    /**
     * Konstanten für die verschiedenen Server Environments
     */
    private val dev = "DEV"
    /**
     * These environment strings, together with bts and manual, are also the values stored in
     * ServerConfig.serverConfig. getServerType compares against them exactly, so a changed
     * spelling makes previously stored selections fall back to LIVE.
     */
    private val test = "TEST"
    private val prelive = "PRELIVE"
    private val live = "LIVE"

    /**
     * DEV and BTS use plain http, and the other fixed environments use https.
     */
    private val http = "http"
    private val https = "https"

    private val bts = "BTS"

    private val devServer = "alpha.app-host.example"
    private val testServer = "beta.app-host.example"
    private val preliveServer = "gamma.app-host.example"
    private val btsServer = "delta.app-host.example"

    /**
     * Konstante für manuelle Eingabe
     */
    private val manual = "Manuelle Eingabe"

    /**
     * The argument is a server year, and subtracting one gives the tax-year key: 2021 becomes
     * 2020, which yields "green2021". A year with no entry makes getValue throw
     * NoSuchElementException. For example, server year 2022 looks up 2021, but only 2019 and 2020
     * are mapped.
     */
    override fun getVersionColor(serverYear: Int): String {
        return serverInfo.getValue(serverYear - 1).versionColor
    }

    /**
     * Uses the same tax-year lookup as getVersionColor: server year 2020 becomes tax year 2019,
     * which yields "17.0".
     */
    override fun getApiVersion(serverYear: Int): String {
        return serverInfo.getValue(serverYear - 1).apiVersion
    }

    override fun getBuhlServerInfo(): BuhlServerInfo =
        getBuhlServerInfoByBuildTypeAndServerTypeAndYear(getServerType())

    /**
     * Builds one entry per ServerType in declaration order: DEV, TEST, PRELIVE, LIVE, BTS, MANUAL.
     * The MANUAL entry reflects the host and scheme stored at the time of the call.
     */
    override fun getBuhlServerInfoList(): List<BuhlServerInfo> {
        val serverInfoList = mutableListOf<BuhlServerInfo>()
        ServerType.values().forEach { type ->
            serverInfoList.add(getBuhlServerInfoByBuildTypeAndServerTypeAndYear(type))
        }
        return serverInfoList
    }

    /**
     * This is the inverse of getServerType: the returned string is exactly the one getServerType
     * recognises for the same type.
     */
    override fun getStringOf(serverType: ServerType): String {
        return when (serverType) {
            ServerType.DEV -> dev
            ServerType.TEST -> test
            ServerType.PRELIVE -> prelive
            ServerType.LIVE -> live
            ServerType.BTS -> bts
            ServerType.MANUAL -> manual
        }
    }

    /**
     * Despite the name, only the server type selects the result. For MANUAL, a missing stored
     * scheme or host becomes an empty string instead of null, and the info is flagged as manual
     * input.
     */
    private fun getBuhlServerInfoByBuildTypeAndServerTypeAndYear(serverType: ServerType) =
        when (serverType) {
            ServerType.LIVE -> BuhlServerInfo(https, "www.app-host.example", live)
            ServerType.PRELIVE -> BuhlServerInfo(https, preliveServer, prelive)
            ServerType.TEST -> BuhlServerInfo(https, testServer, test)
            ServerType.DEV -> BuhlServerInfo(http, devServer, dev)
            ServerType.BTS -> BuhlServerInfo(http, btsServer, bts)
            ServerType.MANUAL -> BuhlServerInfo(
                serverSettingsRepository.getManualServerSchemeInput().orEmpty(),
                serverSettingsRepository.getManualServerHostInput().orEmpty(),
                manual, isManualInput = true
            )
        }

    /**
     * Matching is exact and case-sensitive. A stored "PRELIVE" gives PRELIVE, while "prelive", an
     * unknown string or a missing config all give DEFAULT_SERVER_TYPE.
     */
    override fun getServerType(): ServerType =
        when (serverSettingsRepository.getServerConfig()?.serverConfig) {
            dev -> ServerType.DEV
            test -> ServerType.TEST
            prelive -> ServerType.PRELIVE
            live -> ServerType.LIVE
            bts -> ServerType.BTS
            manual -> ServerType.MANUAL
            else -> DEFAULT_SERVER_TYPE // use as default
        }

    companion object {
        const val BLUE = "blue"
        const val GREEN = "green"
        const val RED = "red"

        const val LIVE_SERVER = "www.app-host.example"

        const val TAX_YEAR_2019 = 2019
        const val TAX_YEAR_2020 = 2020
        /**
         * OLDEST_SUPPORTED_TAX_YEAR and CURRENT_TAX_YEAR match the two keys of serverInfo.
         */
        const val OLDEST_SUPPORTED_TAX_YEAR = TAX_YEAR_2019

        const val CURRENT_TAX_YEAR = TAX_YEAR_2020

        /**
         * Keyed by tax year. Each colour string has the server year appended, so 2019 maps to
         * "red2020" and 2020 maps to "green2021".
         */
        val serverInfo: Map<Int, ServerInfo> = mapOf(
            TAX_YEAR_2019 to ServerInfo("17.0",  RED + TAX_YEAR_2019.taxYearToServerYear()),
            TAX_YEAR_2020 to ServerInfo("8.0", GREEN + TAX_YEAR_2020.taxYearToServerYear())
        )
        const val DEFAULT_URL_TO_REPLACE = "https://www.app-host.example/"
        val DEFAULT_SERVER_TYPE = ServerType.LIVE

        enum class ServerType {
            DEV, TEST, PRELIVE, LIVE, BTS, MANUAL
        }
    }
}

/**
 * @return the server year for this tax year, i.e. the tax year plus one, e.g. 2022 for tax year 2021.
 */
fun Int.taxYearToServerYear() = this + 1
