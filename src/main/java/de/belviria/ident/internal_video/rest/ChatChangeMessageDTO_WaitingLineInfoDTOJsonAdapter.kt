/*
 * Converts a WaitingLineInfoDTO to and from a JSON object whose "time" key maps to the timeSeconds
 * property, read and written as an Int through the integer adapter. The key is required and must
 * not be null, and other keys are ignored.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WaitingLineInfoDTO

public class ChatChangeMessageDTO_WaitingLineInfoDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WaitingLineInfoDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  /**
   * The third argument names the property, timeSeconds, not the JSON key "time".
   */
  private val integerAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "timeSeconds")

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("ChatChangeMessageDTO.WaitingLineInfoDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): WaitingLineInfoDTO {
    reader.beginObject()
    var timeSeconds: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // For {"time": 42} this yields timeSeconds = 42. {"time": null} throws unexpectedNull,
        // naming both timeSeconds and time.
        0 -> timeSeconds = integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeSeconds", "time",
            reader)
      }
    }
    reader.endObject()
    // With no "time" key at all, timeSeconds is still null here and missingProperty is thrown
    // instead.
    return WaitingLineInfoDTO(
        timeSeconds = timeSeconds ?: throw Util.missingProperty("timeSeconds", "time", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WaitingLineInfoDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    integerAdapter.toJson(writer, value_.timeSeconds)
    writer.endObject()
  }
}
