/*
 * Reads and writes AutoIdentUserFeedbackPopupDTO as a JSON object with the string fields title and
 * body, using a single string adapter obtained from Moshi at construction. fromJson fills locals
 * as keys arrive in any order and builds the DTO at the end; toJson writes title, then body.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AutoIdentUserFeedbackPopupDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AutoIdentUserFeedbackPopupDTO>() {
    /**
     * Index 0 is title and 1 is body, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "body")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): AutoIdentUserFeedbackPopupDTO {
        var title: String? = null
        var body: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> body = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes nested objects or arrays under the unknown key, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AutoIdentUserFeedbackPopupDTO(
            title,
            body
        )
    }

    override fun toJson(writer: JsonWriter, value_: AutoIdentUserFeedbackPopupDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 is the exact length: 21 prefix characters, 29 for the type name and the closing
        // parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("AutoIdentUserFeedbackPopupDTO")
                    .append(')')
        }
    }
}
