/*
 * Reads and writes AgentLanguageData as a JSON object with "list" and "preselectedLanguageIso"
 * keys. This is the shape that DialogFragmentAgentLanguages keeps in its arguments. Each list
 * element is delegated to Moshi's adapter for AgentLanguageDTO, so that type decides the element
 * format.
 */
package de.belviria.ident.internal_video.ui

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_core.rest.AgentLanguageDTO
import de.belviria.ident.internal_video.ui.DialogFragmentAgentLanguages.AgentLanguageData

internal class DialogFragmentAgentLanguages_AgentLanguageDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgentLanguageData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list",
      "preselectedLanguageIso")

  /**
   * newParameterizedType builds List<AgentLanguageDTO> as a parameterized type. Moshi can then
   * resolve the element adapter instead of treating the value as a raw List.
   */
  private val listOfAgentLanguageDTOAdapter: JsonAdapter<List<AgentLanguageDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AgentLanguageDTO::class.java), emptySet(), "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "preselectedLanguageIso")

  override fun fromJson(reader: JsonReader): AgentLanguageData {
    var list: List<AgentLanguageDTO>? = null
    var preselectedLanguageIso: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indexes follow the order in options: 0 for "list", 1 for "preselectedLanguageIso", -1
      // for anything else. Unknown keys skip both the name and the whole value, including nested
      // objects.
      when (reader.selectName(options)) {
        0 -> {
          list = listOfAgentLanguageDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
              "list", reader)
        }
        1 -> {
          preselectedLanguageIso = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("preselectedLanguageIso", "preselectedLanguageIso",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required. An absent key fails here with missingProperty, while an explicit
    // null has already failed with unexpectedNull. An empty list is accepted.
    return AgentLanguageData(
        list = list ?: throw Util.missingProperty("list", "list", reader),
        preselectedLanguageIso = preselectedLanguageIso ?:
            throw Util.missingProperty("preselectedLanguageIso", "preselectedLanguageIso", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AgentLanguageData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in the fixed order "list" then "preselectedLanguageIso", whatever
    // order they were read in.
    writer.beginObject()
    writer.name("list")
    listOfAgentLanguageDTOAdapter.toJson(writer, value_.list)
    writer.name("preselectedLanguageIso")
    stringAdapter.toJson(writer, value_.preselectedLanguageIso)
    writer.endObject()
  }

  /**
   * The capacity of 68 is 21 + 46 + 1, the lengths of the three appended parts.
   */
  override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("DialogFragmentAgentLanguages.AgentLanguageData").append(')')
  }
}
