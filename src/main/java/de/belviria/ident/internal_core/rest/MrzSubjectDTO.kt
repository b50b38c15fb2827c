/*
 * Holds the subject part of the MRZ data, namely first names, birth date fields and nationality.
 * Every property is nullable, and each JSON key comes from its @Json name.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MrzSubjectDTO(
        @Json(name = "firstNames") val firstNames: String?,
        @Json(name = "birthDateOriginal") val birthDateOriginal: String?,
        @Json(name = "birthDate") val birthDate: String?,
        @Json(name = "birthDateCheckDigit") val birthDateCheckDigit: String?,
        @Json(name = "nationalityCodeICAO") val nationalityCodeICAO: String?,
        @Json(name = "nationalityCode") val numberCheckDigit: Int?
)
