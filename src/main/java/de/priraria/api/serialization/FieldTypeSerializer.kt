/*
 * Maps `FieldType` to and from a JSON string: decoding matches a server name without regard to
 * letter case, and encoding writes the server name back.
 */
package de.priraria.api.serialization

import de.priraria.api.endpoints.dms.types.FieldType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import logging.Logger

/**
 * Custom `FieldType` serializer.
 */
public class FieldTypeSerializer : KSerializer<FieldType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("FieldType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): FieldType {
        val typeString = decoder.decodeString()
        // The first entry whose `serverName` matches wins, so input that differs only in letter
        // case decodes to the same entry.
        val fieldType = FieldType.entries
            .firstOrNull { it.serverName.equals(typeString, ignoreCase = true) }
            ?: FieldType.Unknown.also {
                Logger.log("Error parsing the given string \"$typeString\" to a `FieldType`")
            }

        return fieldType
    }

    /**
     * `Unknown` is written as the literal "Unknown" instead of its `serverName`.
     */
    override fun serialize(encoder: Encoder, value: FieldType) =
        encoder.encodeString(if (value == FieldType.Unknown) "Unknown" else value.serverName)
}
