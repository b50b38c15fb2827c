/*
 * Reads and writes the one-key JSON object holding "workflowUpdateAgentName" as a
 * ChatChangeMessageDTO.WorkflowUpdateAgentNameDTO through Moshi. The options table maps that key
 * to index 0, so selectName can match it without building a string. One shared String adapter
 * handles the value both when reading and when writing.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatChangeMessageDTO_WorkflowUpdateAgentNameDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChatChangeMessageDTO.WorkflowUpdateAgentNameDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("workflowUpdateAgentName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "workflowUpdateAgentName")

    override fun fromJson(reader: JsonReader): ChatChangeMessageDTO.WorkflowUpdateAgentNameDTO {
        reader.beginObject()
        var workflowUpdateAgentName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for the key fails right here with unexpectedNull, which is kept
                // apart from an absent key; an absent key is reported only after the object
                // closes.
                0 -> workflowUpdateAgentName =
                    this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "workflowUpdateAgentName",
                            "workflowUpdateAgentName",
                            reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key simply overwrites the variable, so the last value read wins.
        return ChatChangeMessageDTO.WorkflowUpdateAgentNameDTO(
            workflowUpdateAgentName ?: throw Util.missingProperty("workflowUpdateAgentName",
                "workflowUpdateAgentName",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatChangeMessageDTO.WorkflowUpdateAgentNameDTO?) {
        if (value == null) {
            // A null DTO is rejected outright; callers that need to write optional values must
            // wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("workflowUpdateAgentName")
        this.stringAdapter.toJson(writer, value.workflowUpdateAgentName)
        writer.endObject()
    }

    /**
     * The capacity 69 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 47
     * for the type name and 1 for ')'.
     */
    override fun toString(): String = buildString(69) {
        append("GeneratedJsonAdapter(").append("ChatChangeMessageDTO.WorkflowUpdateAgentNameDTO")
            .append(')')
    }
}
