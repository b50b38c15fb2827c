/*
 * Converts between VideoQualityDTO and a JSON object with four required integer keys. Each key is
 * read into a nullable local through one primitive-Int adapter, and unknown keys are skipped.
 * After the object closes, every local must be set, so the constructor is called directly with no
 * mask or default-value constructor. Writing emits all four keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoQualityDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VideoQualityDTO>() {
    /**
     * Positions in this list are the indices matched in fromJson: 0 bitRate, 1 frameRate, 2 width,
     * 3 height.
     */
    private val options: Options = Options.of("bitRate", "frameRate", "width", "height")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(),
        "bitRate"
    )

    override fun fromJson(reader: JsonReader): VideoQualityDTO {
        // Null here means the key has not been read yet; a repeated key overwrites the earlier
        // value.
        var bitRate: Int? = null
        var frameRate: Int? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required field fails at once with unexpectedNull instead of
                // being treated as absent.
                0 -> bitRate = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "bitRate", "bitRate", reader
                    )
                1 -> frameRate = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "frameRate", "frameRate", reader
                    )
                2 -> width = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("width", "width", reader)
                3 -> height = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("height", "height", reader)
            }
        }
        reader.endObject()
        // Any key never seen fails here with missingProperty, checked in parameter order, so if
        // both bitRate and width are absent the error names bitRate.
        return VideoQualityDTO(
            bitRate = bitRate
                ?: throw Util.missingProperty("bitRate", "bitRate", reader),
            frameRate = frameRate
                ?: throw Util.missingProperty("frameRate", "frameRate", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VideoQualityDTO?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bitRate")
        intAdapter.toJson(writer, value.bitRate)
        writer.name("frameRate")
        intAdapter.toJson(writer, value.frameRate)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "VideoQualityDTO" + ")"
}
