/*
 * Reads and writes ChatLaunchIdDTO as a JSON object with a single nullable string member. While
 * reading, it skips any other member and leaves the id null when the member is absent or null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatLaunchIdDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatLaunchIdDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chatLaunchId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "chatLaunchId")

  /**
   * 37 is the exact length: 21 prefix characters, 15 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChatLaunchIdDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): ChatLaunchIdDTO {
    var chatLaunchId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> chatLaunchId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatLaunchIdDTO(chatLaunchId = chatLaunchId)
  }

  /**
   * A null DTO is refused with an exception rather than written as JSON null, but a null id inside
   * a DTO is still passed to the string adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ChatLaunchIdDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chatLaunchId")
    nullableStringAdapter.toJson(writer, value_.chatLaunchId)
    writer.endObject()
  }
}
