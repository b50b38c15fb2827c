/*
 * Wraps string-to-string entries that Moshi stores under one "map" key.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfflineLocalizedStrings(
    val map: Map<String, String>,
)
