/*
 * Converts between a JSON object with the keys "Implementation-Title" and "Implementation-Version"
 * and an EidVersionInfoDto, using Moshi. Reading walks the object once, matching each key by its
 * index in options. Both values must be present and non-null. One String adapter, shared by both
 * properties, reads and writes the values.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EidVersionInfoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EidVersionInfoDto>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the 0
     * and 1 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Implementation-Title", 
        "Implementation-Version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ausweisAppTitle")

    /**
     * The capacity of 39 is exactly the text length: 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EidVersionInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): EidVersionInfoDto = reader.run {
        var ausweisAppTitle: String? = null
        var ausweisAppVersion: String? = null
        beginObject()
        while (hasNext()) {
            // Any key not in options yields -1.
            when (selectName(options)) {
                0 -> {
                    ausweisAppTitle = stringAdapter.fromJson(this)
                    // An explicit JSON null fails here at once instead of leaving the property
                    // unset.
                    if (ausweisAppTitle == null) {
                        throw Util.unexpectedNull("ausweisAppTitle",
                            "Implementation-Title", this)
                    }
                }
                1 -> {
                    ausweisAppVersion = stringAdapter.fromJson(this)
                    if (ausweisAppVersion == null) {
                        throw Util.unexpectedNull("ausweisAppVersion", "Implementation-Version",
                            this)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // This discards the whole value, nested objects or arrays included, so the
                    // loop resumes at the next key.
                    skipValue()
                }
            }
        }
        endObject()
        // A repeated key keeps its last value. A missing key throws only after the entire object
        // has been consumed.
        EidVersionInfoDto(
            ausweisAppTitle = ausweisAppTitle ?: throw Util.missingProperty("ausweisAppTitle",
                "Implementation-Title", this),
            ausweisAppVersion = ausweisAppVersion ?: throw Util.missingProperty("ausweisAppVersion",
                "Implementation-Version", this)
        )
    }

    override fun toJson(writer: JsonWriter, value: EidVersionInfoDto?) {
        // A null value throws, because this adapter always writes an object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("Implementation-Title")
        stringAdapter.toJson(writer, value.ausweisAppTitle)
        writer.name("Implementation-Version")
        stringAdapter.toJson(writer, value.ausweisAppVersion)
        writer.endObject()
    }
}
