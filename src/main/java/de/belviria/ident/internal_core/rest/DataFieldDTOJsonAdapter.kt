/*
 * Converts DataFieldDTO to and from JSON objects with Moshi, passing each property's value to a
 * child adapter that is obtained from the Moshi instance at construction. Reading matches names
 * against a fixed options table, rejects explicit nulls for the non-nullable properties, and
 * records in a bitmask which properties with default values appeared. When all five defaulted
 * properties were present it calls the primary constructor; otherwise it calls the synthetic
 * default-arguments constructor through reflection, which is cached in a volatile field after the
 * first lookup. Writing emits all nine properties in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DataFieldDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DataFieldDTO>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, and the
     * when branches there depend on this exact order, which also follows the constructor parameter
     * order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "key",
            "display",
            "type",
            "choices",
            "maxLength",
            "sortKey",
            "mandatory",
            "hint",
            "preselectedValue"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "key"
    )

    private val typeAdapter: JsonAdapter<DataFieldDTO.Type> = moshi.adapter(
        DataFieldDTO.Type::class.java,
        emptySet(),
        "type"
    )

    private val choicesAdapter: JsonAdapter<List<ChoicesDTO>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ChoicesDTO::class.java
        ),
        emptySet(),
        "choices"
    )

    /**
     * Shared by maxLength and sortKey.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "maxLength"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "mandatory"
    )

    /**
     * Same String type as stringAdapter but typed as nullable, so hint and preselectedValue may
     * carry JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "hint"
    )

    /**
     * Caches the synthetic constructor that fromJson looks up. Volatile makes a stored reference
     * visible to other threads, so concurrent first calls at worst each perform the lookup and
     * store the result.
     */
    @Volatile
    private var constructorRef: Constructor<DataFieldDTO>? = null

    /**
     * Capacity 34 is the exact length of the built text.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DataFieldDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): DataFieldDTO {
        var hint: String? = null
        // The initial values 0, 0 and false for sortKey, maxLength and mandatory are placeholders.
        // In the synthetic-constructor path their mask bits stay set when the property is absent,
        // so the constructor replaces them with the declared defaults.
        var sortKey: Int? = 0
        var maxLength: Int? = 0
        var choices: List<ChoicesDTO>? = null
        var type: DataFieldDTO.Type? = null
        var display: String? = null
        reader.beginObject()
        var key: String? = null
        var preselectedValue: String? = null
        // A bit is cleared for each parameter with a default value that was read
        var mask: Int = -1
        var mandatory: Boolean? = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names outside the options table are consumed together with their value and
                    // ignored, so unknown JSON properties never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    key = stringAdapter.fromJson(reader)
                    if (key == null) {
                        throw Util.unexpectedNull("key", "key", reader)
                    }
                }
                1 -> {
                    display = stringAdapter.fromJson(reader)
                    if (display == null) {
                        throw Util.unexpectedNull("display", "display", reader)
                    }
                }
                2 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // choices accepts null and has no mask bit, so an absent value and an explicit
                // null both pass null to the constructor.
                3 -> choices = choicesAdapter.fromJson(reader)
                4 -> {
                    maxLength = intAdapter.fromJson(reader)
                    if (maxLength == null) {
                        throw Util.unexpectedNull("maxLength", "maxLength", reader)
                    }
                    // Bit 0x10 is parameter index 4 (maxLength). sortKey, mandatory, hint and
                    // preselectedValue use bits 0x20 through 0x100 for indices 5 to 8.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    sortKey = intAdapter.fromJson(reader)
                    if (sortKey == null) {
                        throw Util.unexpectedNull("sortKey", "sortKey", reader)
                    }
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    mandatory = booleanAdapter.fromJson(reader)
                    if (mandatory == null) {
                        throw Util.unexpectedNull("mandatory", "mandatory", reader)
                    }
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    // Unlike the required fields, an explicit JSON null is accepted here and still
                    // clears the bit, so the null replaces the default instead of falling back to
                    // it.
                    hint = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    preselectedValue = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe0f is -1 with bits 0x10 to 0x100 cleared, so this test holds only when all five
        // defaulted properties were read. For example, reading only key, display, type and
        // maxLength leaves the mask at 0xffffffef, which takes the reflective path.
        if (mask == 0xfffffe0f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (key == null) {
                // The required properties that have no defaults are checked only after endObject,
                // so a missing one is reported once the whole object has been consumed.
                throw Util.missingProperty("key", "key", reader)
            } else {
                if (display == null) {
                    throw Util.missingProperty("display", "display", reader)
                } else {
                    if (type == null) {
                        throw Util.missingProperty("type", "type", reader)
                    } else {
                        // The !! assertions below cannot fail: these variables start non-null, and
                        // each reading branch throws before it would store null.
                        return DataFieldDTO(
                            key,
                            display,
                            type,
                            choices,
                            maxLength!!,
                            sortKey!!,
                            mandatory!!,
                            hint,
                            preselectedValue
                        )
                    }
                }
            }
        } else {
            // The parameter types mirror the primary constructor, followed by the Int mask and the
            // DefaultConstructorMarker that Kotlin adds to the constructor it generates for
            // default arguments. One Int mask is enough for nine parameters.
            val constructor = this.constructorRef ?: DataFieldDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                DataFieldDTO.Type::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // Some parameters with defaults are missing, use the synthetic constructor that takes a mask
            val result: DataFieldDTO =
                if (key == null) {
                    throw Util.missingProperty("key", "key", reader)
                } else {
                    if (display == null) {
                        throw Util.missingProperty("display", "display", reader)
                    } else {
                        if (type == null) {
                            throw Util.missingProperty("type", "type", reader)
                        } else {
                            // For every bit still set in the mask, the synthetic constructor
                            // ignores the placeholder passed in and uses that parameter's declared
                            // default. The trailing null fills the marker slot.
                            constructor.newInstance(
                                key,
                                display,
                                type,
                                choices,
                                maxLength,
                                sortKey,
                                mandatory,
                                hint,
                                preselectedValue,
                                mask,
                                null // DefaultConstructorMarker
                            )
                        }
                    }
                }
            return result
        }
    }

    /**
     * Writes every property name in constructor order. Whether a null choices, hint or
     * preselectedValue appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DataFieldDTO?) {
        if (value_ == null) {
            // A null value is rejected here; callers that need null support wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        this.stringAdapter.toJson(writer, value_.key)
        writer.name("display")
        this.stringAdapter.toJson(writer, value_.display)
        writer.name("type")
        this.typeAdapter.toJson(writer, value_.type)
        writer.name("choices")
        this.choicesAdapter.toJson(writer, value_.choices)
        writer.name("maxLength")
        this.intAdapter.toJson(writer, value_.maxLength)
        writer.name("sortKey")
        this.intAdapter.toJson(writer, value_.sortKey)
        writer.name("mandatory")
        this.booleanAdapter.toJson(writer, value_.mandatory)
        writer.name("hint")
        this.nullableStringAdapter.toJson(writer, value_.hint)
        writer.name("preselectedValue")
        this.nullableStringAdapter.toJson(writer, value_.preselectedValue)
        writer.endObject()
    }
}
