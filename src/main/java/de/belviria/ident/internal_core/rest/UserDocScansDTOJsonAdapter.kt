/*
 * Reads and writes UserDocScansDTO as JSON with Moshi's streaming API. Both keys map to nullable
 * booleans, so a missing key just stays null and no default mask or reflective constructor is
 * needed.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserDocScansDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserDocScansDTO>() {
    /**
     * Index order must match the when branches: 0 is captureImages and 1 is signatureExtraction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "captureImages",
        "signatureExtraction",
    )

    /**
     * Shared by both fields; the boxed Boolean type lets a JSON null come through as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "captureImages",
    )

    override fun fromJson(reader: JsonReader): UserDocScansDTO {
        var captureImages: Boolean? = null
        var signatureExtraction: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are discarded together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    captureImages = this.nullableBooleanAdapter.fromJson(reader)

                1 ->
                    signatureExtraction = this.nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"captureImages":true} gives captureImages = true and signatureExtraction =
        // null.
        return UserDocScansDTO(
            captureImages = captureImages,
            signatureExtraction = signatureExtraction,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserDocScansDTO?,
    ) {
        // A null value is rejected; nullSafe() must wrap the adapter before it can write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("captureImages")
        this.nullableBooleanAdapter.toJson(writer, value_.captureImages)
        writer.name("signatureExtraction")
        this.nullableBooleanAdapter.toJson(writer, value_.signatureExtraction)
        writer.endObject()
    }

    /**
     * 37 is 21 prefix characters, plus 15 for the class name, plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("UserDocScansDTO")
        append(')')
    }
}
