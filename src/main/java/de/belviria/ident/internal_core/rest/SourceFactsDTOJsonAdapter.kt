/*
 * Reads and writes the one-key SourceFactsDTO wrapper, handing the nested object to the
 * SourceFactDTO adapter in both directions. Keys other than sourceFact are skipped, and an absent
 * key leaves the field null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SourceFactsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SourceFactsDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sourceFact")
    private val sourceFactDTOAdapter: JsonAdapter<SourceFactDTO> = moshi.adapter(SourceFactDTO::class.java,
        emptySet(), "sourceFact")

    override fun fromJson(reader: JsonReader): SourceFactsDTO {
        reader.beginObject()
        var sourceFact: SourceFactDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sourceFact = sourceFactDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SourceFactsDTO(sourceFact)
    }

    override fun toJson(writer: JsonWriter, value_: SourceFactsDTO?) {
        // A null wrapper is rejected outright, so callers that may pass null need the nullSafe()
        // wrapper the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceFact")
        sourceFactDTOAdapter.toJson(writer, value_.sourceFact)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SourceFactsDTO").append(')')
    }
}
