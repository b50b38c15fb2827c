/*
 * Holds the server URL that init passes when resolving ClientSession.
 */
package de.priraria.api

data class ServerSettings(
    val url : String
)
