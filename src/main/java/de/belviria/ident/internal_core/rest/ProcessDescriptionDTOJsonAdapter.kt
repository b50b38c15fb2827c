/*
 * Converts ProcessDescriptionDTO to and from a JSON object with Moshi, passing each property to an
 * adapter obtained once from the supplied Moshi instance at construction. fromJson walks the
 * object's keys, matches them against the options list by index and stores each value in a local,
 * then builds the DTO once the object closes. toJson writes all seven keys back in the same fixed
 * order. No property is checked for null or absence here, so a missing key leaves the
 * corresponding constructor argument null.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ProcessDescriptionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProcessDescriptionDTO>() {
    /**
     * The order of these keys fixes the indices that selectName returns and that the when branches
     * in fromJson expect, so inserting or reordering a key shifts every branch after it. The JSON
     * key "subtitles" feeds the subtitle property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitles",
    "continueButton", "legalInfo", "faqLink", "additionalInfo", "userConsents")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "title")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
    "subtitle")
    /**
     * One adapter serves both continueButton and faqLink, because both have the InteractionDTO
     * type.
     */
    private val interactionDTOAdapter: JsonAdapter<InteractionDTO> =
    moshi.adapter(InteractionDTO::class.java, emptySet(), "continueButton")
    private val legalInfoDTOAdapter: JsonAdapter<LegalInfoDTO?> =
    moshi.adapter(LegalInfoDTO::class.java, emptySet(), "legalInfo")
    private val userConsentDTOAdapter: JsonAdapter<UserConsentDTO?> =
    moshi.adapter(UserConsentDTO::class.java, emptySet(), "userConsents")

    override fun fromJson(reader: JsonReader): ProcessDescriptionDTO {
        var title: String? = null
        var subtitle: List<String>? = null
        var continueButton: InteractionDTO? = null
        var legalInfo: LegalInfoDTO? = null
        var faqLink: InteractionDTO? = null
        var additionalInfo: String? = null
        var userConsents: UserConsentDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching option, or -1 for a key not in options.
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                0 ->
                title = stringAdapter.fromJson(reader)
            1 ->
                subtitle = listOfStringAdapter.fromJson(reader)
                2->
                continueButton = interactionDTOAdapter.fromJson(reader)
                3->
                legalInfo = legalInfoDTOAdapter.fromJson(reader)
                4->
                faqLink = interactionDTOAdapter.fromJson(reader)
                5->
                additionalInfo = stringAdapter.fromJson(reader)
                6->
                userConsents = userConsentDTOAdapter.fromJson(reader)
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Both the name and its value must be skipped so that the next pass of the loop
                // starts at the following key; a nested object or array value is skipped as a
                // whole.
                reader.skipValue()
            } 
            }
        }
        reader.endObject()
        return ProcessDescriptionDTO(
        title = title,
        subtitle = subtitle,
        continueButton = continueButton,
        legalInfo = legalInfo,
        faqLink = faqLink,
        additionalInfo = additionalInfo,
        userConsents = userConsents,
        )
    }

    override fun toJson(writer: JsonWriter, value: ProcessDescriptionDTO?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitles")
        listOfStringAdapter.toJson(writer, value.subtitle)
        writer.name("continueButton")
        interactionDTOAdapter.toJson(writer, value.continueButton)
        writer.name("legalInfo")
        legalInfoDTOAdapter.toJson(writer, value.legalInfo)
        writer.name("faqLink")
        interactionDTOAdapter.toJson(writer, value.faqLink)
        writer.name("additionalInfo")
        stringAdapter.toJson(writer, value.additionalInfo)
        writer.name("userConsents")
        userConsentDTOAdapter.toJson(writer, value.userConsents)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 21 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ProcessDescriptionDTO").append(')')
    }
}
