/*
 * Converts between MrzDataDTO and a JSON object with the keys doc, subject and overallCheckDigit.
 * The two nested objects go to adapters that Moshi supplies for their types. fromJson reads the
 * keys in any order into locals and builds the DTO once the object closes. toJson always writes
 * all three keys in one fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MrzDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MrzDataDTO>() {

    /**
     * Positions here must match the when branches in fromJson, so "subject" at index 1 is handled
     * by branch 1.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("doc", "subject", "overallCheckDigit")

    private val docAdapter: JsonAdapter<MrzDocumentDataDTO> =
            moshi.adapter(MrzDocumentDataDTO::class.java, emptySet(), "doc")

    private val subjectAdapter: JsonAdapter<MrzSubjectDTO> =
            moshi.adapter(MrzSubjectDTO::class.java, emptySet(), "subject")

    /**
     * Int::class.javaObjectType requests the boxed Integer type, whose adapter accepts JSON null
     * where a primitive int adapter would throw.
     */
    private val overallCheckDigitAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "overallCheckDigit")

    override fun fromJson(reader: JsonReader): MrzDataDTO {
        var doc: MrzDocumentDataDTO? = null
        var subject: MrzSubjectDTO? = null
        var overallCheckDigit: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> doc = docAdapter.fromJson(reader)
                1 -> subject = subjectAdapter.fromJson(reader)
                2 -> overallCheckDigit = overallCheckDigitAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves its local at null, and a repeated key keeps the last
        // value read.
        return MrzDataDTO(
                doc = doc,
                subject = subject,
                overallCheckDigit = overallCheckDigit
        )
    }

    override fun toJson(writer: JsonWriter, value: MrzDataDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("doc")
        docAdapter.toJson(writer, value.doc)
        writer.name("subject")
        subjectAdapter.toJson(writer, value.subject)
        writer.name("overallCheckDigit")
        overallCheckDigitAdapter.toJson(writer, value.overallCheckDigit)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 32 equals the label's length: 21 characters of prefix, 10 for MrzDataDTO
        // and 1 for the closing parenthesis.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("MrzDataDTO").append(')')
        }
    }
}
