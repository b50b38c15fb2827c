/*
 * Converts FvlcNextRunResponseDTO to and from a JSON object by streaming. The two record ids are
 * required and share one integer adapter. userStepStatusCode is optional, so fromJson still builds
 * the DTO when that key is absent or null. Unknown keys are skipped, and keys may arrive in any
 * order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FvlcNextRunResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<FvlcNextRunResponseDTO>() {
    /**
     * Positions 0, 1 and 2 here are the cases matched on selectName's result below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sequenceMediaRecordId",
        "referenceImageMediaRecordId",
        "userStepStatusCode"
    )

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sequenceMediaRecordId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userStepStatusCode")

    override fun toString(): String {
        return "GeneratedJsonAdapter(FvlcNextRunResponseDTO)"
    }

    /**
     * A null id throws at once, and a missing id throws after endObject. For
     * {"sequenceMediaRecordId":7,"referenceImageMediaRecordId":9} the result is (7, 9, null).
     */
    override fun fromJson(reader: JsonReader): FvlcNextRunResponseDTO {
        var sequenceMediaRecordId: Int? = null
        var referenceImageMediaRecordId: Int? = null
        var userStepStatusCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sequenceMediaRecordId = integerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sequenceMediaRecordId", "sequenceMediaRecordId", reader)

                1 -> referenceImageMediaRecordId = integerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("referenceImageMediaRecordId", "referenceImageMediaRecordId", reader)

                // Unlike the ids, this has no null check, because the property is nullable.
                2 -> userStepStatusCode = stringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so they must stay in the DTO's declared order.
        return FvlcNextRunResponseDTO(
            sequenceMediaRecordId ?: throw Util.missingProperty("sequenceMediaRecordId", "sequenceMediaRecordId", reader),
            referenceImageMediaRecordId ?: throw Util.missingProperty("referenceImageMediaRecordId", "referenceImageMediaRecordId", reader),
            userStepStatusCode
        )
    }

    /**
     * Null values are refused. userStepStatusCode is passed to the string adapter even when it is
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: FvlcNextRunResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sequenceMediaRecordId")
        integerAdapter.toJson(writer, value_.sequenceMediaRecordId)
        writer.name("referenceImageMediaRecordId")
        integerAdapter.toJson(writer, value_.referenceImageMediaRecordId)
        writer.name("userStepStatusCode")
        stringAdapter.toJson(writer, value_.userStepStatusCode)
        writer.endObject()
    }
}
