/*
 * Converts between JSON objects and ChatChangeTypeDTO with Moshi, matching six known keys by index
 * and skipping any other key along with its value. Only "type" is required. The other five fields
 * stay null when their key is absent or holds JSON null. Two delegate adapters are shared: the
 * String adapter serves both "data" and "token", and the Int adapter serves both "chatId" and
 * "chatstepType".
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatChangeTypeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ChatChangeTypeDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "data", "message", "chatId", "token", "chatstepType")

    private val typeAdapter: JsonAdapter<ChatChangeTypeDTO.ChatChangeType> =
        moshi.adapter(ChatChangeTypeDTO.ChatChangeType::class.java,
            emptySet(),
            "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "data")

    private val messageAdapter: JsonAdapter<ChatChangeMessageDTO> =
        moshi.adapter(ChatChangeMessageDTO::class.java, emptySet(), "message")

    /**
     * javaObjectType asks for the boxed Integer type, for which Moshi returns a null-safe adapter,
     * so the optional numeric fields can be read and written as null.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "chatId")

    override fun fromJson(reader: JsonReader): ChatChangeTypeDTO {
        reader.beginObject()
        var type: ChatChangeTypeDTO.ChatChangeType? = null
        var data: String? = null
        var message: ChatChangeMessageDTO? = null
        var chatId: Int? = null
        var token: String? = null
        var chatstepType: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "type" is checked twice: an explicit null throws here, and a missing key throws
                // when the DTO is built after endObject.
                0 -> type = typeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type",
                        "type",
                        reader)
                // The optional fields take the delegate's result as is, so JSON null simply leaves
                // them null.
                1 -> data = stringAdapter.fromJson(reader)
                2 -> message = messageAdapter.fromJson(reader)
                3 -> chatId = integerAdapter.fromJson(reader)
                4 -> token = stringAdapter.fromJson(reader)
                5 -> chatstepType = integerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChatChangeTypeDTO(
            type ?: throw Util.missingProperty("type", "type", reader),
            data,
            message,
            chatId,
            token,
            chatstepType
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatChangeTypeDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in a fixed order, even when its value is null; whether null pairs
        // actually appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.name("chatId")
        integerAdapter.toJson(writer, value.chatId)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("chatstepType")
        integerAdapter.toJson(writer, value.chatstepType)
        writer.endObject()
    }

    /**
     * The capacity 39 equals 21 characters for the prefix, 17 for "ChatChangeTypeDTO" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
            .append("ChatChangeTypeDTO").append(')')
    }
}
