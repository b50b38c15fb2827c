/*
 * Converts AutoIdentResultDTO to and from JSON. It delegates the doc object to the
 * AutoIdentDocumentDTO adapter and the fields list to an array adapter from Moshi. doc is
 * mandatory, so fromJson throws if it is null or missing. fields may be null or absent and then
 * stays null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AutoIdentResultDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutoIdentResultDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("doc", "fields")

  private val docAdapter: JsonAdapter<AutoIdentDocumentDTO> =
      moshi.adapter(AutoIdentDocumentDTO::class.java, emptySet(), "doc")

  private val fieldsAdapter: JsonAdapter<Array<AutoIdentDocumentField>?> =
      moshi.adapter(Types.arrayOf(AutoIdentDocumentField::class.java), emptySet(), "fields")

  public override fun fromJson(reader: JsonReader): AutoIdentResultDTO {
    reader.beginObject()
    var doc: AutoIdentDocumentDTO? = null
    var fields: Array<AutoIdentDocumentField>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for doc throws here. An empty object {} passes and becomes a document whose
        // four fields are all null.
        0 -> doc = docAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doc", "doc", reader)
        1 -> fields = fieldsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AutoIdentResultDTO(
        doc = doc ?: throw Util.missingProperty("doc", "doc", reader),
        fields = fields
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AutoIdentResultDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("doc")
    docAdapter.toJson(writer, value_.doc)
    writer.name("fields")
    // A null fields value is handed to the array adapter as null rather than replaced by an empty
    // array.
    fieldsAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AutoIdentResultDTO").append(')')
  }
}
