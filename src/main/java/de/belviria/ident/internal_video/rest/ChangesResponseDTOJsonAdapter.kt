/*
 * Reads and writes a ChangesResponseDTO as a JSON object whose "changes" key holds a list of
 * ChatChangeTypeDTO values, with the list itself handled by changesAdapter from the Moshi
 * instance. fromJson records in mask0 which constructor parameters it has seen. If all were seen,
 * it calls the plain constructor. Otherwise it calls the Kotlin default-argument constructor,
 * which it finds by reflection and caches in constructorRef. toJson always writes the "changes"
 * key.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChangesResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChangesResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("changes")

  private val changesAdapter: JsonAdapter<List<ChatChangeTypeDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatChangeTypeDTO::class.java), emptySet(), "changesType")

  /**
   * Holds the reflective constructor after its first lookup, so later reads skip
   * getDeclaredConstructor. If two reads do the first lookup at once, each stores an equal
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ChangesResponseDTO>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChangesResponseDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): ChangesResponseDTO {
    // Bit 0 set means "changes" has not been seen. -1 starts with every bit set, and clearing bit
    // 0 gives 1.inv(), which is -2.
    var mask0 = -1
    reader.beginObject()
    var changesType: List<ChatChangeTypeDTO>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws unexpectedNull before the bit is cleared. So a cleared bit
          // always means a non-null list, which is what the cast below relies on.
          changesType = changesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changesType", "changes",
              reader)
          mask0 = mask0 and 1.inv()
        }
      }
    }
    reader.endObject()
    // Example: {"changes":[]} leaves mask0 at -2 and takes the direct call. {} leaves it at -1,
    // and passing that mask to the constructor marks changesType to take its default.
    return if (mask0 == 1.inv()) {
         ChangesResponseDTO(
        changesType = changesType as List<ChatChangeTypeDTO>
      )
    } else {
      // Some properties were absent: use the synthetic constructor that applies their defaults
      val localConstructor: Constructor<ChangesResponseDTO> = this.constructorRef ?:
          ChangesResponseDTO::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          changesType,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChangesResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("changes")
    changesAdapter.toJson(writer, value_.changesType)
    writer.endObject()
  }
}
