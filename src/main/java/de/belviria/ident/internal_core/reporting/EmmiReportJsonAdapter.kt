/*
 * Reads and writes EmmiReport as a JSON object with seven keys, mapping the message key to the
 * reportMessage property. Nullable properties are read as given, while logLevel and timestamp
 * reject an explicit null and fall back to their constructor defaults when absent. A bit mask
 * records which of those two were read. If both were read, the normal constructor is called;
 * otherwise Kotlin's synthetic default-arguments constructor, found by reflection and cached,
 * fills in the missing ones. Writing emits all seven keys in a fixed order.
 */
package de.belviria.ident.internal_core.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class EmmiReportJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmmiReport>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "attemptId",
            "caseId",
            "identMethod",
            "logLevel",
            "message",
            "nmChatId",
            "timestamp",
        )

    /**
     * One String adapter serves attemptId, caseId and nmChatId alike.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "attemptId",
        )

    private val identMethodAdapter: JsonAdapter<IdentMethod> =
        moshi.adapter(
            IdentMethod::class.java,
            emptySet(),
            "identMethod",
        )

    private val logLevelAdapter: JsonAdapter<LogLevel> =
        moshi.adapter(
            LogLevel::class.java,
            emptySet(),
            "logLevel",
        )

    private val reportMessageAdapter: JsonAdapter<ReportMessage> =
        moshi.adapter(
            ReportMessage::class.java,
            emptySet(),
            "reportMessage",
        )

    /**
     * Uses the primitive long type, matching the non-null timestamp property.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "timestamp",
        )

    @Volatile private var constructorCache: Constructor<EmmiReport>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("EmmiReport")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): EmmiReport {
        var attemptId: String? = null
        var caseId: String? = null
        var identMethod: IdentMethod? = null
        var logLevel: LogLevel? = null
        var reportMessage: ReportMessage? = null
        var nmChatId: String? = null
        // 0L is only a placeholder: when the key is absent, bit 6 stays set and the constructor
        // replaces this value with the default.
        var timestamp: Long = 0L
        // With all bits set, every defaulted parameter still needs its default, and a bit is
        // cleared only when its value has been read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Results are stored without a null check, so an absent key and an explicit null
                // both leave these properties null.
                0 -> attemptId = stringAdapter.fromJson(reader)
                1 -> caseId = stringAdapter.fromJson(reader)
                2 -> identMethod = identMethodAdapter.fromJson(reader)
                3 -> {
                    logLevel = logLevelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "logLevel",
                        "logLevel",
                        reader,
                    )
                    // Bit 3 matches logLevel's position as the fourth constructor parameter.
                    mask = mask and 0x00000008.inv()
                }
                4 -> reportMessage = reportMessageAdapter.fromJson(reader)
                5 -> nmChatId = stringAdapter.fromJson(reader)
                6 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp",
                        "timestamp",
                        reader,
                    )
                    // Bit 6 matches timestamp's position as the seventh constructor parameter.
                    mask = mask and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // -73 is -1 with bits 3 and 6 cleared (-1 - 8 - 64), which means both logLevel and
        // timestamp were read. The cast below holds because bit 3 is cleared only after a non-null
        // logLevel is assigned. For example, with only logLevel present the mask is -9 and bit 6
        // stays set, so the else branch lets the constructor set timestamp to the current time.
        return if (mask == -73) {
            EmmiReport(
                attemptId = attemptId,
                caseId = caseId,
                identMethod = identMethod,
                logLevel = logLevel as LogLevel,
                reportMessage = reportMessage,
                nmChatId = nmChatId,
                timestamp = timestamp,
            )
        } else {
            // Defaults for missing fields are filled in by the synthetic default-arguments constructor
            (
                this.constructorCache ?: EmmiReport::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    IdentMethod::class.java,
                    LogLevel::class.java,
                    ReportMessage::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorCache = it }
            ).newInstance(
                attemptId,
                caseId,
                identMethod,
                logLevel,
                reportMessage,
                nmChatId,
                timestamp,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: EmmiReport?,
    ) {
        // Null input throws here, and wrapping this adapter with nullSafe() makes it write JSON
        // null instead.
        if (null == value) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and the message key carries
        // reportMessage.
        writer.beginObject()
        writer.name("attemptId")
        stringAdapter.toJson(writer, value.attemptId)
        writer.name("caseId")
        stringAdapter.toJson(writer, value.caseId)
        writer.name("identMethod")
        identMethodAdapter.toJson(writer, value.identMethod)
        writer.name("logLevel")
        logLevelAdapter.toJson(writer, value.logLevel)
        writer.name("message")
        reportMessageAdapter.toJson(writer, value.reportMessage)
        writer.name("nmChatId")
        stringAdapter.toJson(writer, value.nmChatId)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
