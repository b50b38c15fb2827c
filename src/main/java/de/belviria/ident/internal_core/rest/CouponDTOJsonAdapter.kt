/*
 * Converts CouponDTO to and from a flat JSON object of seven optional strings. Reading matches
 * names against options by index and assigns values through one shared nullable string adapter. It
 * skips unknown members, so a missing member stays null and a repeated member keeps its last
 * value. Writing emits all seven names in the same order, and whether null values appear in the
 * output is left to the writer's null serialization setting.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CouponDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponDTO>() {
  /**
   * Index 6 is "data", which lands in base64ImageData; because the JSON name and the property name
   * differ, both this list and toJson must keep using "data".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "footer",
      "accountingNumber", "referenceId", "mimeType", "data")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * 31 is the exact length: 21 prefix characters, 9 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CouponDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): CouponDTO {
    var title: String? = null
    var description: String? = null
    var footer: String? = null
    var accountingNumber: String? = null
    var referenceId: String? = null
    var mimeType: String? = null
    var base64ImageData: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> footer = nullableStringAdapter.fromJson(reader)
        3 -> accountingNumber = nullableStringAdapter.fromJson(reader)
        4 -> referenceId = nullableStringAdapter.fromJson(reader)
        5 -> mimeType = nullableStringAdapter.fromJson(reader)
        6 -> base64ImageData = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CouponDTO(
        title = title,
        description = description,
        footer = footer,
        accountingNumber = accountingNumber,
        referenceId = referenceId,
        mimeType = mimeType,
        base64ImageData = base64ImageData
    )
  }

  /**
   * Throws on a null DTO instead of writing JSON null; callers that need JSON null use a nullSafe
   * wrapper, as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: CouponDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("footer")
    nullableStringAdapter.toJson(writer, value_.footer)
    writer.name("accountingNumber")
    nullableStringAdapter.toJson(writer, value_.accountingNumber)
    writer.name("referenceId")
    nullableStringAdapter.toJson(writer, value_.referenceId)
    writer.name("mimeType")
    nullableStringAdapter.toJson(writer, value_.mimeType)
    writer.name("data")
    nullableStringAdapter.toJson(writer, value_.base64ImageData)
    writer.endObject()
  }
}
