/*
 * Decodes `DocumentMetadataExpertValues` from a four-field structure and picks the type of `value`
 * from the `datatype` string read earlier in the same structure. `deserialize` loops over the
 * element indices the decoder reports and stores each field as nullable. Absent fields stay null
 * before the entity is built. Writing is not supported, and `decodeToNumber` turns the strings of
 * `VAL_NUM` entries into numbers.
 */
package de.priraria.api.serialization

import de.priraria.api.endpoints.dms.entities.DocumentMetadataExpertValues
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import numbers.parse

/**
 * Custom `DocumentMetadataExpertValues` serializer.
 */
public class MetadataSerializer : KSerializer<DocumentMetadataExpertValues> {
    /**
     * This is a getter, so each access builds a new class descriptor whose element indices 0 to 3
     * are the ones `deserialize` matches on.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor(DocumentMetadataExpertValues::class.simpleName.orEmpty()) {
            element("datatype", String.serializer().descriptor)
            element("detectionValue", Int.serializer().descriptor)
            element("key", String.serializer().descriptor)
            element("value", String.serializer().descriptor)
        }

    /**
     * A hand-written descriptor with the same names and indices, in which every element is
     * optional and any name it does not know maps to index 3.
     */
    public val fixedDescriptor: SerialDescriptor = object : SerialDescriptor {
        @ExperimentalSerializationApi
        override val serialName: String
            get() = DocumentMetadataExpertValues::class.simpleName.orEmpty()

        @ExperimentalSerializationApi
        override val kind: StructureKind
            get() = StructureKind.CLASS

        @ExperimentalSerializationApi
        override val elementsCount: Int
            get() = 4

        override fun getElementName(index: Int): String = when (index) {
            0 -> "datatype"
            1 -> "detectionValue"
            2 -> "key"
            else -> "value"
        }

        // Any name other than the first three resolves to "value".
        override fun getElementIndex(name: String): Int = when (name) {
            "datatype" -> 0
            "detectionValue" -> 1
            "key" -> 2
            else -> 3
        }

        override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()

        override fun getElementDescriptor(index: Int): SerialDescriptor = when (index) {
            1 -> Int.serializer().descriptor
            else -> String.serializer().descriptor
        }

        override fun isElementOptional(index: Int): Boolean = true
    }

    // Serialization is not supported; nothing is written.
    override fun serialize(encoder: Encoder, value: DocumentMetadataExpertValues) {}

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): DocumentMetadataExpertValues {
        val structureDescriptor = descriptor
        val structure = decoder.beginStructure(structureDescriptor)
        // All four start as null, so a field missing from the input stays null in the result.
        var datatype: String? = null
        var detectionValue: Int? = null
        var key: String? = null
        var value: Any? = null
        while (true) {
            when (val index = structure.decodeElementIndex(descriptor)) {
                0 -> datatype = structure.decodeNullable(String.serializer(), index)
                1 -> detectionValue = structure.decodeNullable(Int.serializer(), index)
                2 -> key = structure.decodeNullable(String.serializer(), index)
                3 -> {
                    // The type depends on `datatype`, so "datatype" must come before "value" in
                    // the input; otherwise `datatype` is still null and the value is read as a
                    // string. For example, {"datatype":"VAL_BOOL","value":true} gives a Boolean,
                    // and "VAL_DATE" gives a Long.
                    value = when (datatype) {
                        "VAL_BOOL" -> structure.decodeNullable(Boolean.serializer(), index)
                        "VAL_NUM" -> decodeToNumber(structure.decodeNullable(String.serializer(), index))
                        "VAL_DATE" -> structure.decodeNullable(Long.serializer(), index)
                        else -> structure.decodeNullable(String.serializer(), index)
                    }
                }

                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index: $index")
            }
        }

        structure.endStructure(structureDescriptor)

        return DocumentMetadataExpertValues(datatype, detectionValue, key, value)
    }

    /**
     * Decodes one element through the nullable form of the serializer, so a JSON null gives null
     * rather than an error.
     */
    private fun <T : Any> CompositeDecoder.decodeNullable(
        serializer: KSerializer<T>,
        index: Int
    ): T? = decodeNullableSerializableElement(serializer.descriptor, index, serializer.nullable)

    private fun decodeToNumber(value: String?): Any? {
        value ?: return null

        // Any non-digit character, such as '-' or '.', sends the whole string to `parse()`, and a
        // `NumberFormatException` there yields null.
        for (char in value) {
            if (!char.isDigit()) {
                return try {
                    value.parse()
                } catch (e: NumberFormatException) {
                    null
                }
            }
        }
        // An all-digit string becomes an `Int` when it fits. A longer one, such as "3000000000",
        // overflows `toIntOrNull` and goes to `parse()`, and an empty string yields null.
        return value.toIntOrNull() ?: value.takeIf { it.isNotEmpty() }?.parse()
    }
}
