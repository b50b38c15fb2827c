/*
 * Converts DocumentDataDto to and from JSON with Moshi. The two image properties share one String
 * adapter, and fields uses a List of FieldInfoDto adapter built from a parameterized type.
 * fromJson reads the object while skipping unknown names and rejects any explicit null, then
 * throws for the first absent property in the order imageFrontSide, imageBackSide, fields before
 * it constructs the DTO. toJson writes all three properties in that same order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DocumentDataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentDataDto>() {
    /**
     * The index order here matches the when branches in fromJson: 0 is imageFrontSide, 1 is
     * imageBackSide and 2 is fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "imageFrontSide",
        "imageBackSide",
        "fields"
    )

    /**
     * Used for both image properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "imageFrontSide"
    )

    /**
     * Types.newParameterizedType keeps the element type, so Moshi returns an adapter that reads
     * each element as FieldInfoDto rather than producing a raw List.
     */
    private val fieldsAdapter: JsonAdapter<List<FieldInfoDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FieldInfoDto::class.java
        ),
        emptySet(),
        "fields"
    )

    /**
     * Capacity 37 is the exact length of the built text.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DocumentDataDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DocumentDataDto {
        reader.beginObject()
        var imageFrontSide: String? = null
        var imageBackSide: String? = null
        var fields: List<FieldInfoDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    imageFrontSide = stringAdapter.fromJson(reader)
                    if (imageFrontSide == null) {
                        throw Util.unexpectedNull("imageFrontSide", "imageFrontSide", reader)
                    }
                }
                1 -> {
                    imageBackSide = stringAdapter.fromJson(reader)
                    if (imageBackSide == null) {
                        throw Util.unexpectedNull("imageBackSide", "imageBackSide", reader)
                    }
                }
                2 -> {
                    // An empty JSON array yields an empty list and passes; only JSON null is
                    // rejected.
                    fields = fieldsAdapter.fromJson(reader)
                    if (fields == null) {
                        throw Util.unexpectedNull("fields", "fields", reader)
                    }
                }
            }
        }
        reader.endObject()
        // All three properties are required and have no defaults, so the absence of any one of
        // them throws after the object has been fully consumed.
        if (imageFrontSide == null) {
            throw Util.missingProperty("imageFrontSide", "imageFrontSide", reader)
        } else {
            if (imageBackSide == null) {
                throw Util.missingProperty("imageBackSide", "imageBackSide", reader)
            } else {
                if (fields == null) {
                    throw Util.missingProperty("fields", "fields", reader)
                } else {
                    return DocumentDataDto(
                        imageFrontSide,
                        imageBackSide,
                        fields
                    )
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DocumentDataDto?) {
        // A null value throws; callers wrap the adapter with nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageFrontSide")
        this.stringAdapter.toJson(writer, value_.imageFrontSide)
        writer.name("imageBackSide")
        this.stringAdapter.toJson(writer, value_.imageBackSide)
        writer.name("fields")
        this.fieldsAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }
}
