/*
 * Immutable value of three strings: base server config, API version and its version color.
 */
package de.priraria.steuerphone.core.settings.model

data class BuhlApi(
    val baseServerConfig: String,
    val apiVersionColor: String,
    val apiVersion: String,
)
