/*
 * Converts CaseResponseDTO to and from JSON with Moshi's streaming reader and writer. The
 * constructor gets one delegate adapter per field type from the given Moshi instance. fromJson
 * matches each key against the options table, gathers the values in local variables and builds the
 * DTO only after the closing brace. toJson writes every key in a fixed order. The position of each
 * name in options must match the numbered branches in fromJson.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CaseResponseDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CaseResponseDTO>() {

    /**
     * selectName returns the index of the matched name in this list, for example 7 for "modules".
     * Reordering or inserting a name therefore means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "caseId",
        "bcId",
        "bcName",
        "clientId",
        "principalDisplayName",
        "legalEntity",
        "postidentType",
        "modules",
        "callcenterCategory",
        "caseStatus",
        "toMethodSelection",
        "uploadDate",
        "identificationGroups"
    )

    /**
     * This one String adapter serves all five required string fields; the trailing name only
     * labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "caseId")

    /**
     * This is the same String type as stringAdapter, but its results for clientId,
     * callcenterCategory and uploadDate are stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clientId")

    private val postidentTypeAdapter: JsonAdapter<PostidentTypeDTO> =
        moshi.adapter(PostidentTypeDTO::class.java, emptySet(), "postidentType")

    private val modulesAdapter: JsonAdapter<IdentMethodModuleDTO> =
        moshi.adapter(IdentMethodModuleDTO::class.java, emptySet(), "modules")

    private val caseStatusAdapter: JsonAdapter<CaseStatusDTO?> =
        moshi.adapter(CaseStatusDTO::class.java, emptySet(), "caseStatus")

    private val toMethodSelectionAdapter: JsonAdapter<InteractionDTO?> =
        moshi.adapter(InteractionDTO::class.java, emptySet(), "toMethodSelection")

    /**
     * A parameterized Type is needed because List::class.java alone loses the element class that
     * the delegate uses to read each entry.
     */
    private val identificationGroupsAdapter: JsonAdapter<List<IdentificationGroupDTO>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, IdentificationGroupDTO::class.java,
        ),
        emptySet(),
        "identificationGroups"
    )

    /**
     * Every local starts as null, so after the loop a null means the key never appeared and a
     * required field then fails with missingProperty. An explicit JSON null in a required field
     * fails earlier, inside the loop, with unexpectedNull. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): CaseResponseDTO {
        reader.beginObject()

        var caseId: String? = null
        var bcId: String? = null
        var bcName: String? = null
        var clientId: String? = null
        var principalDisplayName: String? = null
        var legalEntity: String? = null
        var postidentType: PostidentTypeDTO? = null
        var modules: IdentMethodModuleDTO? = null
        var callcenterCategory: String? = null
        var caseStatus: CaseStatusDTO? = null
        var toMethodSelection: InteractionDTO? = null
        var uploadDate: String? = null
        var identificationGroups: List<IdentificationGroupDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped to keep the reader on the next key; unknown keys are thus
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> caseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "caseId", "caseId", reader
                )

                1 -> bcId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bcId", "bcId", reader)
                2 -> bcName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bcName", "bcName", reader)
                // A JSON null and a missing key both leave clientId null.
                3 -> clientId = nullableStringAdapter.fromJson(reader)
                4 -> principalDisplayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "principalDisplayName", "principalDisplayName", reader
                )

                5 -> legalEntity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "legalEntity", "legalEntity", reader
                )

                6 -> postidentType = postidentTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "postidentType", "postidentType", reader
                )

                7 -> modules =
                    modulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modules", "modules", reader)

                8 -> callcenterCategory = nullableStringAdapter.fromJson(reader)
                // Nested values are handed to their delegates, and a null result is kept as null.
                9 -> caseStatus = caseStatusAdapter.fromJson(reader)
                10 -> toMethodSelection = toMethodSelectionAdapter.fromJson(reader)
                11 -> uploadDate = nullableStringAdapter.fromJson(reader)
                12 -> identificationGroups = identificationGroupsAdapter.fromJson(reader)
            }
        }
        // endObject runs before validation, so a missing required key is reported only after the
        // whole object has been consumed.
        reader.endObject()
        // Required values are checked in argument order. When several are missing, only the first
        // one (caseId before bcId, and so on) is named in the error.
        return CaseResponseDTO(
            caseId = caseId ?: throw Util.missingProperty("caseId", "caseId", reader),
            bcId = bcId ?: throw Util.missingProperty("bcId", "bcId", reader),
            bcName = bcName ?: throw Util.missingProperty("bcName", "bcName", reader),
            clientId = clientId,
            principalDisplayName = principalDisplayName ?: throw Util.missingProperty(
                "principalDisplayName",
                "principalDisplayName",
                reader
            ),
            legalEntity = legalEntity ?: throw Util.missingProperty("legalEntity", "legalEntity", reader),
            postidentType = postidentType ?: throw Util.missingProperty(
                "postidentType", "postidentType", reader
            ),
            modules = modules ?: throw Util.missingProperty("modules", "modules", reader),
            callcenterCategory = callcenterCategory,
            caseStatus = caseStatus,
            toMethodSelection = toMethodSelection,
            uploadDate = uploadDate,
            identificationGroups = identificationGroups,
        )
    }

    /**
     * Writes all thirteen keys in the same order as options, and optional fields are passed to
     * their delegates even when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: CaseResponseDTO?) {
        // A null DTO is rejected here instead of being written as JSON null; wrapping the adapter
        // with nullSafe handles that case before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("caseId")
        stringAdapter.toJson(writer, value_.caseId)
        writer.name("bcId")
        stringAdapter.toJson(writer, value_.bcId)
        writer.name("bcName")
        stringAdapter.toJson(writer, value_.bcName)
        writer.name("clientId")
        nullableStringAdapter.toJson(writer, value_.clientId)
        writer.name("principalDisplayName")
        stringAdapter.toJson(writer, value_.principalDisplayName)
        writer.name("legalEntity")
        stringAdapter.toJson(writer, value_.legalEntity)
        writer.name("postidentType")
        postidentTypeAdapter.toJson(writer, value_.postidentType)
        writer.name("modules")
        modulesAdapter.toJson(writer, value_.modules)
        writer.name("callcenterCategory")
        nullableStringAdapter.toJson(writer, value_.callcenterCategory)
        writer.name("caseStatus")
        caseStatusAdapter.toJson(writer, value_.caseStatus)
        writer.name("toMethodSelection")
        toMethodSelectionAdapter.toJson(writer, value_.toMethodSelection)
        writer.name("uploadDate")
        nullableStringAdapter.toJson(writer, value_.uploadDate)
        writer.name("identificationGroups")
        identificationGroupsAdapter.toJson(writer, value_.identificationGroups)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 37 equals the label's length: 21 characters of prefix, 15 of type name
        // and one closing parenthesis.
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("CaseResponseDTO").append(')')
            .toString()
    }
}
