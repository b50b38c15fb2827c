/*
 * Converts between VideoRecordTermsDTO and a JSON object whose required "text" key holds a string;
 * any other keys are skipped.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoRecordTermsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VideoRecordTermsDTO>() {
    private val options: Options = Options.of("text")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "text"
    )

    override fun fromJson(reader: JsonReader): VideoRecordTermsDTO {
        // Stays null until "text" is read; a duplicate key keeps the last value.
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here with unexpectedNull, while a missing key fails
                // later with missingProperty.
                0 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "text", "text", reader
                    )
            }
        }
        reader.endObject()
        // Construction happens only after endObject, so the whole object is consumed before a
        // missing text is reported.
        return VideoRecordTermsDTO(
            text = text
                ?: throw Util.missingProperty("text", "text", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VideoRecordTermsDTO?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "VideoRecordTermsDTO" + ")"
}
