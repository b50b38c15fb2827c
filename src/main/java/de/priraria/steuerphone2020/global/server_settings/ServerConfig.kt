/*
 * Holds the stored environment string that ServerSettings.getServerType maps to a ServerType.
 */
package de.priraria.steuerphone2020.global.server_settings

data class ServerConfig(
  val serverConfig: String,
)
