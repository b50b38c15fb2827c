/*
 * Wraps the list found under the JSON member "contactData", exposed as contactDataList.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDataDTO(
  @Json(name = "contactData") val contactDataList: List<DataFieldDTO>,
)
