/*
 * Pairs two nullable first names, for self and partner.
 */
package de.priraria.steuerphone.feature.filing.preview.model

data class AbaFirstNames(
    val selfFirstName: String?,
    val partnerFirstName: String?
)
