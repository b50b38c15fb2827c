/*
 * Reads and writes SourceFactDTO as a JSON object, using a boxed Int adapter for id and a String
 * adapter for type and payload. fromJson fills locals by matched key, skips unknown keys and
 * builds the DTO once the object closes, while toJson always writes all three keys.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SourceFactDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SourceFactDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "payload")
    /**
     * Uses the boxed Integer type, unlike the primitive int used for httpStatusCode in
     * StatusAndResultDTOJsonAdapter, and a null id here passes without the explicit null check
     * that adapter has.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    override fun fromJson(reader: JsonReader): SourceFactDTO {
        reader.beginObject()
        var id: Int? = null
        var type: String? = null
        var payload: String? = null
        while (reader.hasNext()) {
            // Branch numbers follow the order of options: 0 is id, 1 is type and 2 is payload,
            // while -1 means any other key.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> payload = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SourceFactDTO(id, type, payload)
    }

    override fun toJson(writer: JsonWriter, value_: SourceFactDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("payload")
        stringAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SourceFactDTO").append(')')
    }
}
