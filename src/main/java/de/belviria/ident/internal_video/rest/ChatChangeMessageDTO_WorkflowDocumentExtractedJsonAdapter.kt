/*
 * Converts a WorkflowDocumentExtracted to and from a JSON object whose boolean "documentExtracted"
 * key maps to the crop property. The key is required on read: a JSON null or a missing key raises
 * an exception, and unknown keys are skipped. toJson writes only this key.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WorkflowDocumentExtracted

public class ChatChangeMessageDTO_WorkflowDocumentExtractedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WorkflowDocumentExtracted>() {
  private val options: JsonReader.Options = JsonReader.Options.of("documentExtracted")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "crop")

  override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("ChatChangeMessageDTO.WorkflowDocumentExtracted").append(')')
    }

  override fun fromJson(reader: JsonReader): WorkflowDocumentExtracted {
    reader.beginObject()
    var crop: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Example: {"documentExtracted": false} gives crop = false. Errors report the property as
        // crop and the JSON name as documentExtracted.
        0 -> crop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crop", "documentExtracted",
            reader)
      }
    }
    reader.endObject()
    return WorkflowDocumentExtracted(
        crop = crop ?: throw Util.missingProperty("crop", "documentExtracted", reader)
    )
  }

  /**
   * Writing a null value throws. Callers that need null output wrap the adapter with nullSafe(),
   * as the message states.
   */
  override fun toJson(writer: JsonWriter, value_: WorkflowDocumentExtracted?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("documentExtracted")
    booleanAdapter.toJson(writer, value_.crop)
    writer.endObject()
  }
}
