/*
 * Reads and writes ChatResponseDTO as a JSON object with the keys chatId and token, using a
 * primitive Int adapter and a String adapter from the given Moshi instance. Both keys are required
 * and neither may be JSON null; unknown keys are skipped.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChatResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ChatResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chatId", "token")

  /**
   * Int::class.javaPrimitiveType selects the primitive int adapter, so the value must be a whole
   * number that fits an int; a value such as 1.5 fails when read.
   */
  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "chatId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChatResponseDTO").append(')') }

  public override fun fromJson(reader: JsonReader): ChatResponseDTO {
    // chatId is held as a nullable Int so that null can mark the key as not yet seen; after the
    // loop, null means the key never appeared.
    var chatId: Int? = null
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> chatId = integerAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("chatId", "chatId", reader)
        1 -> token = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("token", "token", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatResponseDTO(
        chatId = chatId ?: throw Util.missingProperty("chatId", "chatId", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ChatResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chatId")
    integerAdapter.toJson(writer, value.chatId)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
