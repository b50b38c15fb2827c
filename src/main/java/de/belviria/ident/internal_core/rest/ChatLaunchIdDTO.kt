/*
 * Holds one optional launch id read from the JSON member "chatLaunchId".
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatLaunchIdDTO(
  @Json(name = "chatLaunchId") val chatLaunchId: String?,
)
