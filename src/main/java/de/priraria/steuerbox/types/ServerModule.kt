/*
 * Holds a server module's name and numeric version, compared by value.
 */
package de.priraria.steuerbox.types

data class ServerModule (
    val name: String,
    val version: Double
)
