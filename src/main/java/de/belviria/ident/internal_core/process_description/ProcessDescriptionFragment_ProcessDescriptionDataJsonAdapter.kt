/*
 * Converts ProcessDescriptionData to and from a JSON object with the keys caseResponse,
 * pageDataList and method. Each value goes through its own Moshi adapter, and these adapters are
 * resolved once, when this adapter is built. Reading accepts the three keys in any order, skips
 * unknown keys, and builds the object only after the closing brace. Writing emits the three keys
 * in a fixed order. All three properties are required and non-null when reading and when writing.
 */
package de.belviria.ident.internal_core.process_description

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import de.belviria.ident.internal_core.process_description.ProcessDescriptionFragment.PageData
import de.belviria.ident.internal_core.process_description.ProcessDescriptionFragment.ProcessDescriptionData
import de.belviria.ident.internal_core.rest.CaseResponseDTO
import de.belviria.ident.internal_core.rest.IdentMethodDTO

class ProcessDescriptionFragment_ProcessDescriptionDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProcessDescriptionData>() {
    /**
     * The position of each name here is the number matched in fromJson's when branches, so
     * reordering these names without changing the branches would assign values to the wrong
     * properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of(
                "caseResponse",
                "pageDataList",
                "method",
            )

    private val caseResponseAdapter: JsonAdapter<CaseResponseDTO> =
        moshi.adapter(
            CaseResponseDTO::class.java,
            emptySet(),
            "caseResponse",
        )

    /**
     * The List<PageData> type is built at runtime because the generic argument is erased, so Moshi
     * can pick an element adapter for PageData.
     */
    private val pageDataListAdapter: JsonAdapter<List<PageData>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PageData::class.java,
            ),
            emptySet(),
            "pageDataList",
        )

    private val methodAdapter: JsonAdapter<IdentMethodDTO> =
        moshi.adapter(
            IdentMethodDTO::class.java,
            emptySet(),
            "method",
        )

    /**
     * The capacity of 71 is exactly the length of the resulting text: 21 characters for the
     * prefix, 49 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(71) {
            append("GeneratedJsonAdapter(").append("ProcessDescriptionFragment.ProcessDescriptionData").append(')')
        }

    override fun fromJson(reader: JsonReader): ProcessDescriptionData {
        var caseResponse: CaseResponseDTO? = null
        var pageDataList: List<PageData>? = null
        var method: IdentMethodDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options and does not consume it, so
            // the name is skipped first and then its whole value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // CaseResponse
                0 ->
                    caseResponse =
                        caseResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "caseResponse",
                            "caseResponse",
                            reader,
                        )
                // A key repeated in the input overwrites the earlier value, and an explicit JSON
                // null throws instead of being stored.
                1 ->
                    pageDataList =
                        pageDataListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pageDataList",
                            "pageDataList",
                            reader,
                        )
                2 ->
                    method =
                        methodAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "method",
                            "method",
                            reader,
                        )
            }
        }

        reader.endObject()
        // A key absent from the object leaves its local variable null, which is reported as a
        // missing property rather than filled with a default.
        return ProcessDescriptionData(
            caseResponse ?: throw Util.missingProperty("caseResponse", "caseResponse", reader),
            pageDataList ?: throw Util.missingProperty("pageDataList", "pageDataList", reader),
            method ?: throw Util.missingProperty("method", "method", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProcessDescriptionData?,
    ) {
        // Null input throws here, and wrapping this adapter with nullSafe() makes it write JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("caseResponse")
        caseResponseAdapter.toJson(writer, value_.caseResponse)
        writer.name("pageDataList")
        pageDataListAdapter.toJson(writer, value_.pageDataList)
        writer.name("method")
        methodAdapter.toJson(writer, value_.method)
        writer.endObject()
    }
}
