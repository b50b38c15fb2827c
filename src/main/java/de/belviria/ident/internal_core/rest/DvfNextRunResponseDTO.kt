/*
 * Carries two required integer media record ids and an optional status code, and Moshi's code
 * generation builds its JSON adapter.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class DvfNextRunResponseDTO(
  @Json(name="sequenceMediaRecordId")
  val sequenceMediaRecordId: Int,
  @Json(name="referenceImageMediaRecordId")
  val referenceImageMediaRecordId: Int,
  @Json(name="userStepStatusCode")
  val userStepStatusCode: String?
)
