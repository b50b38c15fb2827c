/*
 * Converts AutoAttemptUserFrontendCreateRequestDTO to and from a JSON object holding the single
 * key autoAttemptUserFrontend. It hands the nested value to an AutoAttemptUserFrontendDTO adapter
 * obtained from Moshi at construction. fromJson scans all keys first and builds the request only
 * after the object closes.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AutoAttemptUserFrontendCreateRequestDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AutoAttemptUserFrontendCreateRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("autoAttemptUserFrontend")

  private val autoAttemptUserFrontendAdapter: JsonAdapter<AutoAttemptUserFrontendDTO> =
      moshi.adapter(AutoAttemptUserFrontendDTO::class.java, emptySet(), "autoAttemptUserFrontend")

  public override fun fromJson(reader: JsonReader): AutoAttemptUserFrontendCreateRequestDTO {
    var autoAttemptUserFrontend: AutoAttemptUserFrontendDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once as an unexpected null, whereas an absent key
          // is caught only after the loop; a repeated key overwrites the earlier value.
          autoAttemptUserFrontend = autoAttemptUserFrontendAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("autoAttemptUserFrontend", "autoAttemptUserFrontend", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The variable is still null only if the key never appeared, which raises a missing-property
    // error.
    return AutoAttemptUserFrontendCreateRequestDTO(
        autoAttemptUserFrontend = autoAttemptUserFrontend ?: throw
            Util.missingProperty("autoAttemptUserFrontend", "autoAttemptUserFrontend", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AutoAttemptUserFrontendCreateRequestDTO?):
      Unit {
    // Null is rejected instead of written; wrap with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("autoAttemptUserFrontend")
    autoAttemptUserFrontendAdapter.toJson(writer, value.autoAttemptUserFrontend)
    writer.endObject()
  }

  /**
   * Capacity 61 is 21 for the prefix, 39 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("AutoAttemptUserFrontendCreateRequestDTO").append(')')
  }
}
