/*
 * Reads and writes DvfNextRunResponseDTO as a JSON object with three keys. fromJson scans the
 * object and collects the values into nullable locals, then builds the DTO. It fails when either
 * integer id is null or absent, while userStepStatusCode may be null or missing. toJson writes all
 * three keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON Adapter for [DvfNextRunResponseDTO].
 */
class DvfNextRunResponseDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvfNextRunResponseDTO>() {
  /**
   * The index of each name here is its branch number in fromJson's when, so the two lists must
   * stay in the same order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("sequenceMediaRecordId", "referenceImageMediaRecordId", "userStepStatusCode")

  /**
   * This one Int adapter serves both id fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "sequenceMediaRecordId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "userStepStatusCode")

  public override fun fromJson(reader: JsonReader): DvfNextRunResponseDTO {
    var sequenceMediaRecordId: Int? = null
    var referenceImageMediaRecordId: Int? = null
    var userStepStatusCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for an id fails here at once, but a missing id only fails after the whole
        // object has been read.
        0 -> sequenceMediaRecordId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "sequenceMediaRecordId", "sequenceMediaRecordId", reader)
        1 -> referenceImageMediaRecordId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "referenceImageMediaRecordId", "referenceImageMediaRecordId", reader)
        2 -> userStepStatusCode = stringAdapter.fromJson(reader)
        -1 -> {
          // selectName returns -1 for an unknown key without consuming it, so both the name and
          // its value must be skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DvfNextRunResponseDTO(
        sequenceMediaRecordId = sequenceMediaRecordId ?: throw Util.missingProperty(
            "sequenceMediaRecordId", "sequenceMediaRecordId", reader),
        referenceImageMediaRecordId = referenceImageMediaRecordId ?: throw Util.missingProperty(
            "referenceImageMediaRecordId", "referenceImageMediaRecordId", reader),
        userStepStatusCode = userStepStatusCode
    )
  }

  /**
   * A null DTO throws instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: DvfNextRunResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sequenceMediaRecordId")
    intAdapter.toJson(writer, value_.sequenceMediaRecordId)
    writer.name("referenceImageMediaRecordId")
    intAdapter.toJson(writer, value_.referenceImageMediaRecordId)
    writer.name("userStepStatusCode")
    stringAdapter.toJson(writer, value_.userStepStatusCode)
    writer.endObject()
  }

  /**
   * 43 is the exact length of GeneratedJsonAdapter(DvfNextRunResponseDTO).
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DvfNextRunResponseDTO").append(')')
  }
}
