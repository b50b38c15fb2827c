/*
 * Converts a WorkflowStateDTO to and from a JSON object whose single required
 * "workflowActiveState" key holds a WorkflowState value. That value is read and written by the
 * adapter Moshi supplies for the type. Unknown keys are skipped, a JSON null or a missing key
 * raises an exception, and toJson always writes the key.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WorkflowState
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WorkflowStateDTO

public class ChatChangeMessageDTO_WorkflowStateDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WorkflowStateDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("workflowActiveState")

  /**
   * How a WorkflowState maps to JSON is left entirely to this delegate. This class only wraps the
   * value inside the object.
   */
  private val workflowStateAdapter: JsonAdapter<WorkflowState> =
      moshi.adapter(WorkflowState::class.java, emptySet(), "workflowActiveState")

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ChatChangeMessageDTO.WorkflowStateDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): WorkflowStateDTO {
    reader.beginObject()
    var workflowActiveState: WorkflowState? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null result throws unexpectedNull. A repeated key keeps the last value read.
        0 -> workflowActiveState = workflowStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workflowActiveState",
            "workflowActiveState", reader)
      }
    }
    reader.endObject()
    // If the key never appeared, workflowActiveState is still null here and missingProperty is
    // thrown.
    return WorkflowStateDTO(
        workflowActiveState = workflowActiveState ?: throw Util.missingProperty("workflowActiveState",
            "workflowActiveState", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WorkflowStateDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("workflowActiveState")
    workflowStateAdapter.toJson(writer, value_.workflowActiveState)
    writer.endObject()
  }
}
