/*
 * Converts a WorkflowCancelledProcess to and from a JSON object with a required boolean
 * "workflowCancelledProcess" and an optional string "workflowCancelledReason". On read, the
 * boolean must be present and non-null, while the reason may be missing or null. On write, both
 * keys are emitted in this order, and the reason goes to the string adapter even when it is null.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WorkflowCancelledProcess

public class ChatChangeMessageDTO_WorkflowCancelledProcessJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WorkflowCancelledProcess>() {
  /**
   * The indexes 0 and 1 that selectName returns follow this order, and the when branches in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("workflowCancelledProcess", "workflowCancelledReason")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "workflowCancelledProcess")

  /**
   * Typed String? so that a JSON null reads as null instead of throwing.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "workflowCancelledReason")

  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("ChatChangeMessageDTO.WorkflowCancelledProcess").append(')')
    }

  override fun fromJson(reader: JsonReader): WorkflowCancelledProcess {
    reader.beginObject()
    var workflowCancelledProcess: Boolean? = null
    var workflowCancelledReason: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null or a missing key for this boolean ends in an exception, either here or at
        // construction below.
        0 -> workflowCancelledProcess = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("workflowCancelledProcess", "workflowCancelledProcess", reader)
        // There is no null check here. {"workflowCancelledProcess": true,
        // "workflowCancelledReason": null} and the same object without the reason both give
        // workflowCancelledReason = null.
        1 -> workflowCancelledReason = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WorkflowCancelledProcess(
        workflowCancelledProcess = workflowCancelledProcess ?:
            throw Util.missingProperty("workflowCancelledProcess", "workflowCancelledProcess", reader),
        workflowCancelledReason = workflowCancelledReason
    )
  }

  override fun toJson(writer: JsonWriter, value_: WorkflowCancelledProcess?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("workflowCancelledProcess")
    booleanAdapter.toJson(writer, value_.workflowCancelledProcess)
    writer.name("workflowCancelledReason")
    stringAdapter.toJson(writer, value_.workflowCancelledReason)
    writer.endObject()
  }
}
