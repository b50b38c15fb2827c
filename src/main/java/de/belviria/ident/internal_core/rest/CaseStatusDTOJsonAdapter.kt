/*
 * Converts CaseStatusDTO objects to and from JSON objects with seven optional members, three of
 * them strings plus two nested status objects and two more strings. Reading starts all seven
 * properties at null and fills each one whose name matches an entry in options. It skips any other
 * member, so an absent key stays null and a repeated key keeps its last value. Writing emits all
 * seven names in a fixed order. One shared string adapter handles the five strings, and each
 * status type gets its own adapter from the Moshi instance given at construction.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CaseStatusDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CaseStatusDTO>() {
  /**
   * The order of these names fixes the index that selectName returns, so it must match the
   * branches in fromJson: "statusCode" is index 3, and inserting a name earlier would shift every
   * later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("buttonText", "displayText",
      "uploadStatusText", "statusCode", "subStatusCode", "name", "code")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "buttonText")

  private val nullableStatusCodeDTOAdapter: JsonAdapter<StatusCodeDTO?> =
      moshi.adapter(StatusCodeDTO::class.java, emptySet(), "statusCode")

  private val nullableSubStatusCodeDTOAdapter: JsonAdapter<SubStatusCodeDTO?> =
      moshi.adapter(SubStatusCodeDTO::class.java, emptySet(), "subStatusCode")

  /**
   * The capacity 35 is the exact length of the result: 21 characters for the prefix, 13 for the
   * class name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CaseStatusDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): CaseStatusDTO {
    var buttonText: String? = null
    var displayText: String? = null
    var uploadStatusText: String? = null
    var statusCode: StatusCodeDTO? = null
    var subStatusCode: SubStatusCodeDTO? = null
    var name: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> buttonText = nullableStringAdapter.fromJson(reader)
        1 -> displayText = nullableStringAdapter.fromJson(reader)
        2 -> uploadStatusText = nullableStringAdapter.fromJson(reader)
        3 -> statusCode = nullableStatusCodeDTOAdapter.fromJson(reader)
        4 -> subStatusCode = nullableSubStatusCodeDTOAdapter.fromJson(reader)
        5 -> name = nullableStringAdapter.fromJson(reader)
        6 -> code = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property is checked, so a JSON null and a missing member both reach the constructor as
    // null.
    return CaseStatusDTO(
        buttonText = buttonText,
        displayText = displayText,
        uploadStatusText = uploadStatusText,
        statusCode = statusCode,
        subStatusCode = subStatusCode,
        name = name,
        code = code
    )
  }

  override fun toJson(writer: JsonWriter, value_: CaseStatusDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buttonText")
    nullableStringAdapter.toJson(writer, value_.buttonText)
    writer.name("displayText")
    nullableStringAdapter.toJson(writer, value_.displayText)
    writer.name("uploadStatusText")
    nullableStringAdapter.toJson(writer, value_.uploadStatusText)
    writer.name("statusCode")
    nullableStatusCodeDTOAdapter.toJson(writer, value_.statusCode)
    writer.name("subStatusCode")
    nullableSubStatusCodeDTOAdapter.toJson(writer, value_.subStatusCode)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
