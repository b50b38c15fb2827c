/*
 * Holds a tax year and three server version parts, and formats the parts into one version string
 * chosen by server type.
 */
package de.priraria.steuerphone.core.settings.model

import server.ServerSpec

data class BuhlServerConfiguration(
    val taxYear: Int,
    val serverVersionMajor: String,
    val serverVersionMinor: String,
    val serverVersionPatch: String,
) {
    /**
     * Light types yield "light", then major, then the type's variant; other types join major,
     * minor and patch with no separator, so "1", "2", "3" gives "123".
     */
    fun getServerVersionString(serverType: ServerSpec.Kind.Type, variant: String? = null) =
        if (serverType.isLight()) "light${serverVersionMajor}${serverType.getVariant(variant)}" else "$serverVersionMajor$serverVersionMinor$serverVersionPatch"
}
