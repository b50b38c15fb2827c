/*
 * Converts AutoIdentDocumentDTO to and from a JSON object with four optional keys. fromJson walks
 * the object once and routes each key by its index in the options table to a shared String adapter
 * or an Int adapter. Any key not seen stays null, so an empty object {} yields an instance whose
 * fields are all null. toJson writes the four names in a fixed order and passes null values on to
 * the nested adapters unchanged.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AutoIdentDocumentDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutoIdentDocumentDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("countryCode", "typePdcId", "codePdc", "documentNumber")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "countryCode")

  /**
   * Int::class.javaObjectType requests the adapter for the boxed Integer, which accepts a JSON
   * null for typePdcId. The adapter for primitive int would reject null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "typePdcId")

  public override fun fromJson(reader: JsonReader): AutoIdentDocumentDTO {
    reader.beginObject()
    var countryCode: String? = null
    var typePdcId: Int? = null
    var codePdc: String? = null
    var documentNumber: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Nulls here are stored as null rather than rejected. A value of the wrong JSON type, such
        // as a number for countryCode, still fails inside the String adapter.
        0 -> countryCode = stringAdapter.fromJson(reader)
        1 -> typePdcId = integerAdapter.fromJson(reader)
        2 -> codePdc = stringAdapter.fromJson(reader)
        3 -> documentNumber = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including a nested object or array, so unknown
          // keys of any shape are passed over.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AutoIdentDocumentDTO(
        countryCode = countryCode,
        typePdcId = typePdcId,
        codePdc = codePdc,
        documentNumber = documentNumber
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AutoIdentDocumentDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countryCode")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("typePdcId")
    integerAdapter.toJson(writer, value_.typePdcId)
    writer.name("codePdc")
    stringAdapter.toJson(writer, value_.codePdc)
    writer.name("documentNumber")
    stringAdapter.toJson(writer, value_.documentNumber)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AutoIdentDocumentDTO").append(')')
  }
}
