/*
 * Converts ServiceInfoDTO to and from a JSON object with Moshi, using one adapter per value type.
 * fromJson matches keys by their index in options and records in mask whether queueSize and time
 * appeared. Afterwards it calls the constructor directly or, if either was absent, a synthetic
 * defaults constructor cached in constructorRef. toJson writes all eight keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ServiceInfoDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceInfoDTO>() {
    /**
     * selectName returns the index of a name in this list, so its order must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "statusMessage", "isInBusinessTime", "businessTime",
            "queueSize", "time", "agentLanguages", "waitingTimeInfo")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "status")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "statusMessage")

    /**
     * javaObjectType requests the boxed Long, so a JSON null reads as null rather than failing.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "queueSize")

    private val agentLanguageListAdapter: JsonAdapter<List<AgentLanguageDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AgentLanguageDTO::class.java), emptySet(),
        "agentLanguageList")

    /**
     * Volatile makes a cached constructor visible across threads; concurrent first calls may each
     * repeat the lookup.
     */
    @Volatile
    @Suppress("DEPRECATION")
    private var constructorRef: Constructor<ServiceInfoDTO>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): ServiceInfoDTO {
        var status: Boolean? = null
        var statusMessage: String? = null
        var isInBusinessTime: Boolean? = null
        var businessTimeText: String? = null
        var queueSize: Long? = null
        var time: Long? = null
        var agentLanguageList: List<AgentLanguageDTO>? = null
        var waitingTimeInfo: String? = null
        reader.beginObject()
        // All bits start set, and a set bit tells the synthetic constructor to use that
        // parameter's default. queueSize is parameter 4 and maps to bit 0x10; time is parameter 5
        // and maps to bit 0x20.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys missing from options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a non-nullable field fails at once, before the object is
                // finished.
                0 -> status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> statusMessage = stringAdapter.fromJson(reader)
                2 -> isInBusinessTime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isInBusinessTime", "isInBusinessTime", reader)
                3 -> businessTimeText = stringAdapter.fromJson(reader)
                4 -> {
                    queueSize = longAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // kept instead of becoming the default 0.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    time = longAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> agentLanguageList =
                    agentLanguageListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agentLanguageList",
                        "agentLanguages", reader)
                7 -> waitingTimeInfo = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xffffffcf is -1 with bits 0x30 cleared, so both fields were present. With only
        // queueSize present the mask is 0xffffffef, and the else branch lets time default to 0.
        @Suppress("UNCHECKED_CAST")
        return if (mask == 0xffffffcf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ServiceInfoDTO(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                statusMessage = statusMessage,
                isInBusinessTime = isInBusinessTime ?: throw Util.missingProperty("isInBusinessTime",
                    "isInBusinessTime", reader),
                businessTimeText = businessTimeText,
                queueSize = queueSize,
                time = time,
                agentLanguageList = agentLanguageList ?: throw Util.missingProperty("agentLanguageList",
                    "agentLanguages", reader),
                waitingTimeInfo = waitingTimeInfo
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor: Constructor<ServiceInfoDTO> = this.constructorRef ?:
                ServiceInfoDTO::class.java.getDeclaredConstructor(java.lang.Boolean.TYPE,
                String::class.java, java.lang.Boolean.TYPE, String::class.java,
                java.lang.Long::class.java, java.lang.Long::class.java, List::class.java,
                String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The synthetic constructor takes the eight fields, the Int mask and a marker
                    // type. Caching it means reflection runs only once.
                    this.constructorRef = it
                }
            // Required fields that are still missing throw missingProperty; null fills the marker
            // parameter.
            constructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                statusMessage,
                isInBusinessTime ?: throw Util.missingProperty("isInBusinessTime", "isInBusinessTime", reader),
                businessTimeText,
                queueSize,
                time,
                agentLanguageList ?: throw Util.missingProperty("agentLanguageList", "agentLanguages", reader),
                waitingTimeInfo,
                mask,
                null
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value_: ServiceInfoDTO?) {
        // Writing null needs the adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys use the JSON names, such as businessTime and agentLanguages, in options order.
        writer.beginObject()
        writer.name("status")
        booleanAdapter.toJson(writer, value_.status)
        writer.name("statusMessage")
        stringAdapter.toJson(writer, value_.statusMessage)
        writer.name("isInBusinessTime")
        booleanAdapter.toJson(writer, value_.isInBusinessTime)
        writer.name("businessTime")
        stringAdapter.toJson(writer, value_.businessTimeText)
        writer.name("queueSize")
        longAdapter.toJson(writer, value_.queueSize)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("agentLanguages")
        agentLanguageListAdapter.toJson(writer, value_.agentLanguageList)
        writer.name("waitingTimeInfo")
        stringAdapter.toJson(writer, value_.waitingTimeInfo)
        writer.endObject()
    }

    /**
     * The capacity 36 equals the length of "GeneratedJsonAdapter(ServiceInfoDTO)", so the builder
     * never grows.
     */
    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(")
        .append("ServiceInfoDTO").append(')').toString()
}
