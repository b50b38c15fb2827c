/*
 * Reads and writes CaseIDErrorDTO through one String adapter shared by errorCode, errorText and
 * signingURL. Every field is nullable, so fromJson never fails on a missing or null key. It only
 * skips unknown keys and leaves unset fields null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CaseIDErrorDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CaseIDErrorDTO>() {
    private val options = JsonReader.Options.of("errorCode", "errorText", "signingURL")

    /**
     * A single adapter serves all three fields because they share the type String?. The
     * "errorCode" name passed here does not restrict it to that key.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "errorCode")


    override fun toString(): String = "GeneratedJsonAdapter(" + "CaseIDErrorDTO" + ")"

    override fun fromJson(reader: JsonReader): CaseIDErrorDTO {
        var errorCode: String? = null
        var errorText: String? = null
        var signingURL: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            // For example, {"errorCode":"E1","extra":5} gives errorCode "E1", skips extra, and
            // leaves errorText and signingURL null.
            when (reader.selectName(options)) {
                0 -> errorCode = stringAdapter.fromJson(reader)
                1 -> errorText = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                2 -> signingURL = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CaseIDErrorDTO(
                errorCode = errorCode,
                errorText = errorText,
                signingURL = signingURL
        )
    }

    /**
     * Each key name is written in the same order whatever its value.
     */
    override fun toJson(writer: JsonWriter, value_: CaseIDErrorDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorCode")
        stringAdapter.toJson(writer, value_.errorCode)
        writer.name("errorText")
        stringAdapter.toJson(writer, value_.errorText)
        writer.name("signingURL")
        stringAdapter.toJson(writer, value_.signingURL)
        writer.endObject()
    }
}
