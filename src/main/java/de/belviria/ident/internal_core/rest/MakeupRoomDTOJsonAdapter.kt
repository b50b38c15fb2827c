/*
 * Converts MakeupRoomDTO to and from JSON with four keys named like its properties. fromJson reads
 * the keys in any order, leaves absent ones null, skips unknown ones and builds the DTO after
 * endObject. No field is required, so an empty object yields a DTO whose fields are all null.
 * toJson writes all four keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MakeupRoomDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<MakeupRoomDTO>() {
    /**
     * Indexes 0 to 3 of these names match the when branches in fromJson, so both must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("legalNote", "legalTerms",
            "videoRecord", "videoRecordTerms")

    private val legalNoteAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "legalNote")

    /**
     * Shared by legalTerms and videoRecord, since both are optional InteractionDTO values.
     */
    private val interactionDTOAdapter: JsonAdapter<InteractionDTO?> =
            moshi.adapter(InteractionDTO::class.java, emptySet(), "legalTerms")

    private val videoRecordTermsAdapter: JsonAdapter<VideoRecordTermsDTO?> =
            moshi.adapter(VideoRecordTermsDTO::class.java, emptySet(), "videoRecordTerms")

    override fun fromJson(reader: JsonReader): MakeupRoomDTO {
        var legalNote: String? = null
        var legalTerms: InteractionDTO? = null
        var videoRecord: InteractionDTO? = null
        var videoRecordTerms: VideoRecordTermsDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> legalNote = legalNoteAdapter.fromJson(reader)
                1 -> legalTerms = interactionDTOAdapter.fromJson(reader)
                2 -> videoRecord = interactionDTOAdapter.fromJson(reader)
                3 -> videoRecordTerms = videoRecordTermsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Because every local starts as null, a missing key and an explicit null produce the same
        // DTO, and a repeated key keeps its last value.
        return MakeupRoomDTO(
                legalNote = legalNote,
                legalTerms = legalTerms,
                videoRecord = videoRecord,
                videoRecordTerms = videoRecordTerms
        )
    }

    override fun toJson(writer: JsonWriter, value_: MakeupRoomDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("legalNote")
        legalNoteAdapter.toJson(writer, value_.legalNote)
        writer.name("legalTerms")
        interactionDTOAdapter.toJson(writer, value_.legalTerms)
        writer.name("videoRecord")
        interactionDTOAdapter.toJson(writer, value_.videoRecord)
        writer.name("videoRecordTerms")
        videoRecordTermsAdapter.toJson(writer, value_.videoRecordTerms)
        writer.endObject()
    }

    /**
     * 35 is the exact length: 21 for the prefix, 13 for "MakeupRoomDTO" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MakeupRoomDTO").append(')')
    }
}
