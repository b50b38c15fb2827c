/*
 * Declares the chat request payload with five non-null fields keyed by their own names; JsonClass
 * asks Moshi's code generator to create its adapter.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRequestDataDTO (
    @Json(name = "nickname")
    val nickname: String,

    @Json(name = "category")
    val category: String,

    @Json(name = "language")
    val language: String,

    @Json(name = "channel")
    val channel: String,

    @Json(name = "info")
    val info: ChatRequestInfoDTO,
    )
