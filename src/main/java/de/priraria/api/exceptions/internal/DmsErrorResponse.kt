/*
 * Serializable BuhlErrorResponse with all fields nullable, so it can serve as
 * BuhlExceptionContainer's typed error payload.
 */
package de.priraria.api.exceptions.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class DmsErrorResponse(
  val statusCode : Int?,
  val docId : String?,
  val traceId : String?,
  val blockedUntil : Int?
) : BuhlErrorResponse
