/*
 * Converts between JSON objects and EidMessageDto with Moshi, reading members by index into local
 * variables and building the object only once the whole JSON object is read. Each nested DTO is
 * handled by its own adapter, taken from the Moshi instance at construction, so those types must
 * be resolvable by that instance. Only msg is required, and every other member may be absent or
 * null. Some JSON names differ from the property names: description feeds certificate, chat feeds
 * accessRights and VersionInfo feeds versionInfo, both when reading and when writing.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EidMessageDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EidMessageDto>() {
  /**
   * Order matters here: selectName returns a position in this list, and the branches 0 to 12 in
   * fromJson depend on it, so adding or reordering a name means changing both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msg", "error", "result", "url",
      "description", "validity", "success", "card", "reader", "chat", "VersionInfo", "status",
      "name")

  private val messageTypeAdapter: JsonAdapter<EidMessageDto.MessageType> =
      moshi.adapter(EidMessageDto.MessageType::class.java, emptySet(), "msg")

  /**
   * One String adapter serves error, url and name.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  private val resultAdapter: JsonAdapter<EidResultDto?> = moshi.adapter(EidResultDto::class.java,
      emptySet(), "result")

  private val certificateAdapter: JsonAdapter<EidCertificateDto?> =
      moshi.adapter(EidCertificateDto::class.java, emptySet(), "certificate")

  private val validityAdapter: JsonAdapter<EidValidityDto?> =
      moshi.adapter(EidValidityDto::class.java, emptySet(), "validity")

  /**
   * The boxed Boolean type lets success stay null when it is absent or null in the JSON.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  private val cardAdapter: JsonAdapter<EidCardDto?> = moshi.adapter(EidCardDto::class.java,
      emptySet(), "card")

  private val readerAdapter: JsonAdapter<EidReaderDto?> = moshi.adapter(EidReaderDto::class.java,
      emptySet(), "reader")

  private val accessRightsAdapter: JsonAdapter<EidAccessRightsDto?> =
      moshi.adapter(EidAccessRightsDto::class.java, emptySet(), "accessRights")

  private val versionInfoAdapter: JsonAdapter<EidVersionInfoDto?> =
      moshi.adapter(EidVersionInfoDto::class.java, emptySet(), "versionInfo")

  private val statusAdapter: JsonAdapter<EidStatusDto?> = moshi.adapter(EidStatusDto::class.java,
      emptySet(), "status")

  public override fun fromJson(reader: JsonReader): EidMessageDto {
    var msg: EidMessageDto.MessageType? = null
    var error: String? = null
    var result: EidResultDto? = null
    var url: String? = null
    var certificate: EidCertificateDto? = null
    var validity: EidValidityDto? = null
    var success: Boolean? = null
    var card: EidCardDto? = null
    // The underscore is needed because the JsonReader parameter is already called reader.
    var reader_: EidReaderDto? = null
    var accessRights: EidAccessRightsDto? = null
    var versionInfo: EidVersionInfoDto? = null
    var status: EidStatusDto? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Case -1 covers names not in options. When a key repeats, the later value overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        // A JSON null for msg fails here at once, while a missing msg fails only after the object
        // has ended.
        0 -> msg = messageTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg",
            reader)
        1 -> error = stringAdapter.fromJson(reader)
        2 -> result = resultAdapter.fromJson(reader)
        3 -> url = stringAdapter.fromJson(reader)
        4 -> certificate = certificateAdapter.fromJson(reader)
        5 -> validity = validityAdapter.fromJson(reader)
        6 -> success = booleanAdapter.fromJson(reader)
        7 -> card = cardAdapter.fromJson(reader)
        8 -> reader_ = readerAdapter.fromJson(reader)
        9 -> accessRights = accessRightsAdapter.fromJson(reader)
        10 -> versionInfo = versionInfoAdapter.fromJson(reader)
        11 -> status = statusAdapter.fromJson(reader)
        12 -> name = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EidMessageDto(
        msg = msg ?: throw Util.missingProperty("msg", "msg", reader),
        error = error,
        result = result,
        url = url,
        certificate = certificate,
        validity = validity,
        success = success,
        card = card,
        reader = reader_,
        accessRights = accessRights,
        versionInfo = versionInfo,
        status = status,
        name = name
    )
  }

  /**
   * Writes all thirteen names in a fixed order, including those whose values are null, and passes
   * each null value to its member adapter as it is.
   */
  public override fun toJson(writer: JsonWriter, value_: EidMessageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msg")
    messageTypeAdapter.toJson(writer, value_.msg)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("description")
    certificateAdapter.toJson(writer, value_.certificate)
    writer.name("validity")
    validityAdapter.toJson(writer, value_.validity)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("card")
    cardAdapter.toJson(writer, value_.card)
    writer.name("reader")
    readerAdapter.toJson(writer, value_.reader)
    writer.name("chat")
    accessRightsAdapter.toJson(writer, value_.accessRights)
    writer.name("VersionInfo")
    versionInfoAdapter.toJson(writer, value_.versionInfo)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length: 21 characters of prefix, 13 for the type name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EidMessageDto").append(')')
  }
}
