/*
 * Reads and writes EidReaderDto as a JSON object with two members, attached and card, both of
 * which are required. Parsing collects them into nullable locals and checks that both are present
 * after the object closes. The card member is handled by the EidCardDto adapter taken from the
 * Moshi instance.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EidReaderDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EidReaderDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attached", "card")

  /**
   * This adapter uses the primitive boolean type, unlike the boxed one in the message adapter,
   * because attached cannot be null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "attached")

  private val cardAdapter: JsonAdapter<EidCardDto> = moshi.adapter(EidCardDto::class.java,
      emptySet(), "card")

  public override fun fromJson(reader: JsonReader): EidReaderDto {
    var attached: Boolean? = null
    var card: EidCardDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Either a JSON null here or a key missing after the loop makes parsing throw, each with a
        // different error.
        0 -> attached = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attached",
            "attached", reader)
        1 -> card = cardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("card", "card", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EidReaderDto(
        attached = attached ?: throw Util.missingProperty("attached", "attached", reader),
        card = card ?: throw Util.missingProperty("card", "card", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EidReaderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attached")
    booleanAdapter.toJson(writer, value_.attached)
    writer.name("card")
    cardAdapter.toJson(writer, value_.card)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact length: 21 prefix characters, 12 for EidReaderDto and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EidReaderDto").append(')')
  }
}
