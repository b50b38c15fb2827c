/*
 * Converts SigningDownloadDTO to and from a JSON object through one shared Moshi String adapter.
 * fromJson matches each key against a fixed name list, drops unknown keys and builds the DTO at
 * the end, while toJson writes all five keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SigningDownloadDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SigningDownloadDTO>() {
    /**
     * Each name's position is the index selectName returns, so it must match the numbered branches
     * in fromJson; "title", for example, is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "downloadURL", "status", "title", "description", "filename")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "downloadURL")

    override fun fromJson(reader: JsonReader): SigningDownloadDTO {
        reader.beginObject()
        var downloadURL: String? = null
        var status: String? = null
        var title: String? = null
        var description: String? = null
        var filename: String? = null
        while (reader.hasNext()) {
            // Missing keys leave their variable null, and a repeated key overwrites the earlier
            // one, so its last value wins.
            when (reader.selectName(options)) {
                0 -> downloadURL = stringAdapter.fromJson(reader)
                1 -> status = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> filename = stringAdapter.fromJson(reader)
                -1 -> {
                    // Both the unknown name and its whole value, nested ones included, are skipped
                    // so that the next selectName starts at a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SigningDownloadDTO(downloadURL, status, title, description, filename)
    }

    override fun toJson(writer: JsonWriter, value_: SigningDownloadDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties still get their key written, and whether it shows in the output is left
        // to the writer's null handling.
        writer.beginObject()
        writer.name("downloadURL")
        stringAdapter.toJson(writer, value_.downloadURL)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SigningDownloadDTO").append(')')
    }
}
