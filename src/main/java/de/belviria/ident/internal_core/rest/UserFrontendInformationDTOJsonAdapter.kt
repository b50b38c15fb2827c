/*
 * Converts UserFrontendInformationDTO to and from JSON with Moshi's streaming API. Every property
 * has a default, so fromJson clears one mask bit for each key it reads. When all four keys were
 * read, it calls the primary constructor. Otherwise the cached synthetic defaults constructor
 * receives the mask and fills in defaults for the keys that were absent.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserFrontendInformationDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserFrontendInformationDTO>() {
    /**
     * A name's position here equals both selectName's result and the mask bit it clears, so
     * reordering breaks both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userFrontendFeatureSet",
        "userFrontendLocale",
        "deviceName",
        "additionalData",
    )

    /**
     * Builds the List<String> type at runtime so that Moshi can choose a collection adapter for
     * it.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java,
        ),
        emptySet(),
        "userFrontendFeatureSet",
    )

    /**
     * Shared by userFrontendLocale and deviceName; fromJson rejects a JSON null for either of
     * them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userFrontendLocale",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "additionalData",
    )

    @Volatile
    private var constructorRef: Constructor<UserFrontendInformationDTO>? = null

    override fun fromJson(reader: JsonReader): UserFrontendInformationDTO {
        var userFrontendFeatureSet: List<String>? = null
        var userFrontendLocale: String? = null
        var deviceName: String? = null
        var additionalData: String? = null

        // Bits 0 to 3 (values 1, 2, 4 and 8) stand for the four properties in options order; a bit
        // still set means that key was absent.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    userFrontendFeatureSet = this.nullableListOfStringAdapter.fromJson(reader)
                    // The bit is cleared whenever the key appears, whatever its value.
                    mask = mask and 1.inv()
                }

                1 -> {
                    // A JSON null for the locale throws through Util.unexpectedNull; only a
                    // missing key gives the default.
                    userFrontendLocale = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userFrontendLocale",
                        "userFrontendLocale",
                        reader,
                    )
                    mask = mask and 2.inv()
                }

                2 -> {
                    deviceName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceName",
                        "deviceName",
                        reader,
                    )
                    mask = mask and 4.inv()
                }

                3 -> {
                    additionalData = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning every key was present.
        return if (mask == -16) {
            UserFrontendInformationDTO(
                userFrontendFeatureSet = userFrontendFeatureSet,
                userFrontendLocale = userFrontendLocale as String,
                deviceName = deviceName as String,
                additionalData = additionalData,
            )
        } else {
            // The types follow the synthetic constructor: the four properties, the Int mask, then
            // the marker class; this list must stay in step with the data class.
            val localConstructor = this.constructorRef ?: UserFrontendInformationDTO::class.java.getDeclaredConstructor(
                MutableList::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
            // Example: JSON with only deviceName gives a mask of -1 and not 4, which is -5; bits
            // 0, 1 and 3 make the constructor use null, the system language and null.
            localConstructor.newInstance(
                userFrontendFeatureSet,
                userFrontendLocale,
                deviceName,
                additionalData,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserFrontendInformationDTO?,
    ) {
        // A null value is rejected; nullSafe() must wrap the adapter before it can write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userFrontendFeatureSet")
        this.nullableListOfStringAdapter.toJson(writer, value_.userFrontendFeatureSet)
        writer.name("userFrontendLocale")
        this.stringAdapter.toJson(writer, value_.userFrontendLocale)
        writer.name("deviceName")
        this.stringAdapter.toJson(writer, value_.deviceName)
        writer.name("additionalData")
        this.nullableStringAdapter.toJson(writer, value_.additionalData)
        writer.endObject()
    }

    /**
     * 48 is 21 prefix characters, plus 26 for the class name, plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(")
        append("UserFrontendInformationDTO")
        append(')')
    }
}
