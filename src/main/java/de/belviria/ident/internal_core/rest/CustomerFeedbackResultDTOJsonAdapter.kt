/*
 * Maps CustomerFeedbackResultDTO to and from JSON. fromJson collects each known key into a
 * nullable local. It then checks rating, feedbackText and caseId for presence before building the
 * DTO; chatId alone may be absent or null. One non-null string adapter serves both feedbackText
 * and caseId. rating and chatId use two Int adapters that differ only in nullability.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomerFeedbackResultDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<CustomerFeedbackResultDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rating", "feedbackText", "chatId",
      "caseId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "rating")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "feedbackText")

  /**
   * javaObjectType requests the boxed Integer adapter, which accepts JSON null, whereas the
   * primitive int adapter used for rating does not.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "chatId")

  public override fun fromJson(reader: JsonReader): CustomerFeedbackResultDTO {
    var rating: Int? = null
    var feedbackText: String? = null
    var chatId: Int? = null
    var caseId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a null value fails here as an unexpected null; a key that never
        // appears fails later as a missing property.
        0 -> rating = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating", "rating",
            reader)
        1 -> feedbackText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "feedbackText", "feedbackText", reader)
        // There is no null check, so chatId stays null both for JSON null and for an absent key.
        2 -> chatId = integerAdapter.fromJson(reader)
        3 -> caseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("caseId", "caseId",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"rating":5,"feedbackText":"ok","caseId":"c1"} passes all three presence checks and
    // yields chatId null.
    return CustomerFeedbackResultDTO(
        rating = rating ?: throw Util.missingProperty("rating", "rating", reader),
        feedbackText =
            feedbackText ?: throw Util.missingProperty("feedbackText", "feedbackText", reader),
        chatId = chatId,
        caseId = caseId ?: throw Util.missingProperty("caseId", "caseId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CustomerFeedbackResultDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject()
    writer.name("rating")
    intAdapter.toJson(writer, value_.rating)
    writer.name("feedbackText")
    stringAdapter.toJson(writer, value_.feedbackText)
    writer.name("chatId")
    integerAdapter.toJson(writer, value_.chatId)
    writer.name("caseId")
    stringAdapter.toJson(writer, value_.caseId)
    writer.endObject()
  }

  public override fun toString(): String {
    // 47 = the 21-character prefix + the 25-character class name + 1 closing parenthesis.
    val builder = StringBuilder(47)
    builder.append("GeneratedJsonAdapter(").append("CustomerFeedbackResultDTO").append(')')
    return builder.toString()
  }
}
