/*
 * Groups document data, subject data and an overall check digit parsed by Moshi; each part may be
 * null when absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MrzDataDTO(
    @Json(name = "doc")
    val doc: MrzDocumentDataDTO?,
    @Json(name = "subject")
    val subject: MrzSubjectDTO?,
    @Json(name = "overallCheckDigit")
    val overallCheckDigit: Int?,
)
