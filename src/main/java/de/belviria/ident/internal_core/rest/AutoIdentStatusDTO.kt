/*
 * Carries a status report with numeric status and sub-status codes, a feedback text and an
 * optional popup object, each nullable so any may be missing.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AutoIdentStatusDTO(
  @Json(name = "statusCode") public val statusCode: Int?,
  @Json(name = "subStatusCode") public val subStatusCode: Int?,
  @Json(name = "userFeedback") public val userFeedback: String?,
  @Json(name = "userFeedbackPopUp") public val userFeedbackPopUp: AutoIdentUserFeedbackPopupDTO?,
)
