package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonClass

/**
 * Chat request body; all five fields are required and none may be JSON null when read.
 */
@JsonClass(generateAdapter = true)
data class ChatRequestDataDTO(
  val nickname: String,
  val category: String,
  val language: String,
  val channel: String,
  val info: ChatRequestInfoDTO
)
