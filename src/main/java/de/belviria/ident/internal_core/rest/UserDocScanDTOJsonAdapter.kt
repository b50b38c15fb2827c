/*
 * Converts UserDocScanDTO to and from JSON with Moshi's streaming reader and writer. fromJson
 * hands each key's value to a type-specific adapter and uses a bit mask to record whether
 * documentType was read; it is the only property with a default. If it was read, the primary
 * constructor runs. Otherwise a defaults constructor is found by reflection, cached in
 * constructorRef and given the mask, so the default applies.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDocScanDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserDocScanDTO>() {
    /**
     * A name's position in this list is the index selectName returns, so this order must match the
     * branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "index",
        "imagesRequired",
        "docImage1MediaRecordId",
        "docImage2MediaRecordId",
        "userStepStatusCode",
        "documentType",
    )

    /**
     * One adapter serves all five integer fields; the boxed Integer type lets a JSON null come
     * through as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userStepStatusCode",
    )

    /**
     * Declared non-null, but its fromJson still returns null for a JSON null, which is why
     * fromJson checks the result.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "documentType",
    )

    @Volatile
    private var constructorRef: Constructor<UserDocScanDTO>? = null

    override fun fromJson(reader: JsonReader): UserDocScanDTO {
        var id: Int? = null
        var index: Int? = null
        var imagesRequired: Int? = null
        var docImage1MediaRecordId: Int? = null
        var docImage2MediaRecordId: Int? = null
        var userStepStatusCode: String? = null
        var documentType: String? = null

        // All bits start set; bit 6 (value 64) stands for documentType, and clearing it records
        // that the key was read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    id = this.nullableIntAdapter.fromJson(reader)

                1 ->
                    index = this.nullableIntAdapter.fromJson(reader)

                2 ->
                    imagesRequired = this.nullableIntAdapter.fromJson(reader)

                3 ->
                    docImage1MediaRecordId = this.nullableIntAdapter.fromJson(reader)

                4 ->
                    docImage2MediaRecordId = this.nullableIntAdapter.fromJson(reader)

                5 ->
                    userStepStatusCode = this.nullableStringAdapter.fromJson(reader)

                6 -> {
                    // An explicit JSON null here throws the exception from Util.unexpectedNull
                    // instead of falling back to the default.
                    documentType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "documentType",
                        "documentType",
                        reader,
                    )
                    mask = mask and 64.inv()
                }
            }
        }
        reader.endObject()
        // 64.inv() is -65, the starting mask with only bit 6 cleared, so documentType holds a
        // parsed value and the plain constructor can be used.
        return if (mask == 64.inv()) {
            UserDocScanDTO(
                id = id,
                index = index,
                imagesRequired = imagesRequired,
                docImage1MediaRecordId = docImage1MediaRecordId,
                docImage2MediaRecordId = docImage2MediaRecordId,
                userStepStatusCode = userStepStatusCode,
                documentType = documentType as String,
            )
        } else {
            // The parameter types mirror the synthetic constructor: the seven properties, the Int
            // mask, then the marker class; this list must change whenever the properties do.
            val localConstructor = this.constructorRef ?: UserDocScanDTO::class.java.getDeclaredConstructor(
                java.lang.Integer::class.java,
                java.lang.Integer::class.java,
                java.lang.Integer::class.java,
                java.lang.Integer::class.java,
                java.lang.Integer::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
            // Example: JSON without documentType leaves mask at -1 and documentType null, and bit
            // 6 tells the constructor to use "iddoc_card"; the trailing null fills the marker
            // slot.
            localConstructor.newInstance(
                id,
                index,
                imagesRequired,
                docImage1MediaRecordId,
                docImage2MediaRecordId,
                userStepStatusCode,
                documentType,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserDocScanDTO?,
    ) {
        // A null value is rejected here; wrapping the adapter with nullSafe() deals with null
        // before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value_.id)
        writer.name("index")
        this.nullableIntAdapter.toJson(writer, value_.index)
        writer.name("imagesRequired")
        this.nullableIntAdapter.toJson(writer, value_.imagesRequired)
        writer.name("docImage1MediaRecordId")
        this.nullableIntAdapter.toJson(writer, value_.docImage1MediaRecordId)
        writer.name("docImage2MediaRecordId")
        this.nullableIntAdapter.toJson(writer, value_.docImage2MediaRecordId)
        writer.name("userStepStatusCode")
        this.nullableStringAdapter.toJson(writer, value_.userStepStatusCode)
        writer.name("documentType")
        this.stringAdapter.toJson(writer, value_.documentType)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact output length: 21 characters for the prefix, 14 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("UserDocScanDTO")
        append(')')
    }
}
