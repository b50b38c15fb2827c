/*
 * Converts AnswerDataDTO to and from a JSON object with the keys "type" and "sdp". fromJson
 * records in a bitmask whether "type" arrived. It then uses either the plain constructor or a
 * default-argument constructor that is fetched by reflection and cached across calls.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
* Generated adapter. It is not null safe: wrap it in nullSafe() to write
* nullable values.
*/
class AnswerDataDTOJsonAdapter(moshi: Moshi): JsonAdapter<AnswerDataDTO>() {
  
  /**
   * Order matters: selectName returns 0 for "type" and 1 for "sdp", which must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options  = JsonReader.Options.of(
      "type",
      "sdp")
  
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")
  
  @Volatile
  private var constructorRef: Constructor<AnswerDataDTO>? = null
  
  override fun fromJson(reader: JsonReader): AnswerDataDTO {
    reader.beginObject()
    var type: String? = null
    var sdp: String? = null
    var mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          // Clearing bit 0 turns mask from -1 into -2, the value the check after the loop tests.
          mask = mask and 1.inv()
        }
        1 -> {
          sdp = stringAdapter.fromJson(reader)
          if (sdp == null) {
            throw Util.unexpectedNull("sdp", "sdp", reader)
          }
        }
      }
    }
    reader.endObject()
    // Example: {"sdp":"x"} leaves mask at -1, so the synthetic constructor sees bit 0 set and
    // fills type with "answer".
    return if (mask == 0b11111111111111111111111111111110.toInt()) {
      AnswerDataDTO(
          type as String,
          sdp ?: throw Util.missingProperty("sdp", "sdp", reader)
      )
    } else {
      val localConstructor: Constructor<AnswerDataDTO>? = constructorRef
      // If two threads race here, each only repeats the reflective lookup, and either result
      // works.
      val finalConstructor: Constructor<AnswerDataDTO> = localConstructor ?: AnswerDataDTO::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      finalConstructor.newInstance(
          type,
          sdp ?: throw Util.missingProperty("sdp", "sdp", reader),
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }
  
  override fun toJson(writer: JsonWriter, value_: AnswerDataDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    // type is written even when it still holds the default value.
    stringAdapter.toJson(writer, value_.type)
    writer.name("sdp")
    stringAdapter.toJson(writer, value_.sdp)
    writer.endObject()
  }
  
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("AnswerDataDTO").append(')')
  }
}
