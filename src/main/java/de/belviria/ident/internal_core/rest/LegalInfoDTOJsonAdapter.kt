/*
 * Reads and writes LegalInfoDTO as a JSON object in which the legalText property travels under the
 * key "footerText", while the other three keys match their property names. fromJson walks the
 * object once and dispatches each key by its index in options. It collects the values in locals
 * and builds the DTO only after endObject. legalText and acceptTerms are required, and both
 * privacy interactions are optional. toJson writes all four keys in a fixed order and rejects a
 * null top-level value.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LegalInfoDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegalInfoDTO>() {
    /**
     * The order of these names fixes the indexes that selectName returns, so the when branches in
     * fromJson must change with it if a key is added or moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("footerText",
            "dataPrivacy", "dataPrivacySupplement", "acceptTerms")

    private val legalTextAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "legalText")

    /**
     * Shared by dataPrivacy and dataPrivacySupplement, since both hold an optional InteractionDTO.
     */
    private val dataPrivacyAdapter: JsonAdapter<InteractionDTO?> =
            moshi.adapter(InteractionDTO::class.java, emptySet(), "dataPrivacy")

    private val acceptTermsAdapter: JsonAdapter<InteractionDTO> =
            moshi.adapter(InteractionDTO::class.java, emptySet(), "acceptTerms")

    override fun fromJson(reader: JsonReader): LegalInfoDTO {
        var legalText: String? = null
        var dataPrivacy: InteractionDTO? = null
        var dataPrivacySupplement: InteractionDTO? = null
        var acceptTerms: InteractionDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "footerText" key that is present but null fails here with unexpectedNull,
                // while an absent one is caught only after the loop, by missingProperty.
                0 -> legalText = legalTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legalText",
                        "footerText", reader)
                1 -> dataPrivacy = dataPrivacyAdapter.fromJson(reader)
                2 -> dataPrivacySupplement = dataPrivacyAdapter.fromJson(reader)
                3 -> acceptTerms = acceptTermsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptTerms",
                        "acceptTerms", reader)
                -1 -> {
                    // Keys not listed in options are consumed together with their whole value, so
                    // extra fields in the JSON are ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each branch overwrites its local.
        return LegalInfoDTO(
                legalText = legalText ?: throw Util.missingProperty("legalText", "footerText", reader),
                dataPrivacy = dataPrivacy,
                dataPrivacySupplement = dataPrivacySupplement,
                acceptTerms = acceptTerms ?: throw Util.missingProperty("acceptTerms", "acceptTerms", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LegalInfoDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("footerText")
        legalTextAdapter.toJson(writer, value_.legalText)

        writer.name("dataPrivacy")
        dataPrivacyAdapter.toJson(writer, value_.dataPrivacy)

        writer.name("dataPrivacySupplement")
        dataPrivacyAdapter.toJson(writer, value_.dataPrivacySupplement)

        writer.name("acceptTerms")
        acceptTermsAdapter.toJson(writer, value_.acceptTerms)
        writer.endObject()
    }

    /**
     * 34 is the exact length: 21 characters for "GeneratedJsonAdapter(", 12 for "LegalInfoDTO" and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LegalInfoDTO").append(')')
    }
}
