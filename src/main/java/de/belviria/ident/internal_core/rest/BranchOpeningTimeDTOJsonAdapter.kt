/*
 * Maps a JSON object with optional "days" and "times" keys to BranchOpeningTimeDTO and back. Both
 * fields may be absent or null, so fromJson never fails on missing data. It skips keys it does not
 * know and keeps the last value of a repeated key.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BranchOpeningTimeDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<BranchOpeningTimeDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("days", "times")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "days")

  /**
   * Types.newParameterizedType builds List<String> so the element type is kept when Moshi looks up
   * the list adapter.
   */
  private val timesAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "times")

  public override fun fromJson(reader: JsonReader): BranchOpeningTimeDTO {
    var days: String? = null
    var times: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> days = stringAdapter.fromJson(reader)
        1 -> times = timesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BranchOpeningTimeDTO(
        days = days,
        times = times
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BranchOpeningTimeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("days")
    stringAdapter.toJson(writer, value_.days)
    writer.name("times")
    timesAdapter.toJson(writer, value_.times)
    writer.endObject()
  }

  /**
   * The capacity of 42 is a 21-character prefix, 20 characters for the type name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BranchOpeningTimeDTO").append(')')
  }
}
