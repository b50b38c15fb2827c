/*
 * Reads and writes IdentStatusUpdateDTO as a JSON object through Moshi. Names are matched by index
 * against the options table, and values are delegated to three adapters created once from the
 * Moshi instance. No field is required, so missing keys and JSON nulls both leave the matching
 * field null. The callback is read and written under "callBackUrl", so an object spelled
 * "callbackUrl" is treated as unknown here and skipped. toJson writes all six keys in a fixed
 * order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class  IdentStatusUpdateDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IdentStatusUpdateDTO>() {

    /**
     * The order sets the indices used by fromJson; "callBackUrl" must keep the capital B to match
     * the key written in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callBackUrl", "continueButton",
            "title", "subtitle", "hint", "icon")

    private val callBackUrlAdapter: JsonAdapter<CallbackUrlDTO> = moshi.adapter(CallbackUrlDTO::class.java,
            emptySet(),
            "callBackUrl")

    private val continueButtonAdapter: JsonAdapter<InteractionDTO> = moshi.adapter(InteractionDTO::class.java,
            emptySet(),
            "continueButton")

    /**
     * Shared by the four string fields; the "title" label does not restrict which field uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "title")

    override fun fromJson(reader: JsonReader): IdentStatusUpdateDTO {
        var callBackUrl: CallbackUrlDTO? = null
        var continueButton: InteractionDTO? = null
        var title: String? = null
        var subtitle: String? = null
        var hint: String? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the object overwrites the earlier value, so the last occurrence is
            // kept.
            when (reader.selectName(options)) {
                0 -> callBackUrl = callBackUrlAdapter.fromJson(reader)
                1 -> continueButton = continueButtonAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> subtitle = stringAdapter.fromJson(reader)
                4 -> hint = stringAdapter.fromJson(reader)
                5 -> icon = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The skipped value may be any JSON type, including a nested object, and is
                    // consumed entirely.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IdentStatusUpdateDTO(
                callBackUrl = callBackUrl,
                continueButton = continueButton,
                title = title,
                subtitle = subtitle,
                hint = hint,
                icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, value_: IdentStatusUpdateDTO?) {
        // A null DTO cannot be written directly; nullSafe() is required for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callBackUrl")
        callBackUrlAdapter.toJson(writer, value_.callBackUrl)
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
        // 42 matches the length of "GeneratedJsonAdapter(IdentStatusUpdateDTO)": 21 + 20 + 1.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("IdentStatusUpdateDTO").append(')')
        }
    }
}
