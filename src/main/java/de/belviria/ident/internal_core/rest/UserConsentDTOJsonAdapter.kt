/*
 * Converts UserConsentDTO to and from JSON with Moshi, using one shared adapter for both enum
 * fields. Both properties are required, so no mask or reflection is needed. Parsing either throws
 * or calls the primary constructor.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserConsentDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserConsentDTO>() {

  /**
   * selectName returns 0 for terms and 1 for dataUse, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("terms", "dataUse")

  /**
   * Both keys share this adapter because both hold UserConsentHandlingDTO.
   */
  private val userConsentHandlingDTOAdapter: JsonAdapter<UserConsentHandlingDTO> =
      moshi.adapter(UserConsentHandlingDTO::class.java, emptySet(), "terms")

  override fun fromJson(reader: JsonReader): UserConsentDTO {
    var terms: UserConsentHandlingDTO? = null
    var dataUse: UserConsentHandlingDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected here, separately from the missing-key check after
          // the loop.
          terms = userConsentHandlingDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terms",
              "terms", reader)
        }
        1 -> {
          dataUse = userConsentHandlingDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataUse",
              "dataUse", reader)
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null, so missingProperty is thrown; for
    // example, an object holding only terms fails on dataUse.
    return UserConsentDTO(
        terms = terms ?: throw Util.missingProperty("terms", "terms", reader),
        dataUse = dataUse ?: throw Util.missingProperty("dataUse", "dataUse", reader)
    )
  }

  /**
   * A null value throws at once; callers needing null support wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: UserConsentDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("terms")
    userConsentHandlingDTOAdapter.toJson(writer, value_.terms)
    writer.name("dataUse")
    userConsentHandlingDTOAdapter.toJson(writer, value_.dataUse)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UserConsentDTO").append(')') }
}
