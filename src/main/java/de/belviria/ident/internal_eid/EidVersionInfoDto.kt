/*
 * Maps the JSON keys Implementation-Title and Implementation-Version onto two non-null string
 * properties, the title and the version.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EidVersionInfoDto(
    @Json(name = "Implementation-Title") val ausweisAppTitle: String,
    @Json(name = "Implementation-Version") val ausweisAppVersion: String,
) : EidDto()
