/*
 * Converts FragmentError.ErrorMessageData to and from a JSON object with the five keys title,
 * message, resultCode, isDeeplink and allowBackToMethodSelection. The Moshi instance passed in
 * supplies three value adapters at construction, and each one serves every field of its type.
 * Reading requires all five keys with non-null values and skips any other key. Writing emits all
 * five keys in a fixed order.
 */
package de.belviria.ident.internal_core.start

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import de.belviria.ident.internal_core.SdkResultCodes

class FragmentError_ErrorMessageDataJsonAdapter(moshi: Moshi) : JsonAdapter<FragmentError.ErrorMessageData>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson match on
     * those positions, so reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "message", "resultCode", "isDeeplink", "allowBackToMethodSelection")

    /**
     * Shared by title and message, even though it is requested under the name title.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val resultCodeAdapter: JsonAdapter<SdkResultCodes> =
        moshi.adapter(SdkResultCodes::class.java, emptySet(), "resultCode")

    /**
     * Shared by isDeeplink and allowBackToMethodSelection.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isDeeplink")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("FragmentError.ErrorMessageData").append(')')
    }

    override fun fromJson(reader: JsonReader): FragmentError.ErrorMessageData {
        // A field that is still null after the loop means its key never appeared, because a key
        // given with a null value is rejected inside the loop.
        var title: String? = null
        var message: String? = null
        var resultCode: SdkResultCodes? = null
        var isDeeplink: Boolean? = null
        var allowBackToMethodSelection: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> title =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)

                1 -> message =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader
                    )

                2 -> resultCode = resultCodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("resultCode", "resultCode", reader)

                3 -> isDeeplink = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isDeeplink", "isDeeplink", reader)

                4 -> allowBackToMethodSelection = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "allowBackToMethodSelection",
                        "allowBackToMethodSelection",
                        reader
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the key and skipValue drops its whole
                    // value, nested objects or arrays included, so the reader lands on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so with both title and message absent the
        // error names title.
        return FragmentError.ErrorMessageData(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            resultCode = resultCode ?: throw Util.missingProperty("resultCode", "resultCode", reader),
            isDeeplink = isDeeplink ?: throw Util.missingProperty("isDeeplink", "isDeeplink", reader),
            allowBackToMethodSelection = allowBackToMethodSelection
                ?: throw Util.missingProperty(
                    "allowBackToMethodSelection",
                    "allowBackToMethodSelection",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: FragmentError.ErrorMessageData?) {
        // Null is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("resultCode")
        resultCodeAdapter.toJson(writer, value_.resultCode)
        writer.name("isDeeplink")
        booleanAdapter.toJson(writer, value_.isDeeplink)
        writer.name("allowBackToMethodSelection")
        booleanAdapter.toJson(writer, value_.allowBackToMethodSelection)
        writer.endObject()
    }
}
