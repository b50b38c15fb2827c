/*
 * Reads and writes IdentStatusDTO as a JSON object through Moshi. Each name is matched against the
 * options table, and its value goes to one of three adapters fetched at construction. Because
 * every field is nullable, no key is required and nothing is checked after endObject. An empty
 * object yields a DTO with all six fields null. toJson emits all six keys in a fixed order,
 * passing null fields to their adapters as they are.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IdentStatusDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IdentStatusDTO>() {

    /**
     * The position of each name is the index handled in fromJson's when, from callbackUrl at 0 to
     * icon at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callbackUrl",
            "continueButton", "title", "subtitle", "hint", "icon")

    private val callbackUrlAdapter: JsonAdapter<CallbackUrlDTO> = moshi.adapter(CallbackUrlDTO::class.java,
            emptySet(),
            "callbackUrl")

    private val continueButtonAdapter: JsonAdapter<InteractionDTO> = moshi.adapter(InteractionDTO::class.java,
            emptySet(),
            "continueButton")

    /**
     * This one string adapter serves title, subtitle, hint and icon alike; the "title" label does
     * not limit it to that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "title")

    override fun fromJson(reader: JsonReader): IdentStatusDTO {
        var callbackUrl: CallbackUrlDTO? = null
        var continueButton: InteractionDTO? = null
        var title: String? = null
        var subtitle: String? = null
        var hint: String? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins, and a JSON
            // null simply stores null.
            when (reader.selectName(options)) {
                0 -> callbackUrl = callbackUrlAdapter.fromJson(reader)
                1 -> continueButton = continueButtonAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> subtitle = stringAdapter.fromJson(reader)
                4 -> hint = stringAdapter.fromJson(reader)
                5 -> icon = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key's value is skipped whole, so unrecognised fields never stop
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IdentStatusDTO(
                callbackUrl = callbackUrl,
                continueButton = continueButton,
                title = title,
                subtitle = subtitle,
                hint = hint,
                icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, value_: IdentStatusDTO?) {
        // A null DTO is refused; wrap the adapter with nullSafe() when null must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callbackUrl")
        callbackUrlAdapter.toJson(writer, value_.callbackUrl)
        writer.name("continueButton")
        continueButtonAdapter.toJson(writer, value_.continueButton)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("hint")
        stringAdapter.toJson(writer, value_.hint)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 equals the length of "GeneratedJsonAdapter(IdentStatusDTO)": 21 + 14 + 1.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("IdentStatusDTO").append(')')
        }
    }
}
