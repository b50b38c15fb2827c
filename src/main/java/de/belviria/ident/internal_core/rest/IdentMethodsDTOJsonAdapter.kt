/*
 * Converts IdentMethodsDTO to and from a JSON object through Moshi. Names are looked up with a
 * prebuilt options table. Each value is handed to a per-type adapter fetched once from the Moshi
 * instance at construction. After the object closes, fromJson requires caseId, caseHasExpired and
 * methodList, while caseStatus may be absent or null. toJson always writes the four keys in a
 * fixed order, and unknown keys met while reading are skipped.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class IdentMethodsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IdentMethodsDTO>() {

    /**
     * The order here defines the indices selectName returns (caseId 0, caseStatus 1,
     * caseHasExpired 2, methodList 3), so reordering it without changing the when branches would
     * store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("caseId",
            "caseStatus", "caseHasExpired", "methodList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "caseId")

    private val caseStatusAdapter: JsonAdapter<CaseStatusDTO> = moshi.adapter(CaseStatusDTO::class.java,
            emptySet(),
            "caseStatus")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(),
            "caseHasExpired")

    /**
     * The parameterized type keeps the element type MethodListItemDTO, so each list entry is read
     * by that type's adapter rather than as an untyped value.
     */
    private val methodListAdapter: JsonAdapter<List<MethodListItemDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java,
                MethodListItemDTO::class.java),
            emptySet(),
            "methodList")

    override fun fromJson(reader: JsonReader): IdentMethodsDTO {
        var caseId: String? = null
        var caseStatus: CaseStatusDTO? = null
        var caseHasExpired: Boolean? = null
        var methodList: List<MethodListItemDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    caseId = stringAdapter.fromJson(reader)
                    // An explicit JSON null for caseId fails here at once, while a missing key is
                    // caught only after endObject.
                    if (caseId == null) {
                        throw Util.unexpectedNull("caseId", "caseId", reader)
                    }
                }
                // caseStatus has no null check, so both a JSON null and an absent key leave it
                // null in the result.
                1 -> caseStatus = caseStatusAdapter.fromJson(reader)
                2 -> {
                    caseHasExpired = booleanAdapter.fromJson(reader)
                    if (caseHasExpired == null) {
                        throw Util.unexpectedNull("caseHasExpired", "caseHasExpired", reader)
                    }
                }
                3 -> {
                    methodList = methodListAdapter.fromJson(reader)
                    if (methodList == null) {
                        throw Util.unexpectedNull("methodList", "methodList", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown key's whole value, nested objects and arrays included,
                    // so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null; for example,
        // {"caseId":"a","caseHasExpired":false} passes the first two checks and then fails on
        // methodList.
        if (caseId == null) {
            throw Util.missingProperty("caseId", "caseId", reader)
        }
        if (caseHasExpired == null) {
            throw Util.missingProperty("caseHasExpired", "caseHasExpired", reader)
        }
        if (methodList == null) {
            throw Util.missingProperty("methodList", "methodList", reader)
        }
        return IdentMethodsDTO(
                caseId = caseId,
                caseStatus = caseStatus,
                caseHasExpired = caseHasExpired,
                methodList = methodList
        )
    }

    override fun toJson(writer: JsonWriter, value_: IdentMethodsDTO?) {
        // A null value is rejected; callers that need to write null must use the adapter through
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("caseId")
        stringAdapter.toJson(writer, value_.caseId)
        writer.name("caseStatus")
        caseStatusAdapter.toJson(writer, value_.caseStatus)
        writer.name("caseHasExpired")
        booleanAdapter.toJson(writer, value_.caseHasExpired)
        writer.name("methodList")
        methodListAdapter.toJson(writer, value_.methodList)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the exact length of "GeneratedJsonAdapter(IdentMethodsDTO)": 21 + 15 + 1
        // characters.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("IdentMethodsDTO").append(')')
        }
    }
}
