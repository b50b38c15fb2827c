/*
 * Converts TermsAcceptedDTO to and from a one-key JSON object with Moshi. fromJson records in a
 * bitmask whether accepted appeared. It then builds the object through either the plain
 * constructor or a cached reflective defaults constructor. toJson always writes the key.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TermsAcceptedDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsAcceptedDTO>() {

  private val options: JsonReader.Options = JsonReader.Options.of("accepted")

  /**
   * The primitive boolean type is used because the property is non-null; a null result is rejected
   * below with unexpectedNull.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "accepted")

  @Volatile
  private var constructorRef: Constructor<TermsAcceptedDTO>? = null

  override fun fromJson(reader: JsonReader): TermsAcceptedDTO {
    // The false value is only a placeholder; if the key is absent, bit 0 stays set and the
    // defaults constructor applies true instead.
    var accepted: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for accepted fails the parse rather than falling back to the
          // default.
          accepted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accepted",
              "accepted", reader)
          mask0 = mask0 and 0x1.inv()
        }
      }
    }
    reader.endObject()
    // The defaulted property was present, so the primary constructor can be used directly
    if (mask0 == 0xFFFFFFFE.toInt()) {
      // Example: {"accepted":false} clears bit 0, so mask0 becomes 0xFFFFFFFE; the cast holds
      // because the branch above only assigns non-null values.
      return TermsAcceptedDTO(
        accepted = accepted as Boolean
      )
    }
    // Otherwise use the synthetic defaults constructor, passing the mask of missing properties
    val localConstructor: Constructor<TermsAcceptedDTO> =
        this.constructorRef ?:TermsAcceptedDTO::class.java.getDeclaredConstructor(
        Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // For {}, mask0 stays -1, so the constructor ignores the placeholder and accepted ends up
    // true.
    return localConstructor.newInstance(
      accepted,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: TermsAcceptedDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accepted")
    booleanAdapter.toJson(writer, value_.accepted)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the built string: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TermsAcceptedDTO").append(')') }
}
