package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [EidValidityDto].
 *
 * It extends the [JsonAdapter] abstract class to adapt the [EidValidityDto] class to/from JSON.
 * The constructor takes a [Moshi] instance as an argument, and initializes the adapters for the fields of the
 * [EidValidityDto] class using the [Moshi.adapter] method.
 *
 * The class also defines the [options] property, which is a [JsonReader.Options] instance
 * containing the names of the fields that
 * will be read from the JSON.
 *
 * The adapter defines the [fromJson] method to convert JSON to the [EidValidityDto] object and the
 * [toJson] method to convert an [EidValidityDto] object to JSON.
 */
internal class EidValidityDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EidValidityDto>() {
    /**
     * Name order must match branch indices 0 and 1 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("effectiveDate", "expirationDate")
    /**
     * One String adapter serves both date fields; non-null is enforced by the checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "effectiveDate")

    override fun fromJson(reader: JsonReader): EidValidityDto {
        var effectiveDateRaw: String? = null
        var expirationDateRaw: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails immediately, naming the offending key.
                0 -> effectiveDateRaw = (this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("effectiveDate", "effectiveDate", reader))

                1 -> expirationDateRaw = (this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expirationDate", "expirationDate", reader))

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Missing dates are only detected after the object is fully read, each reported by its own
        // name.
        reader.endObject()
        return EidValidityDto(
            effectiveDate = effectiveDateRaw ?: throw Util.missingProperty(
                "effectiveDate",
                "effectiveDate",
                reader,
            ),
            expirationDate = expirationDateRaw ?: throw Util.missingProperty(
                "expirationDate",
                "expirationDate",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: EidValidityDto?) {
        // A null object is rejected; wrap with nullSafe() to write one.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.",
        )

        writer.beginObject()
        writer.name("effectiveDate")
        this.stringAdapter.toJson(writer, value.effectiveDate)
        writer.name("expirationDate")
        this.stringAdapter.toJson(writer, value.expirationDate)
        writer.endObject()
    }

    /**
     * Capacity 36 is 21 for "GeneratedJsonAdapter(" + 14 for "EidValidityDto" + 1 for ")".
     */
    override fun toString(): String = StringBuilder(36).apply {
        append("GeneratedJsonAdapter(")
        append("EidValidityDto")
        append(')')
    }.toString()
}
