/*
 * Holds the info block of a chat request: bcId and bcName are required, while chatLaunchId may be
 * missing or JSON null.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRequestInfoDTO(
  @Json(name = "pi_wf_bcId")
  val bcId: String,
  @Json(name = "pi_wf_bcName")
  val bcName: String,
  @Json(name = "pi_wf_chatLaunchId")
  val chatLaunchId: String?
)
