package de.belviria.ident.internal_video.rest

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import jsonenum.JsonEnum
import jsonenum.JsonEnumValue

/**
 * One change of a video chat that the changes poll returns: its type, and its data, message, chat, token or chat step.
 */
@JsonClass(generateAdapter = true)
data class ChatChangeTypeDTO(
    val type: ChatChangeType,
    val data: String?,
    val message: ChatChangeMessageDTO?,
    val chatId: Int?,
    val token: String?,
    val chatstepType: Int?,
) {
    /** The kind of a change; the chat's kinds are not read apart yet, so every name reads as UNKNOWN. */
    @Keep
    @JsonEnum
    enum class ChatChangeType {
        @JsonEnumValue(name = "", default_ = true)
        UNKNOWN,
    }
}
