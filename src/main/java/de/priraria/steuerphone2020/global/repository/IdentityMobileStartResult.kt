/*
 * Holds a package name and URL scheme for starting identification.
 */
package de.priraria.steuerphone2020.global.repository

data class IdentityMobileStartResult(
    val packageName: String?,
    val urlScheme: String?
)
