/*
 * Converts between VideoConnectionQualityDataDTO and a JSON object with optional "packetLoss" and
 * "jitter" integers, both read and written through one boxed-Int adapter. Reading clears one mask
 * bit for each key seen and skips unknown keys. If both keys were seen, the primary constructor is
 * used; otherwise a cached reflective constructor receives the mask so each missing field takes
 * its default.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoConnectionQualityDataDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoConnectionQualityDataDTO>() {
    private val options: Options = Options.of("packetLoss", "jitter")

    /**
     * Shared by both fields; the boxed type matches the nullable Int properties.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "packetLoss"
    )

    @Volatile
    private var constructorRef: Constructor<VideoConnectionQualityDataDTO>? = null

    override fun fromJson(reader: JsonReader): VideoConnectionQualityDataDTO {
        var packetLoss: Int? = null
        var jitter: Int? = null
        // Bit 0 tracks packetLoss and bit 1 tracks jitter, and a set bit means use the default.
        // With only packetLoss present the mask ends as -2, so the reflective constructor leaves
        // jitter at its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No null check follows, so a returned null is stored and the key still counts
                    // as present.
                    packetLoss = intAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    jitter = intAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys appeared.
        if (mask == -4) {
            return VideoConnectionQualityDataDTO(
                packetLoss, jitter
            )
        }
        val constructor = constructorRef
            ?: VideoConnectionQualityDataDTO::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
        // The trailing null fills the marker parameter that distinguishes this constructor from
        // the primary one.
        return constructor.newInstance(
            packetLoss, jitter, mask, null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VideoConnectionQualityDataDTO?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packetLoss")
        intAdapter.toJson(writer, value.packetLoss)
        writer.name("jitter")
        intAdapter.toJson(writer, value.jitter)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "VideoConnectionQualityDataDTO" + ")"
}
