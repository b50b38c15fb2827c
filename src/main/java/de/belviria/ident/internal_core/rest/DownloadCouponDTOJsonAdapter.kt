/*
 * Converts DownloadCouponDTO to and from a JSON object whose only recognised key is "image",
 * handing that value to the ImageDTO adapter that Moshi supplies at construction.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON Adapter for [DownloadCouponDTO].
 */
class DownloadCouponDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DownloadCouponDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image")

  private val imageAdapter: JsonAdapter<ImageDTO?> = moshi.adapter(ImageDTO::class.java, emptySet(), "image")

  /**
   * A missing "image" key leaves image null, and unknown keys are skipped along with their values.
   * If "image" appears twice, the last value wins.
   */
  public override fun fromJson(reader: JsonReader): DownloadCouponDTO {
    var image: ImageDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> image = imageAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DownloadCouponDTO(
        image = image
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DownloadCouponDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.endObject()
  }

  /**
   * 39 is the exact length of GeneratedJsonAdapter(DownloadCouponDTO).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DownloadCouponDTO").append(')')
  }
}
