/*
 * Reads and writes IdentMethodSelectionDTO, where both keys must be present and non-null. fromJson
 * rejects an explicit null as soon as it is read, and it rejects a missing key once the object
 * ends. The string delegate and the list delegate are resolved from Moshi once, at construction.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class IdentMethodSelectionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IdentMethodSelectionDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("header", "methodChoice")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "header")

    /**
     * This delegate handles a MutableList of IdentMethodInfoDTO. The JSON key is methodChoice
     * although the property is identMethodInfos.
     */
    private val identMethodInfosAdapter: JsonAdapter<List<IdentMethodInfoDTO>?> = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, IdentMethodInfoDTO::class.java),
            emptySet(), "identMethodInfos")

    override fun fromJson(reader: JsonReader): IdentMethodSelectionDTO {
        var header: String? = null
        var identMethodInfos: List<IdentMethodInfoDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    header = stringAdapter.fromJson(reader)
                    // An explicit null, as in {"header":null}, throws here, before any later keys
                    // are read.
                    if (header == null) {
                        throw Util.unexpectedNull("header_", "header",
                            reader)
                    }
                }
                1 -> {
                    identMethodInfos = identMethodInfosAdapter.fromJson(reader)
                    if (identMethodInfos == null) {
                        throw Util.unexpectedNull("identMethodInfos", "methodChoice",
                            reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped. A repeated key keeps its last value, and that
                    // value is checked for null again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null here means the key never appeared, because an explicit null has already thrown.
        // {"header":"x"} alone therefore fails below on methodChoice.
        if (header == null) {
            throw Util.missingProperty("header_", "header", reader)
        }
        if (identMethodInfos == null) {
            throw Util.missingProperty("identMethodInfos", "methodChoice",
                reader)
        }
        return IdentMethodSelectionDTO(header, identMethodInfos)
    }

    /**
     * A null DTO throws here and does not produce JSON null.
     */
    override fun toJson(writer: JsonWriter, identMethodSelectionDTO: IdentMethodSelectionDTO?) {
        if (identMethodSelectionDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        stringAdapter.toJson(writer, identMethodSelectionDTO.header)
        writer.name("methodChoice")
        identMethodInfosAdapter.toJson(writer, identMethodSelectionDTO.identMethodInfos)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 45 is 21 for the prefix and opening parenthesis, 23 for IdentMethodSelectionDTO
        // and 1 for the closing parenthesis.
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(").append("IdentMethodSelectionDTO").append(')')
        return sb.toString()
    }
}
