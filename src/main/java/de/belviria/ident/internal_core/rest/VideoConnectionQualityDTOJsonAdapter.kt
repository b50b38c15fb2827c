/*
 * Converts between VideoConnectionQualityDTO and a JSON object whose only recognised key,
 * "videoConnectionQuality", holds nested data that is handed to a VideoConnectionQualityDataDTO
 * adapter obtained from Moshi. While reading, a bit mask records whether that key appeared. If it
 * did, the plain constructor is called; if not, a reflectively found constructor receives the mask
 * so the omitted parameter takes its default. Writing always emits that single key.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoConnectionQualityDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VideoConnectionQualityDTO>() {
    private val options: Options = Options.of("videoConnectionQuality")

    private val dataAdapter: JsonAdapter<VideoConnectionQualityDataDTO> = moshi.adapter(
        VideoConnectionQualityDataDTO::class.java, emptySet(),
        "data"
    )

    @Volatile
    private var constructorRef: Constructor<VideoConnectionQualityDTO>? = null

    override fun fromJson(reader: JsonReader): VideoConnectionQualityDTO {
        var data: VideoConnectionQualityDataDTO? = null
        // All bits set means every parameter still uses its default; reading the key clears bit 0,
        // giving -2.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
            }
        }
        reader.endObject()
        // The value -2 means the key was present, so no default is needed; an absent key leaves -1
        // and falls through to the reflective path with data still null.
        if (mask == -2) {
            return VideoConnectionQualityDTO(
                data
            )
        }
        val constructor = constructorRef
            ?: VideoConnectionQualityDTO::class.java.getDeclaredConstructor(
                VideoConnectionQualityDataDTO::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
        return constructor.newInstance(
            data,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VideoConnectionQualityDTO?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoConnectionQuality")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "VideoConnectionQualityDTO" + ")"
}
