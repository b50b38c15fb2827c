/*
 * Reads and writes the nested store-comment object, whose only known key is threshold. Unlike the
 * outer adapter, it requires the value: fromJson fails if threshold is null or never appears, and
 * toJson writes it as an int.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomerFeedbackDTO_StoreCommentDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<CustomerFeedbackDTO.StoreCommentDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("threshold")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "threshold")

  public override fun fromJson(reader: JsonReader): CustomerFeedbackDTO.StoreCommentDTO {
    var threshold: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for threshold fails here at once, before the rest of the object is
        // read.
        0 -> threshold = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold",
            "threshold", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after endObject, so {"x":1} is read to the end and then
    // fails because threshold was never set.
    return CustomerFeedbackDTO.StoreCommentDTO(
        threshold = threshold ?: throw Util.missingProperty("threshold", "threshold", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CustomerFeedbackDTO.StoreCommentDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject()
    writer.name("threshold")
    intAdapter.toJson(writer, value_.threshold)
    writer.endObject()
  }

  public override fun toString(): String {
    // 57 = the 21-character prefix + the 35-character nested class name + 1 closing parenthesis.
    val builder = StringBuilder(57)
    builder.append("GeneratedJsonAdapter(").append("CustomerFeedbackDTO.StoreCommentDTO").append(')')
    return builder.toString()
  }
}
