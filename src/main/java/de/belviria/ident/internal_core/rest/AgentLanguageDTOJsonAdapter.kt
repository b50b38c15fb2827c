/*
 * Converts AgentLanguageDTO to and from a JSON object whose two string keys, languageCode and
 * languageName, are both required. fromJson matches keys by their index in options and skips
 * unknown ones. toJson writes both keys in a fixed order through one shared non-null String
 * adapter.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AgentLanguageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AgentLanguageDTO>() {
    /**
     * Index 0 and index 1 choose the branches in fromJson, so this order must match them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("languageCode", "languageName")

    /**
     * One non-null adapter serves both fields, since both are Strings.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "languageCode")

    override fun fromJson(reader: JsonReader): AgentLanguageDTO {
        var languageCode: String? = null
        var languageName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws unexpectedNull here, while a missing key
                // throws missingProperty when the object is built below.
                0 -> languageCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("languageCode", "languageCode",
                                reader)
                1 -> languageName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("languageName", "languageName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A repeated key keeps its last value, because each branch overwrites its local.
        return AgentLanguageDTO(
                languageCode = languageCode ?: throw Util.missingProperty("languageCode", "languageCode",
                        reader),
                languageName = languageName ?: throw Util.missingProperty("languageName", "languageName",
                        reader))
    }

    override fun toJson(writer: JsonWriter, value: AgentLanguageDTO?) {
        // A null value is rejected; wrap the adapter with nullSafe to write JSON null.
        if (value == null) throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("languageCode")
        stringAdapter.toJson(writer, value.languageCode)
        writer.name("languageName")
        stringAdapter.toJson(writer, value.languageName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AgentLanguageDTO)"
}
