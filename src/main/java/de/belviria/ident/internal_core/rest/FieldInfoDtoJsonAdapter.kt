/*
 * Reads and writes FieldInfoDto as a JSON object through Moshi's streaming reader and writer.
 * fromJson collects each known key into a nullable local and skips unknown keys, then builds the
 * DTO only after the object closes, so keys may arrive in any order. toJson writes all six keys in
 * a fixed order. One float adapter serves all four coordinates, and side goes through whatever
 * adapter Moshi supplies for SideDTO.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FieldInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FieldInfoDto>() {

    /**
     * The position of each name here is what selectName returns, so this order must match the when
     * branches below, from key at 0 to side at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key", "x", "y", "width", "height", "side"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")
    private val sideDTOAdapter: JsonAdapter<FieldInfoDto.SideDTO> = moshi.adapter(FieldInfoDto.SideDTO::class.java, emptySet(), "side")

    override fun toString(): String {
        return "GeneratedJsonAdapter(FieldInfoDto)"
    }

    /**
     * A JSON null for any field throws at once, while a field that never appears throws only after
     * endObject. A repeated key keeps its last value. For
     * {"key":"a","x":1,"y":2,"width":3,"height":4,"side":"frontSide","z":0}, z is skipped and the
     * other six keys fill the DTO.
     */
    override fun fromJson(reader: JsonReader): FieldInfoDto {
        var key: String? = null
        var x: Float? = null
        var y: Float? = null
        var width: Float? = null
        var height: Float? = null
        var side: FieldInfoDto.SideDTO? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "key",
                    "key",
                    reader
                )
                1 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "x",
                    "x",
                    reader
                )
                2 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "y",
                    "y",
                    reader
                )
                3 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "width",
                    "width",
                    reader
                )
                4 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "height",
                    "height",
                    reader
                )
                5 -> side = sideDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "side",
                    "side",
                    reader
                )
                -1 -> {
                    // selectName gives -1 for a name not in options. Both the name and its whole
                    // value must be consumed, or the next hasNext and selectName would read the
                    // wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent required property raises missingProperty naming it, so a response without
        // height fails here even when every other key parsed.
        return FieldInfoDto(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            side = side ?: throw Util.missingProperty("side", "side", reader)
        )
    }

    /**
     * Only non-null values are accepted; callers writing a nullable FieldInfoDto must wrap this
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: FieldInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.name("side")
        sideDTOAdapter.toJson(writer, value_.side)
        writer.endObject()
    }
}
