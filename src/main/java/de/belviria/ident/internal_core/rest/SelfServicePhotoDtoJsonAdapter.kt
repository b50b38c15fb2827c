/*
 * Converts between a JSON object and SelfServicePhotoDto, which has three string fields and a
 * DocumentSide type. fromJson reads the names in any order, sending title, subtitle and uploadName
 * through one shared string adapter and type through the adapter that Moshi supplies for
 * DocumentSide. It builds the DTO only after the object ends, so an absent field throws
 * missingProperty and an explicit null throws unexpectedNull. toJson writes all four fields in a
 * fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SelfServicePhotoDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SelfServicePhotoDto>() {
    /**
     * These indices, title at 0 through type at 3, must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "subtitle", "uploadName", "type"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "title"
    )

    /**
     * How an unrecognised type string is mapped is decided by this adapter from Moshi, not by the
     * code in fromJson.
     */
    private val documentSideAdapter: JsonAdapter<SelfServicePhotoDto.DocumentSide> =
        moshi.adapter(
            SelfServicePhotoDto.DocumentSide::class.java, emptySet(),
            "type"
        )

    override fun fromJson(reader: JsonReader): SelfServicePhotoDto {
        var title: String? = null
        var subtitle: String? = null
        var uploadName: String? = null
        var type: SelfServicePhotoDto.DocumentSide? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value, and any name not in options returns -1.
            when (reader.selectName(options)) {
                0 -> title =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                1 -> subtitle =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "subtitle",
                        "subtitle",
                        reader
                    )
                2 -> uploadName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uploadName",
                        "uploadName",
                        reader
                    )
                // An explicit JSON null for type throws here, and this code does not turn it into
                // UNKNOWN.
                3 -> type =
                    documentSideAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown value is skipped after its name so the reader is left positioned
                    // at the next name or at the end of the object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":"A","subtitle":"B","type":"FRONTSIDE"} reads without error up to
        // this point and then fails with missingProperty for uploadName.
        return SelfServicePhotoDto(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            uploadName = uploadName
                ?: throw Util.missingProperty("uploadName", "uploadName", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    /**
     * Null is refused here, so callers that need a nullable value must use nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: SelfServicePhotoDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("uploadName")
        stringAdapter.toJson(writer, value_.uploadName)
        writer.name("type")
        documentSideAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 only sizes the builder, and the result is GeneratedJsonAdapter(SelfServicePhotoDto).
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("SelfServicePhotoDto").append(
                ')'
            )
        }
    }
}
