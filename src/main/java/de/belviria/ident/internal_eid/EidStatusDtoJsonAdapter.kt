package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [EidStatusDto].
 *
 * It extends the [JsonAdapter] abstract class to adapt the [EidStatusDto] class to/from JSON.
 * The constructor takes a [Moshi] instance as an argument, and initializes the adapters for the fields of the
 * [EidStatusDto] class using the [Moshi.adapter] method.
 *
 * The class also defines the [options] property, which is a [JsonReader.Options] instance
 * containing the names of the fields that
 * will be read from the JSON.
 *
 * The adapter defines the [fromJson] method to convert JSON to the [EidStatusDto] object and the
 * [toJson] method to convert an [EidStatusDto] object to JSON.
 */
internal class EidStatusDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EidStatusDto>() {
    /**
     * Name order must match the branch indices 0 to 2 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("workflow", "progress", "state")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "workflow")
    /**
     * The boxed Integer type lets "progress" be null. A primitive int adapter would reject a JSON
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "progress",
    )

    /**
     * No field is required, so absent or null values simply stay null.
     */
    override fun fromJson(reader: JsonReader): EidStatusDto {
        var workFlowRaw: String? = null
        var progressRaw: Int? = null
        var stateRaw: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> workFlowRaw = (this.nullableStringAdapter.fromJson(reader))
                1 -> progressRaw = (this.nullableIntAdapter.fromJson(reader))
                2 -> stateRaw = (this.nullableStringAdapter.fromJson(reader))
                -1 -> {
                    // Unknown keys are skipped with their values instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return EidStatusDto(
            workflow = workFlowRaw,
            progress = progressRaw,
            state = stateRaw,
        )
    }

    override fun toJson(writer: JsonWriter, value: EidStatusDto?) {
        // Reject a null object; callers needing a null must wrap the adapter with nullSafe().
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.",
        )

        writer.beginObject()
        writer.name("workflow")
        this.nullableStringAdapter.toJson(writer, value.workflow)
        writer.name("progress")
        this.nullableIntAdapter.toJson(writer, value.progress)
        writer.name("state")
        this.nullableStringAdapter.toJson(writer, value.state)
        writer.endObject()
    }

    /**
     * Capacity 34 is 21 for "GeneratedJsonAdapter(" + 12 for "EidStatusDto" + 1 for ")".
     */
    override fun toString(): String = StringBuilder(34).apply {
        append("GeneratedJsonAdapter(")
        append("EidStatusDto")
        append(')')
    }.toString()
}
