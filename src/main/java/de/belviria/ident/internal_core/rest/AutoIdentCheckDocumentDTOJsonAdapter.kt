/*
 * Reads and writes an AutoIdentCheckDocumentDTO as a JSON object with two required keys,
 * resultData and isComplete. fromJson matches each key against a fixed options table and hands the
 * nested object to the AutoIdentResultDTO adapter obtained from Moshi. Both a JSON null and an
 * absent key are rejected for either field. toJson always writes both keys in the same order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AutoIdentCheckDocumentDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutoIdentCheckDocumentDTO>() {
  /**
   * The index of each name sets the matching branch in fromJson, with 0 for resultData and 1 for
   * isComplete. Reordering these strings without the branches would swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resultData", "isComplete")

  private val resultDataAdapter: JsonAdapter<AutoIdentResultDTO> =
      moshi.adapter(AutoIdentResultDTO::class.java, emptySet(), "resultData")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isComplete")

  public override fun fromJson(reader: JsonReader): AutoIdentCheckDocumentDTO {
    reader.beginObject()
    var resultData: AutoIdentResultDTO? = null
    var isComplete: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, naming the reader's path. This is a separate
        // check from the missing-key check after the loop.
        0 -> resultData = resultDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultData",
            "resultData", reader)
        1 -> isComplete = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isComplete",
            "isComplete", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so the elvis throws a missing-property
    // error. With duplicate keys the last value read wins.
    return AutoIdentCheckDocumentDTO(
        resultData = resultData ?: throw Util.missingProperty("resultData", "resultData", reader),
        isComplete = isComplete ?: throw Util.missingProperty("isComplete", "isComplete", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AutoIdentCheckDocumentDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resultData")
    resultDataAdapter.toJson(writer, value_.resultData)
    writer.name("isComplete")
    booleanAdapter.toJson(writer, value_.isComplete)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AutoIdentCheckDocumentDTO").append(')')
  }
}
