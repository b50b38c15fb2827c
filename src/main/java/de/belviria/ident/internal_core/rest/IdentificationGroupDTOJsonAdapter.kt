/*
 * Converts between JSON objects and IdentificationGroupDTO with Moshi. It reads five properties:
 * groupId, groupNumber, groupName, status and steps. Each property is delegated to a nested
 * adapter taken from the Moshi instance at construction. Reading fails if any property is missing
 * or is explicit JSON null, and unknown names are skipped. Writing always emits all five
 * properties in one fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Every nested adapter is resolved once here and reused for every read and write. The steps
 * adapter is built for the parameterized type List<IdentificationStepDTO>, so each element goes
 * through the adapter Moshi holds for IdentificationStepDTO.
 */
class IdentificationGroupDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IdentificationGroupDTO>() {
    /**
     * The position of each name here is the index selectName returns, so the branches 0–4 in
     * fromJson must stay in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groupId", "groupNumber",
            "groupName", "status", "steps")

    private val groupIdAdapter: JsonAdapter<IdentificationGroupDTO.GroupIdDTO> =
            moshi.adapter<IdentificationGroupDTO.GroupIdDTO>(IdentificationGroupDTO.GroupIdDTO::class.java,
                    emptySet(), "groupId")

    private val groupNumberAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "groupNumber")

    private val groupNameAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "groupName")

    private val statusAdapter: JsonAdapter<StatusDTO> =
            moshi.adapter<StatusDTO>(StatusDTO::class.java, emptySet(), "status")

    private val stepsAdapter: JsonAdapter<List<IdentificationStepDTO>> =
            moshi.adapter<List<IdentificationStepDTO>>(Types.newParameterizedType(List::class.java,
                    IdentificationStepDTO::class.java), emptySet(), "steps")

    /**
     * The reader must be positioned at the start of a JSON object. Values are gathered in local
     * nullables in whatever order they arrive, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): IdentificationGroupDTO {
        var groupId: IdentificationGroupDTO.GroupIdDTO? = null
        var groupNumber: Int? = null
        var groupName: String? = null
        var status: StatusDTO? = null
        var steps: List<IdentificationStepDTO>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    groupId = groupIdAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here at once, with an error naming the
                    // property and the reader's path, rather than being treated as absent.
                    if (groupId == null) {
                        throw unexpectedNull("groupId", "groupId", reader)
                    }
                }
                1 -> {
                    groupNumber = groupNumberAdapter.fromJson(reader)
                    if (groupNumber == null) {
                        throw unexpectedNull("groupNumber", "groupNumber", reader)
                    }
                }
                2 -> {
                    groupName = groupNameAdapter.fromJson(reader)
                    if (groupName == null) {
                        throw unexpectedNull("groupName", "groupName", reader)
                    }
                }
                3 -> {
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw unexpectedNull("status", "status", reader)
                    }
                }
                4 -> {
                    steps = stepsAdapter.fromJson(reader)
                    if (steps == null) {
                        throw unexpectedNull("steps", "steps", reader)
                    }
                }
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so the name and
                    // then its whole value, including any nested content, are skipped by hand.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after the object has been fully consumed. Only the first absent
        // property, in this order, is reported.
        if (groupId == null) {
            throw missingProperty("groupId", "groupId", reader)
        }
        if (groupNumber == null) {
            throw missingProperty("groupNumber", "groupNumber", reader)
        }
        if (groupName == null) {
            throw missingProperty("groupName", "groupName", reader)
        }
        if (status == null) {
            throw missingProperty("status", "status", reader)
        }
        if (steps == null) {
            throw missingProperty("steps", "steps", reader)
        }

        return IdentificationGroupDTO(
            groupId = groupId,
            groupNumber = groupNumber,
            groupName = groupName,
            status = status,
            steps = steps
        )
    }

    /**
     * Output order is fixed no matter how the input was ordered. A null top-level value is
     * refused, and wrapping the adapter with nullSafe() writes it as JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: IdentificationGroupDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupId")
        groupIdAdapter.toJson(writer, value_.groupId)

        writer.name("groupNumber")
        groupNumberAdapter.toJson(writer, value_.groupNumber)

        writer.name("groupName")
        groupNameAdapter.toJson(writer, value_.groupName)

        writer.name("status")
        statusAdapter.toJson(writer, value_.status)

        writer.name("steps")
        stepsAdapter.toJson(writer, value_.steps)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 44 equals the built string's length (21 + 22 + 1), so the builder never
        // grows.
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("IdentificationGroupDTO")
            append(')')
        }
    }
}
