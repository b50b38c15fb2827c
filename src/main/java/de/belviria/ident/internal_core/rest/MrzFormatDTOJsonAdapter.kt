/*
 * Converts MrzFormatDTO to and from a JSON object with three keys, one integer and two strings.
 * fromJson matches each name against the options list, stores the value in a local and builds the
 * DTO after the object ends. toJson writes all three keys in fixed order, each through the adapter
 * for its type.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MrzFormatDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MrzFormatDTO>() {

    /**
     * Indexes 0 to 2 here pair with the when branches in fromJson. For example,
     * "mrzFormatCodeFromMrzLines" is index 2 and is read with the String adapter.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "mrzFormatIdDerivedFromDocCodePDC",
                    "mrzFormatCodeFromDocCodePDC",
                    "mrzFormatCodeFromMrzLines"
            )

    /**
     * Boxed Integer, so an explicit JSON null reads as null instead of failing as a primitive int
     * would.
     */
    private val integerAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "mrzFormatIdDerivedFromDocCodePDC")

    /**
     * Used for both string fields, since they share the String type and carry no qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "mrzFormatCodeFromDocCodePDC")

    override fun fromJson(reader: JsonReader): MrzFormatDTO {
        var mrzFormatIdDerivedFromDocCodePDC: Int? = null
        var mrzFormatCodeFromDocCodePDC: String? = null
        var mrzFormatCodeFromMrzLines: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mrzFormatIdDerivedFromDocCodePDC = integerAdapter.fromJson(reader)
                1 -> mrzFormatCodeFromDocCodePDC = stringAdapter.fromJson(reader)
                2 -> mrzFormatCodeFromMrzLines = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MrzFormatDTO(
                mrzFormatIdDerivedFromDocCodePDC = mrzFormatIdDerivedFromDocCodePDC,
                mrzFormatCodeFromDocCodePDC = mrzFormatCodeFromDocCodePDC,
                mrzFormatCodeFromMrzLines = mrzFormatCodeFromMrzLines
        )
    }

    override fun toJson(writer: JsonWriter, value: MrzFormatDTO?) {
        // A null value is refused with an exception instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mrzFormatIdDerivedFromDocCodePDC")
        integerAdapter.toJson(writer, value.mrzFormatIdDerivedFromDocCodePDC)
        writer.name("mrzFormatCodeFromDocCodePDC")
        stringAdapter.toJson(writer, value.mrzFormatCodeFromDocCodePDC)
        writer.name("mrzFormatCodeFromMrzLines")
        stringAdapter.toJson(writer, value.mrzFormatCodeFromMrzLines)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 34 is the label's exact length: 21 characters of prefix, 12 for
        // MrzFormatDTO and 1 closing parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("MrzFormatDTO").append(')')
        }
    }
}
