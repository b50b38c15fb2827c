/*
 * Converts Parameter to and from a JSON object, passing each field to an adapter that the given
 * Moshi instance supplies once at construction. Reading matches each key against a fixed name
 * table by index and skips unknown keys. It rejects an explicit null or a missing field with
 * separate errors. Writing always emits both fields in the same order.
 */
package de.belviria.ident.internal_video.ui

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_core.rest.SelfServicePhotoDto

internal class ParameterJsonAdapter(moshi: Moshi) : JsonAdapter<Parameter>() {
  /**
   * The index order here must match the when branches in fromJson, so 0 is sspList and 1 is
   * uploadPath.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sspList",
      "uploadPath")

  /**
   * The parameterized type keeps the element type, so each list entry is read as a
   * SelfServicePhotoDto.
   */
  private val sspListAdapter: JsonAdapter<List<SelfServicePhotoDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SelfServicePhotoDto::class.java), emptySet(), "sspList")

  private val uploadPathAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uploadPath")

  override fun fromJson(reader: JsonReader): Parameter {
    var sspList: List<SelfServicePhotoDto>? = null
    var uploadPath: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options; if a key appears twice, the later value
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> sspList = sspListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sspList",
            "sspList", reader)
        1 -> uploadPath = uploadPathAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "uploadPath", "uploadPath", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means the key never appeared, which is reported as a missing
    // property rather than as an unexpected null.
    return Parameter(
        sspList = sspList ?: throw Util.missingProperty("sspList", "sspList", reader),
        uploadPath = uploadPath ?: throw Util.missingProperty("uploadPath", "uploadPath", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Parameter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sspList")
    sspListAdapter.toJson(writer, value_.sspList)
    writer.name("uploadPath")
    uploadPathAdapter.toJson(writer, value_.uploadPath)
    writer.endObject()
  }

  /**
   * 31 is the exact length of "GeneratedJsonAdapter(Parameter)", so the builder never has to grow.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Parameter").append(')')
    }
}
