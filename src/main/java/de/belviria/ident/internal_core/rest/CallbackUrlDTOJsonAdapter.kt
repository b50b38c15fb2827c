/*
 * Converts CallbackUrlDTO to and from a JSON object with "webUrl" and "appUrl" string keys, read
 * and written through one shared String adapter. Neither key is required: an empty object yields a
 * DTO with both URLs null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CallbackUrlDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CallbackUrlDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("webUrl", "appUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "webUrl")

  public override fun fromJson(reader: JsonReader): CallbackUrlDTO {
    var webUrl: String? = null
    var appUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> webUrl = stringAdapter.fromJson(reader)
        1 -> appUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CallbackUrlDTO(
        webUrl = webUrl,
        appUrl = appUrl
    )
  }

  /**
   * webUrl is always written before appUrl, whatever order they had in the input.
   */
  public override fun toJson(writer: JsonWriter, value_: CallbackUrlDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("webUrl")
    stringAdapter.toJson(writer, value_.webUrl)
    writer.name("appUrl")
    stringAdapter.toJson(writer, value_.appUrl)
    writer.endObject()
  }

  /**
   * The capacity of 36 equals the 21-character prefix, the 14-character type name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CallbackUrlDTO").append(')')
  }
}
