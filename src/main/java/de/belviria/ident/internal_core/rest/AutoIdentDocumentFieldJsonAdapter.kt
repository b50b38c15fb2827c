/*
 * Reads and writes AutoIdentDocumentField as a JSON object with optional code and value keys, both
 * handled by one String adapter. fromJson skips unknown keys and leaves absent ones null. toJson
 * writes code, then value.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AutoIdentDocumentFieldJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutoIdentDocumentField>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "value")

  /**
   * The name argument only labels the lookup, so this one String adapter also serves the value
   * key.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): AutoIdentDocumentField {
    reader.beginObject()
    var code: String? = null
    var `value`: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> `value` = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each branch simply overwrites its local, so with duplicate keys the last occurrence wins,
    // and a missing key yields null instead of an error.
    return AutoIdentDocumentField(
        code = code,
        `value` = `value`
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AutoIdentDocumentField?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("value")
    stringAdapter.toJson(writer, value_.`value`)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AutoIdentDocumentField").append(')')
  }
}
