/*
 * Reads and writes ContactDataDTO as a JSON object holding one required array of DataFieldDTO
 * entries. The list adapter is built from a List<DataFieldDTO> type, so Moshi converts each
 * element with whatever adapter it has for DataFieldDTO. Reading throws if the array is null or
 * missing and skips other members. Writing emits the list under "contactData" rather than under
 * the property name.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactDataDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactDataDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contactData")

  private val listDataFieldDTOAdapter: JsonAdapter<List<DataFieldDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DataFieldDTO::class.java),
      emptySet(), "contactDataList")

  /**
   * 36 is the exact length: 21 prefix characters, 14 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ContactDataDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): ContactDataDTO {
    var contactDataList: List<DataFieldDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array passes both checks; only null or absence fails, so the object {} throws
        // missingProperty after endObject.
        0 -> {
          contactDataList = listDataFieldDTOAdapter.fromJson(reader)
          if (contactDataList == null) {
            throw Util.unexpectedNull("contactDataList", "contactData", reader)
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
    if (contactDataList == null) {
      throw Util.missingProperty("contactDataList", "contactData", reader)
    }
    return ContactDataDTO(
        contactDataList = contactDataList
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContactDataDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contactData")
    listDataFieldDTOAdapter.toJson(writer, value_.contactDataList)
    writer.endObject()
  }
}
