/*
 * Holds two integer media record ids and an optional status code, parsed from JSON keys of the
 * same names.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FvlcNextRunResponseDTO(
    @Json(name = "sequenceMediaRecordId")
    val sequenceMediaRecordId: Int,
    @Json(name = "referenceImageMediaRecordId")
    val referenceImageMediaRecordId: Int,
    @Json(name = "userStepStatusCode")
    val userStepStatusCode: String?,
)
