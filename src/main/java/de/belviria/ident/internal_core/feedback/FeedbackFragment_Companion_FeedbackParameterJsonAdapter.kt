/*
 * Converts FeedbackFragment.Companion.FeedbackParameter to and from a JSON object with the names
 * "customerFeedback" and "chatId", passing each value to an adapter obtained from Moshi at
 * construction. Reading matches names against a prebuilt options table and skips unknown ones. It
 * fails if customerFeedback is null or absent, while chatId may be null or missing. Writing emits
 * both names in a fixed order.
 */
package de.belviria.ident.internal_core.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_core.rest.CustomerFeedbackDTO

class FeedbackFragment_Companion_FeedbackParameterJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackFragment.Companion.FeedbackParameter>() {
    
    /**
     * selectName returns each name's index in this list, so the when branches 0 and 1 depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customerFeedback", "chatId")
    
    private val customerFeedbackAdapter: JsonAdapter<CustomerFeedbackDTO> =
        moshi.adapter(CustomerFeedbackDTO::class.java, emptySet(), "customerFeedback")
    
    private val chatIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "chatId")
    
    override fun fromJson(reader: JsonReader): FeedbackFragment.Companion.FeedbackParameter {
        var customerFeedback: CustomerFeedbackDTO? = null
        var chatId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, at the offending value, rather than later as a
                // missing property.
                0 -> customerFeedback = customerFeedbackAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "customerFeedback", "customerFeedback", reader
                )
    
                1 -> chatId = chatIdAdapter.fromJson(reader)
                -1 -> {
                    // Index -1 marks an unknown name, and skipping both name and value keeps the
                    // reader aligned on the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property check runs only after the whole object has been consumed.
        return FeedbackFragment.Companion.FeedbackParameter(
            customerFeedback = customerFeedback ?: throw Util.missingProperty(
                "customerFeedback", "customerFeedback", reader
            ), chatId = chatId
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: FeedbackFragment.Companion.FeedbackParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customerFeedback")
        customerFeedbackAdapter.toJson(writer, value_.customerFeedback)
        writer.name("chatId")
        chatIdAdapter.toJson(writer, value_.chatId)
        writer.endObject()
    }
    
    override fun toString(): String {
        return StringBuilder(66).append("GeneratedJsonAdapter(").append("FeedbackFragment.Companion.FeedbackParameter")
            .append(')').toString()
    }
}
