/*
 * Converts TermsAcceptedAutoIdDTO to and from a JSON object with Moshi. fromJson matches each key
 * against a fixed option list and fills a local variable through a shared Boolean or String
 * adapter. For each key it finds, it clears one bit of a mask. The mask then picks either the
 * plain constructor or a reflective defaults constructor, which is looked up once and cached.
 * toJson writes all six keys in a fixed order and passes null values to the inner adapters.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TermsAcceptedAutoIdDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsAcceptedAutoIdDTO>() {

  /**
   * The key order fixes the indexes that selectName returns: 0 for termsAreAccepted through 5 for
   * dataUseIsGranted, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("termsAreAccepted",
      "termsChoice", "termsAskedAt", "dataUseChoice", "dataUseAskedAt", "dataUseIsGranted")

  /**
   * The boxed Boolean type lets this adapter carry null; both nullable Boolean fields share it.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "termsAreAccepted")

  /**
   * One String adapter serves all four string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "termsChoice")

  @Volatile
  private var constructorRef: Constructor<TermsAcceptedAutoIdDTO>? = null

  override fun fromJson(reader: JsonReader): TermsAcceptedAutoIdDTO {
    var termsAreAccepted: Boolean? = null
    var termsChoice: String? = null
    var termsAskedAt: String? = null
    var dataUseChoice: String? = null
    var dataUseAskedAt: String? = null
    var dataUseIsGranted: Boolean? = null
    // Starts with all 32 bits set; each key found clears its bit (0x1 for index 0 up to 0x20 for
    // index 5), so any low bit still set marks a field left to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          termsAreAccepted = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          termsChoice = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          termsAskedAt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          dataUseChoice = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          dataUseAskedAt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          dataUseIsGranted = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // Every defaulted property was present, so the primary constructor can be used directly
    if (mask0 == 0xFFFFFFC0.toInt()) {
      // Example: with all six keys present, bits 0 to 5 of -1 are cleared, giving 0xFFFFFFC0, so
      // this branch runs.
      return TermsAcceptedAutoIdDTO(
        termsAreAccepted = termsAreAccepted,
        termsChoice = termsChoice,
        termsAskedAt = termsAskedAt,
        dataUseChoice = dataUseChoice,
        dataUseAskedAt = dataUseAskedAt,
        dataUseIsGranted = dataUseIsGranted
      )
    }
    // Otherwise use the synthetic defaults constructor, passing the mask of missing properties
    val localConstructor: Constructor<TermsAcceptedAutoIdDTO> =
        this.constructorRef ?:
            TermsAcceptedAutoIdDTO::class.java.getDeclaredConstructor(
        Boolean::class.javaObjectType,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Boolean::class.javaObjectType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stores the looked-up constructor so later parses with missing keys reuse it.
        this.constructorRef = it
      }
    // Example: JSON holding only termsChoice leaves mask0 at 0xFFFFFFFD; the constructor applies
    // defaults for the five fields whose bits remain set, and the trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
      termsAreAccepted,
      termsChoice,
      termsAskedAt,
      dataUseChoice,
      dataUseAskedAt,
      dataUseIsGranted,
      mask0,
      null
    )
  }

  /**
   * A null value throws at once; callers needing null support wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TermsAcceptedAutoIdDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("termsAreAccepted")
    booleanAdapter.toJson(writer, value_.termsAreAccepted)
    writer.name("termsChoice")
    stringAdapter.toJson(writer, value_.termsChoice)
    writer.name("termsAskedAt")
    stringAdapter.toJson(writer, value_.termsAskedAt)
    writer.name("dataUseChoice")
    stringAdapter.toJson(writer, value_.dataUseChoice)
    writer.name("dataUseAskedAt")
    stringAdapter.toJson(writer, value_.dataUseAskedAt)
    writer.name("dataUseIsGranted")
    booleanAdapter.toJson(writer, value_.dataUseIsGranted)
    writer.endObject()
  }

  /**
   * The capacity of 44 equals the length of the built text: 21 + 22 + 1 characters.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TermsAcceptedAutoIdDTO").append(')') }
}
