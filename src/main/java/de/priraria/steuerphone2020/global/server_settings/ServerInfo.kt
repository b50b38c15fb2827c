/*
 * API version and colour for one tax year, as stored in ServerSettings.serverInfo.
 */
package de.priraria.steuerphone2020.global.server_settings

data class ServerInfo(
    val apiVersion: String,
    val versionColor: String
)
