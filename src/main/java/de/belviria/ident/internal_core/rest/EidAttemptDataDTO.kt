/*
 * Collects figures about one eID attempt in mutable, nullable fields that all start as null, so a
 * fresh instance reports no data through hasAnyField. The counters are updated in place. The
 * card-reading count grows by one per call, and the wrong-PIN count is derived from the number of
 * attempts the card has left.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EidAttemptDataDTO(
  @Json(name="identDocFieldsApprovedByUserTimestamp")
  var identDocFieldsApprovedByUserTimestamp: Long? = null,
  @Json(name="idCardHeldToDeviceForReadingCount")
  var idCardHeldToDeviceForReadingCount: Int? = null,
  @Json(name="personalPinWrongCount")
  @set:JvmName("assignPersonalPinWrongCount")
  var personalPinWrongCount: Int? = null,
  @Json(name="userFrontendResultMajor")
  var userFrontendResultMajor: String? = null,
  @Json(name="userFrontendResultMinor")
  var userFrontendResultMinor: String? = null,
  @Json(name="userFrontendPollingStartTimestamp")
  var userFrontendPollingStartTimestamp: Long? = null,
  @Json(name="eidClientName")
  var eidClientName: String? = null,
  @Json(name="eidClientVersion")
  var eidClientVersion: String? = null,
  @Json(name="errorCodeIdentifier")
  var errorCodeIdentifier: String? = null,
  @Json(name="errorCode")
  var errorCode: String? = null,
  @Json(name="errorSource")
  var errorSource: String? = null
) {
  /**
   * A null count is treated as 0, so the first call stores 1. At Int.MAX_VALUE, inc wraps to
   * Int.MIN_VALUE.
   */
  fun incrementIdCardHeldToDeviceForReadingCount() {
    idCardHeldToDeviceForReadingCount = (idCardHeldToDeviceForReadingCount ?: 0).inc()
  }

  /**
   * Zero counts as set, so once setPersonalPinWrongCount(null) stores 0, this becomes true.
   */
  val hasAnyField: Boolean
    get() {
      return identDocFieldsApprovedByUserTimestamp != null ||
      idCardHeldToDeviceForReadingCount != null ||
      personalPinWrongCount != null ||
      userFrontendResultMajor != null ||
      userFrontendResultMinor != null ||
      userFrontendPollingStartTimestamp != null ||
      eidClientName != null ||
      eidClientVersion != null ||
      errorCodeIdentifier != null ||
      errorCode != null ||
      errorSource != null
    }
  
  /**
   * Sets [personalPinWrongCount] from the number of PIN attempts left:
   * 0 -> 3, 1 -> 2, 2 -> 1, anything else (including null) -> 0.
   */
  fun setPersonalPinWrongCount(pinAttemptsLeftCount: Int?) {
    // Assigning the property here goes through its setter renamed to assignPersonalPinWrongCount,
    // because the default setter would have the same JVM signature as this function.
    personalPinWrongCount = when (pinAttemptsLeftCount) {
      0 -> 3
      1 -> 2
      2 -> 1
      else -> 0
    }
  }
}
