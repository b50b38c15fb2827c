/*
 * Describes a server endpoint and builds base URLs with a trailing slash, with or without the
 * port.
 */
package de.priraria.steuerphone.core.settings.model

import server.ServerSpec

/**
 * Port defaults to 80 only when scheme is exactly "http", otherwise 443.
 */
data class BuhlServerInfo(
    val scheme: String = "https",
    val host: String,
    val port: Int = if (scheme == "http") 80 else 443,
    val type: ServerSpec.Kind.Type
) {
    val url: String
        get() = "$scheme://$host:$port/"

    val urlWithoutPort: String
        get() = "$scheme://$host/"

}
