package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [EidResultDto].
 *
 * It extends the [JsonAdapter] abstract class to adapt the [EidResultDto] class to/from JSON.
 * The constructor takes a [Moshi] instance as an argument, and initializes the adapters for the fields of the
 * [EidResultDto] class using the [Moshi.adapter] method.
 *
 * The class also defines the [options] property, which is a [JsonReader.Options] instance
 * containing the names of the fields that
 * will be read from the JSON.
 *
 * The adapter defines the [fromJson] method to convert JSON to the [EidResultDto] object and the
 * [toJson] method to convert an [EidResultDto] object to JSON.
 */
internal class EidResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EidResultDto>() {
    /**
     * The indices of these names are the branch numbers in fromJson, so reordering or inserting a
     * name here means renumbering the branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("major", "minor", "language", "description", "message")
    /**
     * This is the same nullable-capable String adapter as the one below; "major" is kept non-null
     * only by the explicit checks in fromJson.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "majorRaw")
    private val nullableStringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "minorRaw")

    override fun fromJson(reader: JsonReader): EidResultDto {
        var majorRaw: String? = null
        var minorRaw: String? = null
        var languageRaw: String? = null
        var descriptionRaw: String? = null
        var messageRaw: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for "major" fails here at once. A missing "major" only
                // fails when the object is built.
                0 -> majorRaw = (this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("majorRaw", "major", reader))

                // An explicit null and an absent key both leave the optional fields as null, so
                // the two cases can't be told apart afterwards.
                1 -> minorRaw = (this.nullableStringAdapter.fromJson(reader))
                2 -> languageRaw = (this.nullableStringAdapter.fromJson(reader))
                3 -> descriptionRaw = (this.nullableStringAdapter.fromJson(reader))
                4 -> messageRaw = (this.nullableStringAdapter.fromJson(reader))
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The whole object is consumed before the required-field check, so a missing "major" is
        // reported with the reader positioned after the object.
        reader.endObject()
        return EidResultDto(
            majorRaw = majorRaw ?: throw Util.missingProperty("majorRaw", "major", reader),
            minorRaw = minorRaw,
            language = languageRaw,
            description = descriptionRaw,
            message = messageRaw,
        )
    }

    override fun toJson(writer: JsonWriter, value: EidResultDto?) {
        // Nullable values must go through nullSafe(); this adapter itself never writes a JSON null
        // for the whole object.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.",
        )

        // All five keys are written in the same order as options. Whether null fields appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("major")
        this.stringAdapter.toJson(writer, value.majorRaw)
        writer.name("minor")
        this.nullableStringAdapter.toJson(writer, value.minorRaw)
        writer.name("language")
        this.nullableStringAdapter.toJson(writer, value.language)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value.description)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    /**
     * Capacity 34 is "GeneratedJsonAdapter(" (21) + "EidResultDto" (12) + ")" (1), so the builder
     * never grows.
     */
    override fun toString(): String = StringBuilder(34).apply {
        append("GeneratedJsonAdapter(")
        append("EidResultDto")
        append(')')
    }.toString()
}
