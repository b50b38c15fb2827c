/*
 * Reads and writes ProcessDescriptionModuleDTO as a JSON object through Moshi, using one delegate
 * adapter per property type, each built once from the supplied Moshi instance. fromJson collects
 * each recognised key into a nullable local and constructs the DTO after endObject, so required
 * properties are validated in two stages. An explicit JSON null for a required property fails as
 * soon as it is read, while an absent required property fails only after the whole object has been
 * consumed. toJson emits all thirteen keys in the order of the options list, and unknown keys are
 * skipped on read and never written back.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ProcessDescriptionModuleDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProcessDescriptionModuleDTO>() {
    /**
     * Indices 0 to 12 of this list must line up with the when branches in fromJson, so adding a
     * key means appending it here and adding a branch with the same index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("caseId", "bcId",
    "bcName", "clientId", "principalDisplayName", "legalEntity", "postidentType", "modules",
    "callcenterCategory", "caseStatus", "toMethodSelection", "uploadDate",
    "identificationGroups")
    /**
     * Shared by the five required string properties caseId, bcId, bcName, principalDisplayName and
     * legalEntity, each of which adds its own null check after reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "caseId")
    /**
     * Shared by clientId, callcenterCategory and uploadDate, which accept null without any check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "clientId")
    private val postidentTypeAdapter: JsonAdapter<PostidentTypeDTO> =
    moshi.adapter(PostidentTypeDTO::class.java, emptySet(), "postidentType")
    private val identMethodModuleDTOAdapter: JsonAdapter<IdentMethodModuleDTO> =
    moshi.adapter(IdentMethodModuleDTO::class.java, emptySet(), "modules")
    /**
     * caseStatus gets no null check in fromJson, so a JSON null and an absent key both leave it
     * null.
     */
    private val caseStatusAdapter: JsonAdapter<CaseStatusDTO> =
    moshi.adapter(CaseStatusDTO::class.java, emptySet(), "caseStatus")
    private val interactionDTOAdapter: JsonAdapter<InteractionDTO?> =
    moshi.adapter(InteractionDTO::class.java, emptySet(), "toMethodSelection")
    private val listOfIdentificationGroupAdapter: JsonAdapter<List<IdentificationGroupDTO>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java,
    IdentificationGroupDTO::class.java), emptySet(), "identificationGroups")

    /**
     * Every local starts as null, so after the loop a null means the key was never seen or was
     * read as null. A duplicate key is read again and its last value wins.
     */
    override fun fromJson(reader: JsonReader): ProcessDescriptionModuleDTO {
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
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    caseId = stringAdapter.fromJson(reader)
                    // For example, {"caseId": null} stops here with unexpectedNull naming caseId,
                    // before any later key is looked at.
                    if (caseId == null) {
                        throw Util.unexpectedNull("caseId", "caseId", reader)
                    }
                }
                1 -> {
                    bcId = stringAdapter.fromJson(reader)
                    if (bcId == null) {
                        throw Util.unexpectedNull("bcId", "bcId", reader)
                    }
                }
                2 -> {
                    bcName = stringAdapter.fromJson(reader)
                    if (bcName == null) {
                        throw Util.unexpectedNull("bcName", "bcName", reader)
                    }
                }
                3 -> clientId = nullableStringAdapter.fromJson(reader)
                4 -> {
                    principalDisplayName = stringAdapter.fromJson(reader)
                    if (principalDisplayName == null) {
                        throw Util.unexpectedNull("principalDisplayName", "principalDisplayName",
                        reader)
                    }
                }
                5 -> {
                    legalEntity = stringAdapter.fromJson(reader)
                    if (legalEntity == null) {
                        throw Util.unexpectedNull("legalEntity", "legalEntity", reader)
                    }
                }
                6 -> {
                    postidentType = postidentTypeAdapter.fromJson(reader)
                    if (postidentType == null) {
                        throw Util.unexpectedNull("postidentType", "postidentType", reader)
                    }
                }
                7 -> {
                    modules = identMethodModuleDTOAdapter.fromJson(reader)
                    if (modules == null) {
                        throw Util.unexpectedNull("modules", "modules", reader)
                    }
                }
                8 -> callcenterCategory = nullableStringAdapter.fromJson(reader)
                9 -> caseStatus = caseStatusAdapter.fromJson(reader)
                10 -> toMethodSelection = interactionDTOAdapter.fromJson(reader)
                11 -> uploadDate = nullableStringAdapter.fromJson(reader)
                12 -> identificationGroups = listOfIdentificationGroupAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name as well as the value keeps the reader aligned on the next
                    // key, including when the value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        // Construction waits until the whole object has been consumed, so a required key may
        // appear anywhere in the object, not only before the optional ones.
        reader.endObject()
        // Named arguments are evaluated in order, so for an empty object {} the first failure
        // reported is missingProperty for caseId, even though bcId and the other required keys are
        // also absent.
        return ProcessDescriptionModuleDTO(
        caseId = caseId ?: throw Util.missingProperty("caseId", "caseId", reader),
        bcId = bcId ?: throw Util.missingProperty("bcId", "bcId", reader),
        bcName = bcName ?: throw Util.missingProperty("bcName", "bcName", reader),
        clientId = clientId,
        principalDisplayName = principalDisplayName ?: throw Util.missingProperty(
        "principalDisplayName", "principalDisplayName", reader),
        legalEntity = legalEntity ?: throw Util.missingProperty("legalEntity", "legalEntity",
        reader),
        postidentType = postidentType ?: throw Util.missingProperty("postidentType",
        "postidentType", reader),
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader),
        callcenterCategory = callcenterCategory,
        caseStatus = caseStatus,
        toMethodSelection = toMethodSelection,
        uploadDate = uploadDate,
        identificationGroups = identificationGroups,
        )
    }

    override fun toJson(writer: JsonWriter, value: ProcessDescriptionModuleDTO?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order that matches the options list, and every key is
        // written on every call, whatever the key order of the JSON that was read.
        writer.beginObject()
        writer.name("caseId")
        stringAdapter.toJson(writer, value.caseId)
        writer.name("bcId")
        stringAdapter.toJson(writer, value.bcId)
        writer.name("bcName")
        stringAdapter.toJson(writer, value.bcName)
        writer.name("clientId")
        nullableStringAdapter.toJson(writer, value.clientId)
        writer.name("principalDisplayName")
        stringAdapter.toJson(writer, value.principalDisplayName)
        writer.name("legalEntity")
        stringAdapter.toJson(writer, value.legalEntity)
        writer.name("postidentType")
        postidentTypeAdapter.toJson(writer, value.postidentType)
        writer.name("modules")
        identMethodModuleDTOAdapter.toJson(writer, value.modules)
        writer.name("callcenterCategory")
        nullableStringAdapter.toJson(writer, value.callcenterCategory)
        writer.name("caseStatus")
        caseStatusAdapter.toJson(writer, value.caseStatus)
        writer.name("toMethodSelection")
        interactionDTOAdapter.toJson(writer, value.toMethodSelection)
        writer.name("uploadDate")
        nullableStringAdapter.toJson(writer, value.uploadDate)
        writer.name("identificationGroups")
        listOfIdentificationGroupAdapter.toJson(writer, value.identificationGroups)
        writer.endObject()
    }

    /**
     * 49 is the exact length of the result: 21 characters for the prefix, 27 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ProcessDescriptionModuleDTO").append(')')
    }
}
