/*
 * Converts CandidateDataDTO to and from a JSON object with the keys "type" and "candidate". The
 * nested candidate value goes through a separate adapter looked up with the JsonEscaped qualifier,
 * so its wire form is decided by whatever adapter Moshi holds for that qualifier. As in the answer
 * adapter, a bitmask records whether "type" was present. The mask then chooses between the plain
 * constructor and the cached default-argument constructor.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.CandidateDataDTO.CandidateDataCandidateDTO
import java.lang.reflect.Constructor

/**
* Generated adapter. It is not null safe: wrap it in nullSafe() to write
* nullable values.
*/
class CandidateDataDTOJsonAdapter(moshi: Moshi): JsonAdapter<CandidateDataDTO>() {
  
  private val options: JsonReader.Options  = JsonReader.Options.of(
      "type",
      "candidate")
  
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")
  
  /**
   * Requested with JsonEscaped so that the lookup matches the qualifier on the candidate property
   * rather than the plain nested adapter.
   */
  private val candidateAdapter: JsonAdapter<CandidateDataCandidateDTO> =
      moshi.adapter(CandidateDataCandidateDTO::class.java, setOf(JsonEscaped()),
      "candidate")
  
  @Volatile
  private var constructorRef: Constructor<CandidateDataDTO>? = null
  
  override fun fromJson(reader: JsonReader): CandidateDataDTO {
    reader.beginObject()
    var type: String? = null
    var candidate: CandidateDataCandidateDTO? = null
    // All bits set means every defaultable parameter uses its default; only bit 0, for type, is
    // ever cleared below.
    var mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Unrecognised keys and their values are skipped.
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          mask = mask and 1.inv()
        }
        1 -> {
          // A repeated key overwrites the earlier value, and a JSON null throws.
          candidate = candidateAdapter.fromJson(reader)
          if (candidate == null) {
            throw Util.unexpectedNull("candidate", "candidate", reader)
          }
        }
      }
    }
    reader.endObject()
    // Mask -2 means type was read. Otherwise the synthetic constructor gets bit 0 and sets type to
    // "candidate". candidate is required on both paths.
    return if (mask == 0b11111111111111111111111111111110.toInt()) {
      CandidateDataDTO(
          type as String,
          candidate ?: throw Util.missingProperty("candidate", "candidate", reader)
      )
    } else {
      val localConstructor: Constructor<CandidateDataDTO>? = constructorRef
      val finalConstructor: Constructor<CandidateDataDTO> =
          localConstructor ?: CandidateDataDTO::class.java.getDeclaredConstructor(
          String::class.java, CandidateDataCandidateDTO::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      finalConstructor.newInstance(
          type,
          candidate ?: throw Util.missingProperty("candidate", "candidate", reader),
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }
  
  override fun toJson(writer: JsonWriter, value_: CandidateDataDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("candidate")
    candidateAdapter.toJson(writer, value_.candidate)
    writer.endObject()
  }
  
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("CandidateDataDTO").append(')')
  }
}
