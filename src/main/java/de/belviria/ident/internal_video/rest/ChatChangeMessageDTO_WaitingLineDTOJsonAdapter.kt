/*
 * Converts a WaitingLineDTO to and from a JSON object with one required "waitingLine" key. The
 * nested object under that key is handled by the WaitingLineInfoDTO adapter taken from Moshi.
 * Unknown keys are skipped on read, and toJson always writes the one key.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WaitingLineDTO
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WaitingLineInfoDTO

public class ChatChangeMessageDTO_WaitingLineDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WaitingLineDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("waitingLine")

  private val waitingLineInfoAdapter: JsonAdapter<WaitingLineInfoDTO> =
      moshi.adapter(WaitingLineInfoDTO::class.java, emptySet(), "waitingLine")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("ChatChangeMessageDTO.WaitingLineDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): WaitingLineDTO {
    reader.beginObject()
    var waitingLine: WaitingLineInfoDTO? = null
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for any other key, whose value
      // is then skipped whole.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null here fails with unexpectedNull. A repeated key overwrites the earlier value.
        0 -> waitingLine = waitingLineInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waitingLine",
            "waitingLine", reader)
      }
    }
    reader.endObject()
    // An absent key leaves waitingLine null and fails with missingProperty, so both the null case
    // and the absent case end in an exception.
    return WaitingLineDTO(
        waitingLine = waitingLine ?: throw Util.missingProperty("waitingLine", "waitingLine", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WaitingLineDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("waitingLine")
    waitingLineInfoAdapter.toJson(writer, value_.waitingLine)
    writer.endObject()
  }
}
