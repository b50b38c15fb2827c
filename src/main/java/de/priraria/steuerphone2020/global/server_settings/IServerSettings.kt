package de.priraria.steuerphone2020.global.server_settings

import de.priraria.steuerphone2020.global.network.model.BuhlServerInfo
import de.priraria.steuerphone2020.global.server_settings.ServerSettings.Companion.ServerType

interface IServerSettings {
    /**
     * Liefert die Farbe der Server für das entsprechende Erhebungsjahr
     */
    fun getVersionColor(serverYear: Int): String

    /**
     * Liefert die API Version für das entsprechende Erhebungsjahr
     */
    fun getApiVersion(serverYear: Int): String

    /**
     * Gives the name that getServerType matches, so both mappings must stay in step.
     */
    fun getStringOf(serverType: ServerType): String

    /**
     * Liefert die Infos des aktuell verwendeten Servers
     * @see BuhlServerInfo
     */
    fun getBuhlServerInfo(): BuhlServerInfo

    /**
     * One entry per ServerType, in enum order.
     */
    fun getBuhlServerInfoList(): List<BuhlServerInfo>

    /**
     * Liefert den [ServerType] des aktuell verwendeten Servers
     */
    fun getServerType(): ServerType
}
