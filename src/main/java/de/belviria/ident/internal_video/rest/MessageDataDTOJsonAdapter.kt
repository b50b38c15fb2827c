/*
 * Converts MessageDataDTO to and from a JSON object with a single "message" key, and hands the
 * string value itself to Moshi's String adapter. fromJson reads keys in any order and ignores keys
 * it does not know.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageDataDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageDataDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun fromJson(reader: JsonReader): MessageDataDTO {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options: 0 for "message", or -1 for any other name.
      // If "message" appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null for "message" already failed above with unexpectedNull. A key that never
    // appeared reaches this point as null and fails with missingProperty.
    return MessageDataDTO(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageDataDTO?) {
    // A null DTO is rejected here, so callers writing nullable values must go through nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * The capacity of 36 is exactly 21 + 14 + 1, the lengths of the three appended parts.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MessageDataDTO").append(')')
  }
}
