/*
 * Converts CandidateDataCandidateDTO to and from a JSON object with the keys "candidate" and
 * "sdpMLineIndex". Neither property has a default, so fromJson needs no bitmask or reflection. It
 * collects both values in one pass over the keys and calls the constructor directly, throwing if
 * either key is missing or null.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.CandidateDataDTO.CandidateDataCandidateDTO

/**
* Generated adapter. It is not null safe: wrap it in nullSafe() to write
* nullable values.
*/
class CandidateDataDTO_CandidateDataCandidateDTOJsonAdapter(moshi: Moshi):
    JsonAdapter<CandidateDataCandidateDTO>() {
  
  /**
   * Indexes 0 and 1 from selectName map to candidate and sdpMLineIndex in fromJson.
   */
  private val options: JsonReader.Options  = JsonReader.Options.of(
      "candidate",
      "sdpMLineIndex")
  
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "candidate")
  
  /**
   * In Kotlin, Int::class.java is the primitive int type, so this is Moshi's int adapter.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "sdpMLineIndex")
  
  override fun fromJson(reader: JsonReader): CandidateDataCandidateDTO {
    reader.beginObject()
    var candidate: String? = null
    var sdpMLineIndex: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys other than the two known ones are ignored along with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          candidate = stringAdapter.fromJson(reader)
          if (candidate == null) {
            throw Util.unexpectedNull("candidate", "candidate", reader)
          }
        }
        1 -> {
          sdpMLineIndex = intAdapter.fromJson(reader)
          if (sdpMLineIndex == null) {
            throw Util.unexpectedNull("sdpMLineIndex", "sdpMLineIndex", reader)
          }
        }
      }
    }
    reader.endObject()
    // Example: {"candidate":"c"} ends with sdpMLineIndex still null and raises the
    // missing-property error.
    return CandidateDataCandidateDTO(
        candidate ?: throw Util.missingProperty("candidate", "candidate", reader),
        sdpMLineIndex ?: throw Util.missingProperty("sdpMLineIndex", "sdpMLineIndex", reader)
    )
  }
  
  override fun toJson(writer: JsonWriter, value_: CandidateDataCandidateDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("candidate")
    stringAdapter.toJson(writer, value_.candidate)
    writer.name("sdpMLineIndex")
    // sdpMLineIndex is written as a JSON number.
    intAdapter.toJson(writer, value_.sdpMLineIndex)
    writer.endObject()
  }
  
  override fun toString(): String = buildString(64) {
    append("GeneratedJsonAdapter(").append("CandidateDataDTO.CandidateDataCandidateDTO").append(')')
  }
}
