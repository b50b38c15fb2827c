/*
 * Describes a server by scheme, host, port and name, and rebuilds its URL strings on each property
 * access.
 */
package de.priraria.steuerphone2020.global.network.model

data class BuhlServerInfo @JvmOverloads constructor(
    val scheme: String = "https",
    val host: String,
    val name: String,
    val port: Int =  if (scheme == "http") 80 else 443,
    val isManualInput: Boolean = false,
) {
    val urlWithoutPort get() = "$scheme://$host/"
    val baseUrl get() = "$scheme://$host:$port"
    val url get() = "$scheme://$host:$port/"
    val displayName get() = "$scheme://$host/"
    var isCustomServer: Boolean = false
}
