/*
 * Converts CustomerFeedbackDTO to and from JSON with Moshi. fromJson walks the object's keys and
 * matches each against options by index. It hands each value to the sub-adapter for its type and
 * builds the DTO once the object ends. toJson writes the same five keys in a fixed order. The
 * three string fields share one adapter, and since every field is nullable, no key is required on
 * input.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomerFeedbackDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerFeedbackDTO>() {
  /**
   * Index order here must match the when branches in fromJson: commentHeader is 0 and storeComment
   * is 4.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("commentHeader", "commentHint", "description", "continueButton",
      "storeComment")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "commentHeader")

  private val interactionDTOAdapter: JsonAdapter<InteractionDTO?> =
      moshi.adapter(InteractionDTO::class.java, emptySet(), "continueButton")

  private val storeCommentDTOAdapter: JsonAdapter<CustomerFeedbackDTO.StoreCommentDTO?> =
      moshi.adapter(CustomerFeedbackDTO.StoreCommentDTO::class.java, emptySet(),
      "storeComment")

  public override fun fromJson(reader: JsonReader): CustomerFeedbackDTO {
    // Each local starts as null, so a key that never appears in the input stays null in the DTO.
    var commentHeader: String? = null
    var commentHint: String? = null
    var description: String? = null
    var continueButton: InteractionDTO? = null
    var storeComment: CustomerFeedbackDTO.StoreCommentDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> commentHeader = stringAdapter.fromJson(reader)
        1 -> commentHint = stringAdapter.fromJson(reader)
        2 -> description = stringAdapter.fromJson(reader)
        3 -> continueButton = interactionDTOAdapter.fromJson(reader)
        4 -> storeComment = storeCommentDTOAdapter.fromJson(reader)
        -1 -> {
          // selectName returned -1 for an unrecognised key. Skipping both the name and its value
          // keeps the reader in step, so extra keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomerFeedbackDTO(
        commentHeader = commentHeader,
        commentHint = commentHint,
        description = description,
        continueButton = continueButton,
        storeComment = storeComment
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CustomerFeedbackDTO?) {
    // A null DTO is refused here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject()
    writer.name("commentHeader")
    stringAdapter.toJson(writer, value_.commentHeader)
    writer.name("commentHint")
    stringAdapter.toJson(writer, value_.commentHint)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("continueButton")
    interactionDTOAdapter.toJson(writer, value_.continueButton)
    writer.name("storeComment")
    storeCommentDTOAdapter.toJson(writer, value_.storeComment)
    writer.endObject()
  }

  public override fun toString(): String {
    // 41 is exactly the label length: 21 characters for the prefix, 19 for the class name and 1
    // for the closing parenthesis.
    val builder = StringBuilder(41)
    builder.append("GeneratedJsonAdapter(").append("CustomerFeedbackDTO").append(')')
    return builder.toString()
  }
}
