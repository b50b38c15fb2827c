/*
 * Reads and writes EidAttemptDataDTO as a JSON object with eleven optional keys. fromJson stores
 * each recognised value in a local and clears one bit of mask0 for each key it sees. When every
 * key appeared, it calls the primary constructor. Otherwise it calls the Kotlin default-argument
 * constructor through reflection, so absent fields take their declared defaults. That constructor
 * is looked up once and cached in constructorRef. toJson always writes all eleven keys in the
 * order of options.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON Adapter for [EidAttemptDataDTO].
 */
class EidAttemptDataDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EidAttemptDataDTO>() {
  /**
   * Position i in this list is both branch i of the when in fromJson and bit i of mask0, so adding
   * or reordering names means changing all three together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "identDocFieldsApprovedByUserTimestamp",
      "idCardHeldToDeviceForReadingCount",
      "personalPinWrongCount",
      "userFrontendResultMajor",
      "userFrontendResultMinor",
      "userFrontendPollingStartTimestamp",
      "eidClientName",
      "eidClientVersion",
      "errorCodeIdentifier",
      "errorCode",
      "errorSource")

  /**
   * javaObjectType requests the boxed type so that null values can be read and written. This one
   * adapter serves both timestamp fields, just as intAdapter serves both counts and stringAdapter
   * the seven string fields.
   */
  private val longAdapter: JsonAdapter<Long?> =
    moshi.adapter(Long::class.javaObjectType, emptySet(),
      "identDocFieldsApprovedByUserTimestamp")

  private val intAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "idCardHeldToDeviceForReadingCount")

  private val stringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "userFrontendResultMajor")

  @Volatile
  private var constructorRef: Constructor<EidAttemptDataDTO>? = null

  public override fun fromJson(reader: JsonReader): EidAttemptDataDTO {
    var identDocFieldsApprovedByUserTimestamp: Long? = null
    var idCardHeldToDeviceForReadingCount: Int? = null
    var personalPinWrongCount: Int? = null
    var userFrontendResultMajor: String? = null
    var userFrontendResultMinor: String? = null
    var userFrontendPollingStartTimestamp: Long? = null
    var eidClientName: String? = null
    var eidClientVersion: String? = null
    var errorCodeIdentifier: String? = null
    var errorCode: String? = null
    var errorSource: String? = null
    // All 32 bits start set. For example, if only idCardHeldToDeviceForReadingCount is read, mask0
    // ends as 0xfffffffd, with only bit 1 cleared.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          identDocFieldsApprovedByUserTimestamp = longAdapter.fromJson(reader)
          // Bit 0 is cleared even when the JSON value is null, so an explicit null counts as
          // present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          idCardHeldToDeviceForReadingCount = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          personalPinWrongCount = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          userFrontendResultMajor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          userFrontendResultMinor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          userFrontendPollingStartTimestamp = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          eidClientName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          eidClientVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          errorCodeIdentifier = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          errorCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          errorSource = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 has exactly the low eleven bits cleared, which means all eleven keys were seen. A
    // repeated key clears the same bit again, so it cannot stand in for a missing one.
    if (mask0 == 0xfffff800.toInt()) {
      return EidAttemptDataDTO(
        identDocFieldsApprovedByUserTimestamp,
        idCardHeldToDeviceForReadingCount,
        personalPinWrongCount,
        userFrontendResultMajor,
        userFrontendResultMinor,
        userFrontendPollingStartTimestamp,
        eidClientName,
        eidClientVersion,
        errorCodeIdentifier,
        errorCode,
        errorSource
      )
    } else {
      // The synthetic constructor takes the eleven values, then an Int mask in which a set bit
      // selects that parameter's default, then the DefaultConstructorMarker type. The bits of
      // mask0 that are still set mark the absent keys.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EidAttemptDataDTO> =
          this.constructorRef ?: EidAttemptDataDTO::class.java.getDeclaredConstructor(
        Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter. Because every default in EidAttemptDataDTO
      // is null, absent keys end up null here just as they do on the direct path.
      return localConstructor.newInstance(
        identDocFieldsApprovedByUserTimestamp,
        idCardHeldToDeviceForReadingCount,
        personalPinWrongCount,
        userFrontendResultMajor,
        userFrontendResultMinor,
        userFrontendPollingStartTimestamp,
        eidClientName,
        eidClientVersion,
        errorCodeIdentifier,
        errorCode,
        errorSource,
        mask0,
        null
      )
    }
  }

  /**
   * Fields holding null are still written by name, with null passed to their adapter, while a null
   * DTO throws.
   */
  public override fun toJson(writer: JsonWriter, value_: EidAttemptDataDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identDocFieldsApprovedByUserTimestamp")
    longAdapter.toJson(writer, value_.identDocFieldsApprovedByUserTimestamp)
    writer.name("idCardHeldToDeviceForReadingCount")
    intAdapter.toJson(writer, value_.idCardHeldToDeviceForReadingCount)
    writer.name("personalPinWrongCount")
    intAdapter.toJson(writer, value_.personalPinWrongCount)
    writer.name("userFrontendResultMajor")
    stringAdapter.toJson(writer, value_.userFrontendResultMajor)
    writer.name("userFrontendResultMinor")
    stringAdapter.toJson(writer, value_.userFrontendResultMinor)
    writer.name("userFrontendPollingStartTimestamp")
    longAdapter.toJson(writer, value_.userFrontendPollingStartTimestamp)
    writer.name("eidClientName")
    stringAdapter.toJson(writer, value_.eidClientName)
    writer.name("eidClientVersion")
    stringAdapter.toJson(writer, value_.eidClientVersion)
    writer.name("errorCodeIdentifier")
    stringAdapter.toJson(writer, value_.errorCodeIdentifier)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.name("errorSource")
    stringAdapter.toJson(writer, value_.errorSource)
    writer.endObject()
  }

  /**
   * 39 is the exact length of GeneratedJsonAdapter(EidAttemptDataDTO).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("EidAttemptDataDTO").append(')')
  }
}
