/*
 * Converts between a JSON object with the five float fields x, y, width, height and rotation and
 * SelfServicePhotoCropResponseDto. fromJson accepts the names in any order and keeps each value in
 * a nullable local. It builds the DTO only after the object is closed, so an absent field fails
 * with missingProperty and an explicit null fails at once with unexpectedNull. toJson writes all
 * five fields in a fixed order, and both directions share one float adapter.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SelfServicePhotoCropResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SelfServicePhotoCropResponseDto>() {
    /**
     * selectName returns a name's position in this list, from x at 0 to rotation at 4, so any
     * reordering here must be matched in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "x", "y", "width", "height", "rotation"
    )

    /**
     * The adapter is resolved once and reused for all five fields, even though only the first
     * field's name is passed here.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java, emptySet(),
        "x"
    )

    override fun fromJson(reader: JsonReader): SelfServicePhotoCropResponseDto {
        // A local that is still null means its name was never read, because a JSON null throws as
        // soon as it is read.
        var x: Float? = null
        var y: Float? = null
        var width: Float? = null
        var height: Float? = null
        var rotation: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, since each
            // branch simply reassigns its local.
            when (reader.selectName(options)) {
                0 -> x =
                    floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "x",
                        "x",
                        reader
                    )
                1 -> y =
                    floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "y",
                        "y",
                        reader
                    )
                2 -> width =
                    floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "width",
                        "width",
                        reader
                    )
                3 -> height =
                    floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height",
                        "height",
                        reader
                    )
                4 -> rotation =
                    floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rotation",
                        "rotation",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of the unknown name must be consumed as well, or the next
                    // selectName would land on that value instead of on a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"x":1,"y":2,"width":3,"height":4,"scale":5} skips scale and then throws
        // missingProperty for rotation.
        return SelfServicePhotoCropResponseDto(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            rotation = rotation ?: throw Util.missingProperty("rotation", "rotation", reader)
        )
    }

    /**
     * A null value is rejected, so nullable callers must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: SelfServicePhotoCropResponseDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.name("rotation")
        floatAdapter.toJson(writer, value_.rotation)
        writer.endObject()
    }

    override fun toString(): String {
        // 53 only sets the builder's starting capacity, and the result is
        // GeneratedJsonAdapter(SelfServicePhotoCropResponseDto).
        return buildString(53) {
            append("GeneratedJsonAdapter(").append("SelfServicePhotoCropResponseDto")
                .append(')')
        }
    }
}
