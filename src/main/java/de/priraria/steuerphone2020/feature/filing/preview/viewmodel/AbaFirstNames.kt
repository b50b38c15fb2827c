/*
 * Carries the nullable first names of self and partner next to the navigation button state.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

data class AbaFirstNames(
    val selfFirstName: String?,
    val partnerFirstName: String?
)
