/*
 * Reads and writes the three numeric fields of BranchLocalisationDTO, using one Long adapter for
 * distance and one shared Double adapter for both coordinates. Values sit in nullable locals
 * during the key scan, so an absent key can be told apart from a parsed value. The DTO is built
 * only after endObject. Every field is required, so parsing fails instead of falling back to a
 * default.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BranchLocalisationDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<BranchLocalisationDTO>() {
  /**
   * selectName returns 0, 1 and 2 for distance, latitude and longitude, in that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("distance", "latitude", "longitude")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "distance")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  public override fun fromJson(reader: JsonReader): BranchLocalisationDTO {
    var distance: Long? = null
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null from the adapter fails at once with unexpectedNull naming the key.
        0 -> distance = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
            "distance", reader)
        1 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        2 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in declaration order, and the first one raises missingProperty. For
    // {"distance":120,"latitude":52.5}, the longitude check throws.
    return BranchLocalisationDTO(
        distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BranchLocalisationDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distance")
    longAdapter.toJson(writer, value_.distance)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.endObject()
  }

  /**
   * The capacity of 43 is a 21-character prefix, 21 characters for the type name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("BranchLocalisationDTO").append(')')
  }
}
