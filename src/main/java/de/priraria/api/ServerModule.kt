/*
 * Pairs a module name with a numeric version; "name" with 1.0 builds one through the infix
 * extension.
 */
package de.priraria.api

data class ServerModule(val name: String, val version: Double) {
    companion object {
        infix fun String.with(version: Double) = ServerModule(
            name = this,
            version = version
        )
    }
}
