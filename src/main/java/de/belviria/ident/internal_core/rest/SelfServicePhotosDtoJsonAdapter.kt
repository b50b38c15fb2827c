/*
 * Converts between a JSON object with postRecords and records and SelfServicePhotosDto. fromJson
 * passes postRecords to the InteractionDTO adapter and records to a list adapter, and it builds
 * the DTO only once both have been read. An absent key throws missingProperty and an explicit null
 * throws unexpectedNull. toJson writes the two fields in that order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SelfServicePhotosDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SelfServicePhotosDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "postRecords", "records"
    )

    private val interactionDtoAdapter: JsonAdapter<InteractionDTO> = moshi.adapter(
        InteractionDTO::class.java, emptySet(),
        "postRecords"
    )

    /**
     * The parameterised List type makes Moshi resolve a list adapter that converts each element as
     * a SelfServicePhotoDto.
     */
    private val recordListAdapter: JsonAdapter<List<SelfServicePhotoDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SelfServicePhotoDto::class.java
            ), emptySet(), "records"
        )

    override fun fromJson(reader: JsonReader): SelfServicePhotosDto {
        var postRecords: InteractionDTO? = null
        var records: List<SelfServicePhotoDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> postRecords =
                    interactionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "postRecords",
                        "postRecords",
                        reader
                    )
                // An empty array is accepted here, and emptiness is left to the DTO's isComplete.
                1 -> records =
                    recordListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "records",
                        "records",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value of an unknown key are consumed, so that reading
                    // continues at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"records":[]} throws missingProperty for postRecords.
        return SelfServicePhotosDto(
            postRecords = postRecords
                ?: throw Util.missingProperty("postRecords", "postRecords", reader),
            records = records ?: throw Util.missingProperty("records", "records", reader)
        )
    }

    /**
     * A null value throws, so nullable use needs nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: SelfServicePhotosDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("postRecords")
        interactionDtoAdapter.toJson(writer, value_.postRecords)
        writer.name("records")
        recordListAdapter.toJson(writer, value_.records)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is only the starting capacity, and the result is
        // GeneratedJsonAdapter(SelfServicePhotosDto).
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("SelfServicePhotosDto").append(
                ')'
            )
        }
    }
}
