/*
 * Converts OfflineCaseData to and from a JSON object that holds caseId as a string and case as a
 * nested object. The nested object's format comes from the CaseResponseDTO adapter in the supplied
 * Moshi instance. When reading, both keys are required and must be non-null, and any other key is
 * skipped. Writing emits caseId first and then case.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import de.belviria.ident.internal_core.rest.CaseResponseDTO

internal class OfflineCaseDataJsonAdapter(moshi: Moshi) : JsonAdapter<OfflineCaseData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("caseId", "case")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "caseId")

    private val caseResponseAdapter: JsonAdapter<CaseResponseDTO> =
        moshi.adapter(CaseResponseDTO::class.java, emptySet(), "case")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OfflineCaseData").append(')')
    }

    override fun fromJson(reader: JsonReader): OfflineCaseData {
        var caseId: String? = null
        // Named caseResponse locally, but errors still report both the property and the key as
        // case.
        var caseResponse: CaseResponseDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> caseId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("caseId", "caseId", reader)

                // Any exception thrown by the nested adapter propagates out of fromJson, because
                // nothing here catches it.
                1 -> caseResponse = caseResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("case", "case", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OfflineCaseData(
            caseId = caseId ?: throw Util.missingProperty("caseId", "caseId", reader),
            case = caseResponse ?: throw Util.missingProperty("case", "case", reader)
        )
    }

    /**
     * A null value is refused, and the nested case is written by its own adapter, so its shape
     * follows CaseResponseDTO.
     */
    override fun toJson(writer: JsonWriter, value_: OfflineCaseData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("caseId")
        stringAdapter.toJson(writer, value_.caseId)
        writer.name("case")
        caseResponseAdapter.toJson(writer, value_.case)
        writer.endObject()
    }
}
