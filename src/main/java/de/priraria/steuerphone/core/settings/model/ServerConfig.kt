/*
 * Carries a single server configuration value as a string.
 */
package de.priraria.steuerphone.core.settings.model

data class ServerConfig(
    val serverConfig: String,
)
