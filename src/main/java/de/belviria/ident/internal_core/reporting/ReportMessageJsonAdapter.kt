/*
 * Converts ReportMessage objects to and from JSON objects with Moshi. The constructor gets one
 * delegate adapter per field type from the given Moshi instance. fromJson matches each key to its
 * index in a fixed options list, keeps the values in locals and then builds the object, while
 * toJson writes all six keys in a fixed order. eventId is the only required field: a JSON null or
 * a missing key both throw, while the other fields stay null when absent.
 */
package de.belviria.ident.internal_core.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class ReportMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ReportMessage>() {
    /**
     * selectName returns the index of the matched name, and the branches in fromJson depend on
     * that index, so a change to this order must be made there too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eventContext",
            "eventId", "eventStatus", "eventType", "message", "errorCode")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "eventContext")

    /**
     * Non-null String adapter used only for eventId; a JSON null read through it gives null, which
     * fromJson turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "eventId")

    private val nullableEventStatusAdapter: JsonAdapter<EventStatus?> =
            moshi.adapter(EventStatus::class.java, emptySet(), "eventStatus")

    /**
     * Shared by eventType, message and errorCode, since all three are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "eventType")

    override fun fromJson(reader: JsonReader): ReportMessage {
        var eventContext: Map<String, String>? = null
        var eventId: String? = null
        var eventStatus: EventStatus? = null
        var eventType: String? = null
        var message: String? = null
        var errorCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> eventContext = nullableMapOfStringStringAdapter.fromJson(reader)
                // An explicit "eventId": null throws unexpectedNull here, unlike the
                // missingProperty error raised when the object is built without the key.
                1 -> eventId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventId", "eventId",
                                reader)
                2 -> eventStatus = nullableEventStatusAdapter.fromJson(reader)
                3 -> eventType = nullableStringAdapter.fromJson(reader)
                4 -> message = nullableStringAdapter.fromJson(reader)
                5 -> errorCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If a key appears twice, the last value wins, because each branch overwrites its local.
        return ReportMessage(
                eventContext = eventContext,
                eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
                eventStatus = eventStatus,
                eventType = eventType,
                message = message,
                errorCode = errorCode)
    }

    override fun toJson(writer: JsonWriter, value: ReportMessage?) {
        // A null ReportMessage is rejected; callers that need JSON null output wrap this adapter
        // with nullSafe.
        if (value == null) throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("eventContext")
        nullableMapOfStringStringAdapter.toJson(writer, value.eventContext)
        writer.name("eventId")
        stringAdapter.toJson(writer, value.eventId)
        writer.name("eventStatus")
        nullableEventStatusAdapter.toJson(writer, value.eventStatus)
        writer.name("eventType")
        nullableStringAdapter.toJson(writer, value.eventType)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value.errorCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReportMessage)"
}
