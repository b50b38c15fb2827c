/*
 * Groups a base server config string with an API version and its colour.
 */
package de.priraria.steuerphone2020.global.server_settings

data class BuhlApi(
    val baseServerConfig: String,
    val apiVersionColor: String,
    val apiVersion: String,
)
