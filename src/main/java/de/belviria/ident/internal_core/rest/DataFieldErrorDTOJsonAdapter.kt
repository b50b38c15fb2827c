/*
 * Converts DataFieldErrorDTO to and from a JSON object with two required string properties, using
 * one shared String adapter from Moshi for both. fromJson collects the two values while skipping
 * unknown names, then builds the object only if both were present. toJson always writes both names
 * in the same order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataFieldErrorDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DataFieldErrorDTO>() {
    /**
     * The indices 0 and 1 that selectName returns map to parameterName and errorText in the when
     * branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "parameterName",
        "errorText"
    )

    /**
     * One adapter serves both properties, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "parameterName"
    )

    /**
     * Capacity 39 is the exact length of the built text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DataFieldErrorDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): DataFieldErrorDTO {
        var parameterName: String? = null
        var errorText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown properties are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    parameterName = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once, whereas an absent property is caught
                    // after endObject and reported as missing.
                    if (parameterName == null) {
                        throw Util.unexpectedNull("parameterName", "parameterName", reader)
                    }
                }
                1 -> {
                    errorText = stringAdapter.fromJson(reader)
                    if (errorText == null) {
                        throw Util.unexpectedNull("errorText", "errorText", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so when both properties are missing the error names
        // parameterName.
        if (parameterName == null) {
            throw Util.missingProperty("parameterName", "parameterName", reader)
        } else {
            if (errorText == null) {
                throw Util.missingProperty("errorText", "errorText", reader)
            } else {
                return DataFieldErrorDTO(
                    parameterName,
                    errorText
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DataFieldErrorDTO?) {
        // A null value throws; wrap the adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parameterName")
        this.stringAdapter.toJson(writer, value_.parameterName)
        writer.name("errorText")
        this.stringAdapter.toJson(writer, value_.errorText)
        writer.endObject()
    }
}
