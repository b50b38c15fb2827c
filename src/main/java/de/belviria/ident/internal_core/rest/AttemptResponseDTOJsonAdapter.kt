/*
 * Converts AttemptResponseDTO to and from JSON with Moshi. fromJson reads the three keys into
 * locals and uses a mask to track whether created, the only tracked parameter, was present. It
 * then uses either the plain constructor or the cached synthetic defaults constructor.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttemptResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttemptResponseDTO>() {
    /**
     * Indices 0 to 2 in this list are the when branch values in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attemptId", "autoId",
            "created")

    private val attemptIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "attemptId")

    private val autoIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "autoId")

    /**
     * Uses the boxed Long type, so JSON null is read as null instead of failing.
     */
    private val createdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "created")

    @Volatile
    private var constructorRef: Constructor<AttemptResponseDTO>? = null

    /**
     * Capacity 40 equals the 21 + 18 + 1 characters of the result.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AttemptResponseDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): AttemptResponseDTO {
        var attemptId: String? = null
        var autoId: String? = null
        var created: Long? = null
        // Only bit 2 is used, for created at constructor position 2. attemptId is required, and
        // autoId has no bit, so it is simply null when absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    attemptId =
                            attemptIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attemptId",
                                    "attemptId", reader)
                }
                1 -> {
                    autoId = autoIdAdapter.fromJson(reader)
                }
                2 -> {
                    // Bit 2 is cleared even when the value is JSON null, so an explicit null and
                    // an absent key take different branches below. Both still end with created
                    // null, because its declared default is null.
                    created = createdAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 without bit 0x4, which means the created key was read.
        if (mask == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AttemptResponseDTO(
                    attemptId = attemptId ?: throw Util.missingProperty("attemptId", "attemptId",
                            reader),
                    autoId = autoId,
                    created = created
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes default values)
            val localConstructor: Constructor<AttemptResponseDTO> = this.constructorRef
                    ?: AttemptResponseDTO::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            Long::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // With bit 2 set, the synthetic constructor applies created's default, and the passed
            // created is null in that case anyway. A missing attemptId throws before construction.
            return localConstructor.newInstance(
                    attemptId ?: throw Util.missingProperty("attemptId", "attemptId",
                            reader),
                    autoId,
                    created,
                    mask,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Always writes all three keys, passing a null autoId or created through their nullable
     * adapters.
     */
    override fun toJson(writer: JsonWriter, value_: AttemptResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attemptId")
        attemptIdAdapter.toJson(writer, value_.attemptId)
        writer.name("autoId")
        autoIdAdapter.toJson(writer, value_.autoId)
        writer.name("created")
        createdAdapter.toJson(writer, value_.created)
        writer.endObject()
    }
}
