/*
 * Converts a WorkflowSigningRedirectToken to and from a JSON object whose
 * "pi_signingRedirectToken" key carries the signingRedirectToken string. Reading requires the key
 * with a non-null string and skips other keys. Writing emits the same key, so a round trip keeps
 * the JSON name.
 */
package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.belviria.ident.internal_video.rest.ChatChangeMessageDTO.WorkflowSigningRedirectToken

public class ChatChangeMessageDTO_WorkflowSigningRedirectTokenJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WorkflowSigningRedirectToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pi_signingRedirectToken")

  /**
   * Declared as a non-null String, so a JSON null from this adapter takes the unexpectedNull
   * branch and never reaches the DTO.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "signingRedirectToken")

  override fun toString(): String = buildString(71) {
      append("GeneratedJsonAdapter(").append("ChatChangeMessageDTO.WorkflowSigningRedirectToken").append(')')
    }

  override fun fromJson(reader: JsonReader): WorkflowSigningRedirectToken {
    reader.beginObject()
    var signingRedirectToken: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> signingRedirectToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("signingRedirectToken", "pi_signingRedirectToken", reader)
      }
    }
    reader.endObject()
    // An object without the key, for example {}, reaches this point with signingRedirectToken
    // still null and fails with missingProperty.
    return WorkflowSigningRedirectToken(
        signingRedirectToken = signingRedirectToken ?:
            throw Util.missingProperty("signingRedirectToken", "pi_signingRedirectToken", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WorkflowSigningRedirectToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pi_signingRedirectToken")
    stringAdapter.toJson(writer, value_.signingRedirectToken)
    writer.endObject()
  }
}
