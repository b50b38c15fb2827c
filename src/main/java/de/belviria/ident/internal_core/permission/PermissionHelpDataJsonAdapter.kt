/*
 * Reads and writes PermissionHelpData as a JSON object with the string fields title and
 * description, both required and non-null. fromJson accepts the keys in any order, skips unknown
 * ones and checks presence only after the object closes. toJson always writes title first, then
 * description.
 */
package de.belviria.ident.internal_core.permission

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PermissionHelpDataJsonAdapter(moshi: Moshi) : JsonAdapter<PermissionHelpData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

    /**
     * One String adapter serves both fields; the "title" name passed here is only a field label
     * given to Moshi when it looks up the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    public override fun fromJson(reader: JsonReader): PermissionHelpData {
        var title: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    title = this.stringAdapter.fromJson(reader)
                    // A title key holding a JSON null fails here with an error that names the
                    // field and the reader path.
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    description = this.stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Any key that was never seen leaves its local null and throws missingProperty; for
        // example, {"title":"A"} fails on description.
        reader.endObject()
        return PermissionHelpData(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description ?: throw Util.missingProperty("description", "description",
                        reader)
        )
    }

    /**
     * Null input is rejected; callers needing nullable output wrap this adapter with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value_: PermissionHelpData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    /**
     * The capacity 40 equals the 21-character prefix, plus 18 characters for PermissionHelpData,
     * plus 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PermissionHelpData").append(')')
    }
}
