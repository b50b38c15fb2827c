/*
 * Converts AutoIdentStatusDTO to and from a JSON object with the keys statusCode, subStatusCode,
 * userFeedback and userFeedbackPopUp. The delegate adapters are looked up from the supplied Moshi
 * once, at construction, and reused on every call. The nested popup object goes to the adapter
 * Moshi returns for AutoIdentUserFeedbackPopupDTO. Reading collects each field into a local and
 * builds the DTO only after the closing brace, while writing emits all four names in a fixed
 * order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AutoIdentStatusDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AutoIdentStatusDTO>() {
    /**
     * selectName returns a key's position in this list, so statusCode is 0 and userFeedbackPopUp
     * is 3; the when branches in fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statusCode",
        "subStatusCode", "userFeedback", "userFeedbackPopUp")

    /**
     * One adapter serves both statusCode and subStatusCode.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "statusCode")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "userFeedback")

    private val autoIdentUserFeedbackPopupDTOAdapter:
            JsonAdapter<AutoIdentUserFeedbackPopupDTO?> = moshi.adapter(AutoIdentUserFeedbackPopupDTO::class.java,
        emptySet(), "userFeedbackPopUp")

    /**
     * A key missing from the input leaves its property null, and a repeated key keeps the last
     * value read.
     */
    override fun fromJson(reader: JsonReader): AutoIdentStatusDTO {
        var statusCode: Int? = null
        var subStatusCode: Int? = null
        var userFeedback: String? = null
        var userFeedbackPopUp: AutoIdentUserFeedbackPopupDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> statusCode = integerAdapter.fromJson(reader)
                1 -> subStatusCode = integerAdapter.fromJson(reader)
                2 -> userFeedback = stringAdapter.fromJson(reader)
                3 -> userFeedbackPopUp =
                    autoIdentUserFeedbackPopupDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AutoIdentStatusDTO(
            statusCode,
            subStatusCode,
            userFeedback,
            userFeedbackPopUp
        )
    }

    override fun toJson(writer: JsonWriter, value_: AutoIdentStatusDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("statusCode")
        integerAdapter.toJson(writer, value_.statusCode)
        writer.name("subStatusCode")
        integerAdapter.toJson(writer, value_.subStatusCode)
        writer.name("userFeedback")
        stringAdapter.toJson(writer, value_.userFeedback)
        writer.name("userFeedbackPopUp")
        autoIdentUserFeedbackPopupDTOAdapter.toJson(writer, value_.userFeedbackPopUp)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 40 is the exact length: 21 for the prefix, 18 for the type name and 1 for the
        // parenthesis.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("AutoIdentStatusDTO").append(')')
        }
    }
}
