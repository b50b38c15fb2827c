/*
 * Reads and writes ChoicesDTO as a JSON object whose "key" and "display" strings must both be
 * present and non-null. Reading can fail in two places. An explicit JSON null throws as soon as it
 * is read, while a member that never appears throws only after the whole object is consumed.
 * Unknown members are skipped, and one non-null string adapter serves both fields.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChoicesDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChoicesDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "display")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ChoicesDTO").append(')')
    }

  /**
   * The locals are nullable so that a member not yet seen can be detected: for {"key":"a"} the
   * loop ends with display still null, and missingProperty is thrown for it.
   */
  override fun fromJson(reader: JsonReader): ChoicesDTO {
    var key: String? = null
    var display: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = stringAdapter.fromJson(reader)
          if (key == null) {
            throw Util.unexpectedNull("key", "key", reader)
          }
        }
        1 -> {
          display = stringAdapter.fromJson(reader)
          if (display == null) {
            throw Util.unexpectedNull("display", "display", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (key == null) {
      throw Util.missingProperty("key", "key", reader)
    }
    if (display == null) {
      throw Util.missingProperty("display", "display", reader)
    }
    return ChoicesDTO(
        key = key,
        display = display
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChoicesDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("display")
    stringAdapter.toJson(writer, value_.display)
    writer.endObject()
  }
}
