/*
 * Converts EidCardDto to and from a JSON object with two boolean fields and one int field. While
 * reading, values are gathered into nullable locals, so a key that never appeared can be told
 * apart from one that holds a value. Both a JSON null and a missing key end in an exception that
 * names the field.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EidCardDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EidCardDto>() {
  /**
   * The positions in this list are the 0, 1 and 2 cases of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("inoperative", "deactivated",
      "retryCounter")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "inoperative")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "retryCounter")

  public override fun fromJson(reader: JsonReader): EidCardDto {
    // Null here means the key has not been seen yet, and the final check turns that into a
    // missing-property error.
    var inoperative: Boolean? = null
    var deactivated: Boolean? = null
    var retryCounter: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result is reported at once as an unexpected-null error, while a repeated key
          // keeps its last value.
          inoperative = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inoperative",
              "inoperative", reader)
        }
        1 -> {
          deactivated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deactivated",
              "deactivated", reader)
        }
        2 -> {
          retryCounter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryCounter",
              "retryCounter", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"inoperative":false,"deactivated":true} has no retryCounter, so this throws for
    // retryCounter only after the whole object has been read.
    return EidCardDto(
        inoperative = inoperative ?: throw Util.missingProperty("inoperative", "inoperative",
            reader),
        deactivated = deactivated ?: throw Util.missingProperty("deactivated", "deactivated",
            reader),
        retryCounter = retryCounter ?: throw Util.missingProperty("retryCounter", "retryCounter",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EidCardDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All three fields are written in a fixed order, since none of them can be null.
    writer.name("inoperative")
    booleanAdapter.toJson(writer, value_.inoperative)
    writer.name("deactivated")
    booleanAdapter.toJson(writer, value_.deactivated)
    writer.name("retryCounter")
    intAdapter.toJson(writer, value_.retryCounter)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("EidCardDto").append(')')
  }
}
