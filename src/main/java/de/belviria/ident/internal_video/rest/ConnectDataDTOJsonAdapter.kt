/*
 * Reads and writes ConnectDataDTO as a JSON object with the keys type and resolution. Because type
 * has a Kotlin default, fromJson uses a bit mask to track whether type was read. If it was, the
 * ordinary constructor is called. If not, the Kotlin default-argument constructor is looked up by
 * reflection and cached, and the mask tells it to fill in the default.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ConnectDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectDataDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "resolution")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ConnectDataDTO").append(')') }

  public override fun fromJson(reader: JsonReader): ConnectDataDTO {
    var type: String? = null
    var resolution: String? = null
    // All bits set means every defaulted parameter is still unset; bit 0 belongs to type.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> resolution = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("resolution", "resolution", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with only bit 0 cleared, meaning type was read, so type is non-null for the
    // cast below.
    if (mask0 == 0xfffffffe.toInt()) {
      return ConnectDataDTO(
          type = type as String,
          resolution = resolution ?: throw Util.missingProperty("resolution", "resolution", reader)
      )
    } else {
      // Example: {"resolution":"720p"} leaves mask0 at -1, so bit 0 stays set and the constructor
      // below receives null for type and substitutes "connect".
      @Suppress("UNCHECKED_CAST") // Constructor is public and has all properties
      val localConstructor = this.constructorRef ?:
          ConnectDataDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The arguments follow the constructor's parameter list: the two properties, then the mask,
      // then null for the marker parameter.
      return localConstructor.newInstance(
          type,
          resolution ?: throw Util.missingProperty("resolution", "resolution", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: ConnectDataDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("resolution")
    stringAdapter.toJson(writer, value.resolution)
    writer.endObject()
  }

  /**
   * Volatile so that a constructor found by one thread is visible to others; it is looked up on
   * the first read without type and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<ConnectDataDTO>? = null
}
