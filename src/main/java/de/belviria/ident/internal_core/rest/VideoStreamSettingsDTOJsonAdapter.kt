/*
 * Converts a VideoStreamSettingsDTO to and from a JSON object with three required keys, each
 * holding a VideoQualityDTO. One nested adapter, taken from the Moshi instance at construction,
 * reads and writes all three values. Reading matches keys by their index in a fixed options table
 * and ignores unknown keys. It rejects null or absent values, and writing rejects a null DTO.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class VideoStreamSettingsDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoStreamSettingsDTO>() {
    /**
     * fromJson's branches 0, 1 and 2 depend on this name order, so reordering the names here would
     * swap fields on read.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "videoQualityLow",
            "videoQualityMedium",
            "videoQualityHigh",
        )

    /**
     * One adapter serves all three fields because they share a type. The last argument only labels
     * the lookup in error messages.
     */
    private val videoQualityAdapter: JsonAdapter<VideoQualityDTO> =
        moshi.adapter<VideoQualityDTO>(
            VideoQualityDTO::class.java,
            emptySet(),
            "videoQualityLow",
        )

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("VideoStreamSettingsDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): VideoStreamSettingsDTO {
        var videoQualityLow: VideoQualityDTO? = null
        var videoQualityMedium: VideoQualityDTO? = null
        var videoQualityHigh: VideoQualityDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 ->
                    {
                        // An explicit JSON null fails here at once instead of being treated as a
                        // missing key.
                        videoQualityLow = videoQualityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoQualityLow", "videoQualityLow", reader)

                    }
                1 ->
                    {
                        videoQualityMedium = videoQualityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoQualityMedium", "videoQualityMedium", reader)

                    }
                2 ->
                    {
                        videoQualityHigh = videoQualityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoQualityHigh", "videoQualityHigh", reader)

                    }
                -1 ->
                    {
                        // An unknown key has both its name and value consumed, so
                        // {"x":1,"videoQualityLow":…} still parses.
                        reader.skipName()
                        reader.skipValue()
                    }
            }
        }
        reader.endObject()
        // A duplicate key overwrites the earlier value, but any key that never appeared fails
        // here.
        return VideoStreamSettingsDTO(
            videoQualityLow = videoQualityLow ?: throw Util.missingProperty("videoQualityLow", "videoQualityLow", reader),
            videoQualityMedium = videoQualityMedium ?: throw Util.missingProperty("videoQualityMedium", "videoQualityMedium", reader),
            videoQualityHigh = videoQualityHigh ?: throw Util.missingProperty("videoQualityHigh", "videoQualityHigh", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: VideoStreamSettingsDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this fixed order, whatever order the JSON was read in.
        writer.beginObject()
        writer.name("videoQualityLow")
        videoQualityAdapter.toJson(writer, value_.videoQualityLow)
        writer.name("videoQualityMedium")
        videoQualityAdapter.toJson(writer, value_.videoQualityMedium)
        writer.name("videoQualityHigh")
        videoQualityAdapter.toJson(writer, value_.videoQualityHigh)
        writer.endObject()
    }
}
