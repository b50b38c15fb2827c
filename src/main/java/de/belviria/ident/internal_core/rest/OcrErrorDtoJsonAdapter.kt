/*
 * Reads and writes OcrErrorDto for Moshi. fromJson collects each key into a local variable and
 * tracks in a bit mask whether callbackUrl, the only property with a default, appeared. If it did,
 * the primary constructor is called directly. If not, the Kotlin default-arguments constructor is
 * found once by reflection and cached, and the mask tells it to fill callbackUrl with its default.
 * Required properties throw unexpectedNull when their JSON value is null and missingProperty when
 * their key is absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OcrErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OcrErrorDto>() {
    /**
     * The index of each name is the branch number that selectName yields in fromJson, so the order
     * must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callbackUrl",
        "continueButton",
        "errorCode",
        "title",
        "description",
        "hint"
    )

    private val callbackUrlAdapter: JsonAdapter<CallbackUrlDTO?> =
        moshi.adapter(
            CallbackUrlDTO::class.java,
            emptySet(),
            "callbackUrl"
        )

    private val interactionAdapter: JsonAdapter<InteractionDTO> =
        moshi.adapter(
            InteractionDTO::class.java,
            emptySet(),
            "continueButton"
        )

    private val errorCodeAdapter: JsonAdapter<OcrErrorDto.ErrorCode> =
        moshi.adapter(
            OcrErrorDto.ErrorCode::class.java,
            emptySet(),
            "errorCode"
        )

    /**
     * Shared by title, description and hint. It can still return null for a JSON null, which is
     * why each use ends in a throw.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title"
        )

    @Volatile
    private var constructorRef: Constructor<OcrErrorDto>? = null

    override fun fromJson(reader: JsonReader): OcrErrorDto {
        reader.beginObject()
        // Each bit stands for one constructor parameter; a set bit means the default value should
        // be used. Starting at -1 sets every bit.
        var mask = -1
        var callbackUrl: CallbackUrlDTO? = null
        var continueButton: InteractionDTO? = null
        var errorCode: OcrErrorDto.ErrorCode? = null
        var title: String? = null
        var description: String? = null
        var hint: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    callbackUrl = callbackUrlAdapter.fromJson(reader)
                    // Clears bit 0 (callbackUrl): -1 and 1.inv() is -1 and -2, which gives -2.
                    // This happens even when the JSON value is null, because the key was still
                    // given explicitly.
                    mask = mask and 1.inv()
                }

                // A JSON null here throws unexpectedNull at once; a missing key is caught only
                // after the loop, through missingProperty.
                1 -> continueButton =
                    interactionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "continueButton",
                        "continueButton",
                        reader
                    )

                2 -> errorCode = errorCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "errorCode",
                    "errorCode",
                    reader
                )

                3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title",
                    "title",
                    reader
                )

                4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description", "description", reader
                )

                5 -> hint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "hint", "hint", reader
                )
            }
        }
        reader.endObject()
        // All fields present: call the primary constructor; otherwise let the default constructor fill callbackUrl.
        return if (mask == -2) {
            // The required values are checked again for keys that never appeared, since the loop
            // only rejects explicit nulls.
            OcrErrorDto(
                callbackUrl = callbackUrl,
                continueButton = continueButton
                    ?: throw Util.missingProperty("continueButton", "continueButton", reader),
                errorCode = errorCode ?: throw Util.missingProperty(
                    "errorCode",
                    "errorCode",
                    reader
                ),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description
                    ?: throw Util.missingProperty("description", "description", reader),
                hint = hint ?: throw Util.missingProperty("hint", "hint", reader)
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The Kotlin compiler's synthetic constructor takes the six properties, then an
                // Int mask of defaulted parameters, then a DefaultConstructorMarker.
                constructorRef = OcrErrorDto::class.java.getDeclaredConstructor(
                    CallbackUrlDTO::class.java,
                    InteractionDTO::class.java,
                    OcrErrorDto.ErrorCode::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            }
            // Eight slots: six properties, the mask and the marker.
            val os = arrayOfNulls<Any>(8)

            os[0] = callbackUrl
            if (continueButton == null) {
                throw Util.missingProperty("continueButton", "continueButton", reader)
            }
            os[1] = continueButton
            if (errorCode == null) {
                throw Util.missingProperty("errorCode", "errorCode", reader)
            }
            os[2] = errorCode

            if (title == null) {
                throw Util.missingProperty("title", "title", reader)
            }
            os[3] = title
            if (description == null) {
                throw Util.missingProperty("description", "description", reader)
            }
            os[4] = description
            if (hint == null) {
                throw Util.missingProperty("hint", "hint", reader)
            }
            os[5] = hint

            // Here the mask is still -1, so bit 0 is set and the constructor replaces the null in
            // slot 0 with callbackUrl's default.
            os[6] = mask
            // The marker parameter only tells this constructor apart from others and is passed as
            // null.
            os[7] = null
            val newInstance = constructorRef.newInstance(*os)
            return newInstance
        }
    }

    override fun toJson(writer: JsonWriter, value: OcrErrorDto?) {
        // Writing null is refused the same way; callers must wrap with nullSafe() to emit a JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callbackUrl")
        callbackUrlAdapter.toJson(writer, value.callbackUrl)
        writer.name("continueButton")
        interactionAdapter.toJson(writer, value.continueButton)
        writer.name("errorCode")
        errorCodeAdapter.toJson(writer, value.errorCode)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("hint")
        stringAdapter.toJson(writer, value.hint)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "OcrErrorDto" + ")"
}
