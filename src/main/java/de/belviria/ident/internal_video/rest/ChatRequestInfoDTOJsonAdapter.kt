/*
 * Converts ChatRequestInfoDTO to and from a JSON object whose keys carry the pi_wf_ prefix, which
 * the Kotlin properties lack. Two String adapters from the supplied Moshi instance split the work:
 * a non-null one for bcId and bcName and a nullable one for chatLaunchId. fromJson gathers values
 * into locals, ignores unknown keys and checks that required keys are present only after the
 * object ends. toJson writes the three keys in a fixed order.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChatRequestInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRequestInfoDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pi_wf_bcId", "pi_wf_bcName",
      "pi_wf_chatLaunchId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bcId")

  /**
   * Typed as nullable, so a null result for chatLaunchId is kept instead of rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "chatLaunchId")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChatRequestInfoDTO").append(')') }

  public override fun fromJson(reader: JsonReader): ChatRequestInfoDTO {
    var bcId: String? = null
    var bcName: String? = null
    var chatLaunchId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bcId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bcId", "pi_wf_bcId", reader)
        1 -> bcName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bcName", "pi_wf_bcName", reader)
        // There is no null check here, so an explicit JSON null and an absent key both leave
        // chatLaunchId null.
        2 -> chatLaunchId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Error messages name both the property and its JSON key, for example bcId and pi_wf_bcId.
    return ChatRequestInfoDTO(
        bcId = bcId ?: throw Util.missingProperty("bcId", "pi_wf_bcId", reader),
        bcName = bcName ?: throw Util.missingProperty("bcName", "pi_wf_bcName", reader),
        chatLaunchId = chatLaunchId
    )
  }

  public override fun toJson(writer: JsonWriter, value: ChatRequestInfoDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pi_wf_bcId")
    stringAdapter.toJson(writer, value.bcId)
    writer.name("pi_wf_bcName")
    stringAdapter.toJson(writer, value.bcName)
    writer.name("pi_wf_chatLaunchId")
    // A null chatLaunchId is written as JSON null; whether the key stays in the output depends on
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.chatLaunchId)
    writer.endObject()
  }
}
