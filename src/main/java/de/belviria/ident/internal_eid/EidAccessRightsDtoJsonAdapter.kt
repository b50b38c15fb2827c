/*
 * Reads and writes EidAccessRightsDto as a JSON object with three keys, and one string-array
 * adapter serves every field. Reading matches each key by its index in a fixed options list and
 * leaves any field that never appears as null. Writing emits all three keys every time.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class EidAccessRightsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EidAccessRightsDto>() {
  /**
   * The order here fixes the when branches in fromJson: 0 is effective, 1 is optional and 2 is
   * required.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("effective", "optional",
      "required")

  /**
   * This adapter is nullable, so a JSON null for any of the three keys gives a null array instead
   * of an error.
   */
  private val stringArrayAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "effective")

  public override fun fromJson(reader: JsonReader): EidAccessRightsDto {
    var effective: Array<String>? = null
    var optional: Array<String>? = null
    var required: Array<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, because each branch simply reassigns its
        // local.
        0 -> effective = stringArrayAdapter.fromJson(reader)
        1 -> optional = stringArrayAdapter.fromJson(reader)
        2 -> required = stringArrayAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is checked for presence, so an empty object {} gives a DTO whose three arrays are
    // all null.
    return EidAccessRightsDto(
        effective = effective,
        optional = optional,
        required = required
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EidAccessRightsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("effective")
    // A null array is handed on to the array adapter, not skipped, so the key is always written.
    stringArrayAdapter.toJson(writer, value_.effective)
    writer.name("optional")
    stringArrayAdapter.toJson(writer, value_.optional)
    writer.name("required")
    stringArrayAdapter.toJson(writer, value_.required)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("EidAccessRightsDto").append(')')
  }
}
