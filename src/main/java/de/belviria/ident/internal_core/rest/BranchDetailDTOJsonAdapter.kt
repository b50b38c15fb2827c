/*
 * Converts between a JSON object and BranchDetailDTO field by field, passing each value to a
 * sub-adapter taken from the Moshi instance at construction. fromJson gathers values into local
 * variables while reading keys in any order, and builds the DTO only after the object is closed.
 * toJson writes all seven keys in a fixed order. Only localisation is required; every other field
 * may be absent or null and then stays null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class BranchDetailDTOJsonAdapter(moshi: Moshi) : JsonAdapter<BranchDetailDTO>() {
  /**
   * The key order here fixes the indexes that selectName returns, so the when branches below
   * depend on it. The JSON key "address" fills the branchAddress property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "branchType",
      "denotation", "externalMarker", "id", "localisation", "openingTime")

  private val branchAddressAdapter: JsonAdapter<BranchAddressDTO> =
      moshi.adapter(BranchAddressDTO::class.java, emptySet(), "branchAddress")

  /**
   * One string adapter serves branchType, denotation, externalMarker and id.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "branchType")

  private val branchLocalisationAdapter: JsonAdapter<BranchLocalisationDTO> =
      moshi.adapter(BranchLocalisationDTO::class.java, emptySet(), "localisation")

  private val openingTimeAdapter: JsonAdapter<List<BranchOpeningTimeDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BranchOpeningTimeDTO::class.java),
      emptySet(), "openingTime")

  public override fun fromJson(reader: JsonReader): BranchDetailDTO {
    var branchAddress: BranchAddressDTO? = null
    var branchType: String? = null
    var denotation: String? = null
    var externalMarker: String? = null
    var id: String? = null
    var localisation: BranchLocalisationDTO? = null
    var openingTime: List<BranchOpeningTimeDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> branchAddress = branchAddressAdapter.fromJson(reader)
        1 -> branchType = stringAdapter.fromJson(reader)
        2 -> denotation = stringAdapter.fromJson(reader)
        3 -> externalMarker = stringAdapter.fromJson(reader)
        4 -> id = stringAdapter.fromJson(reader)
        // An explicit null for localisation fails here with unexpectedNull. An absent key is
        // caught only later with missingProperty, so {"id":"7"} reads through and fails at the
        // constructor call.
        5 -> localisation = branchLocalisationAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("localisation", "localisation", reader)
        6 -> openingTime = openingTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BranchDetailDTO(
        branchAddress = branchAddress,
        branchType = branchType,
        denotation = denotation,
        externalMarker = externalMarker,
        id = id,
        localisation = localisation ?: throw Util.missingProperty("localisation", "localisation",
            reader),
        openingTime = openingTime
    )
  }

  /**
   * Every key is written even when its value is null; whether those nulls appear in the output
   * depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: BranchDetailDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    branchAddressAdapter.toJson(writer, value_.branchAddress)
    writer.name("branchType")
    stringAdapter.toJson(writer, value_.branchType)
    writer.name("denotation")
    stringAdapter.toJson(writer, value_.denotation)
    writer.name("externalMarker")
    stringAdapter.toJson(writer, value_.externalMarker)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("localisation")
    branchLocalisationAdapter.toJson(writer, value_.localisation)
    writer.name("openingTime")
    openingTimeAdapter.toJson(writer, value_.openingTime)
    writer.endObject()
  }

  /**
   * The capacity of 37 matches the label length: a 21-character prefix, 15 characters for the type
   * name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BranchDetailDTO").append(')')
  }
}
