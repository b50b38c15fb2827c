/*
 * Holds three nullable MRZ format values, one integer id and two string codes, which JSON keys of
 * the same names fill.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MrzFormatDTO(
        @Json(name = "mrzFormatIdDerivedFromDocCodePDC")
        val mrzFormatIdDerivedFromDocCodePDC: Int?,
        @Json(name = "mrzFormatCodeFromDocCodePDC")
        val mrzFormatCodeFromDocCodePDC: String?,
        @Json(name = "mrzFormatCodeFromMrzLines")
        val mrzFormatCodeFromMrzLines: String?
)
