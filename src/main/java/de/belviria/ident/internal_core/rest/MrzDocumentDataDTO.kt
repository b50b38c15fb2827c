/*
 * Holds the document part of the MRZ data, such as country codes, number, expiry date and their
 * check digits, and every property is nullable so any may be absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MrzDocumentDataDTO(
        @Json(name = "countryCodeICAO") val countryCodeICAO: String?,
        @Json(name = "countryCode") val countryCode: String?,
        @Json(name = "typeCodeOriginal") val typeCodeOriginal: String?,
        @Json(name = "typeCandidatesCodePDC") val typeCandidatesCodePDC: String?,
        @Json(name = "number") val number: String?,
        @Json(name = "numberCheckDigit") val numberCheckDigit: Int?,
        @Json(name = "expiryDateOriginal") val expiryDateOriginal: String?,
        @Json(name = "expiryDate") val expiryDate: String?,
        @Json(name = "expiryDateCheckDigit") val expiryDateCheckDigit: Int?
)
