/*
 * Holds two optional metadata values, a checked flag and a list of tax years, both defaulting to
 * null.
 */
package de.priraria.steuerphone.feature.scan.model

data class DmsMetadataProperties(
    val documentChecked: Boolean? = null,
    val taxYears: List<Int>? = null
)
