/*
 * Converts ChatRequestDataDTO to and from a JSON object with the keys nickname, category,
 * language, channel and info. Reading collects each known key into a local nullable variable and
 * skips unknown keys. It builds the DTO only after the object closes, so the order of keys in the
 * input does not matter. The info object goes to the ChatRequestInfoDTO adapter taken from the
 * same Moshi instance, and one String adapter serves all four text properties. Writing emits the
 * five keys in a fixed order.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChatRequestDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRequestDataDTO>() {
  /**
   * The position of each name in this list is the branch number matched in fromJson, so reordering
   * the names requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nickname", "category",
      "language", "channel", "info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nickname")

  private val infoAdapter: JsonAdapter<ChatRequestInfoDTO> =
      moshi.adapter(ChatRequestInfoDTO::class.java, emptySet(), "info")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChatRequestDataDTO").append(')') }

  public override fun fromJson(reader: JsonReader): ChatRequestDataDTO {
    var nickname: String? = null
    var category: String? = null
    var language: String? = null
    var channel: String? = null
    var info: ChatRequestInfoDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching option index, or -1 for a key not in the list; a repeated
      // key overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> nickname = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("nickname", "nickname", reader)
        1 -> category = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("category", "category", reader)
        2 -> language = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("language", "language", reader)
        3 -> channel = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channel", "channel", reader)
        4 -> info = infoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required. An absent key raises missingProperty here, while a key present
    // with JSON null has already failed through unexpectedNull. For example, {"nickname":"a"}
    // fails on category.
    return ChatRequestDataDTO(
        nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
        category = category ?: throw Util.missingProperty("category", "category", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader),
        channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
        info = info ?: throw Util.missingProperty("info", "info", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ChatRequestDataDTO?) {
    // A null DTO is rejected instead of being written as JSON null; nullable values need the
    // nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.name("language")
    stringAdapter.toJson(writer, value.language)
    writer.name("channel")
    stringAdapter.toJson(writer, value.channel)
    writer.name("info")
    infoAdapter.toJson(writer, value.info)
    writer.endObject()
  }
}
