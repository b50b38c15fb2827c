/*
 * Reads and writes ConnectionTypeDTO as a JSON object whose only recognised key is connectionType,
 * and hands the enum value itself to the ConnectionType adapter that the Moshi instance provides.
 * fromJson skips any other key and fails if connectionType is absent or null. toJson writes
 * exactly that one key.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import de.belviria.ident.internal_core.util.ConnectionTypeDTO.ConnectionType

class ConnectionTypeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectionTypeDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("connectionType")

    private val connectionTypeAdapter: JsonAdapter<ConnectionType> =
        moshi.adapter(ConnectionType::class.java, emptySet(), "type")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ConnectionTypeDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ConnectionTypeDTO {
        var type: ConnectionType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error names both the Kotlin property type and the JSON key connectionType,
                // because the two differ here.
                0 -> type = connectionTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "connectionType", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no connectionType key, such as an empty one, fails here instead of
        // producing a default.
        return ConnectionTypeDTO(
            type = type ?: throw Util.missingProperty("type", "connectionType", reader)
        )
    }

    /**
     * Rejects a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ConnectionTypeDTO?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("connectionType")
        connectionTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
