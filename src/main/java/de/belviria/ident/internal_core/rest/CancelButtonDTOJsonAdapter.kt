/*
 * Reads and writes CancelButtonDTO as a JSON object with the keys action, type, text and target.
 * fromJson matches each key against the options table and passes its value to the String or
 * InteractionTypeDTO adapter. It builds the DTO once the object closes. Only type must be present
 * and non-null. toJson writes all four keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CancelButtonDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CancelButtonDTO>() {
    /**
     * selectName returns the position in this list, so branches 0 to 3 below depend on this order;
     * reordering it would swap fields.
     */
    private val options = JsonReader.Options.of("action", "type", "text", "target")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "action")

    private val interactionTypeDTOAdapter = moshi.adapter<InteractionTypeDTO>(InteractionTypeDTO::class.java, emptySet(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(" + "CancelButtonDTO" + ")"

    override fun fromJson(reader: JsonReader): CancelButtonDTO {
        var action: String? = null
        var type: InteractionTypeDTO? = null
        var text: String? = null
        var target: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for action is kept as null, not rejected.
                0 -> action = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed so the reader moves past the value before the next
                    // hasNext call.
                    reader.skipValue()
                }
                1 -> {
                    // An explicit null for type fails here, while a missing type key fails only
                    // after the loop, through missingProperty.
                    type = interactionTypeDTOAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type",
                                    "type", reader)
                }
                2 -> text = stringAdapter.fromJson(reader)
                3 -> target = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CancelButtonDTO(
                action = action,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                text = text,
                target = target
        )
    }

    override fun toJson(writer: JsonWriter, value_: CancelButtonDTO?) {
        // Null input is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("type")
        interactionTypeDTOAdapter.toJson(writer, value_.type)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("target")
        stringAdapter.toJson(writer, value_.target)
        writer.endObject()
    }
}
