/*
 * Holds the chat reply: a numeric chatId and a token, both required when read.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatResponseDTO(
  @Json(name = "chatId")
  val chatId: Int,
  @Json(name = "token")
  val token: String
)
