/*
 * Converts command objects to and from JSON objects with the keys cmd, tcTokenURL, developerMode,
 * value and name. Only cmd is required and must be non-null; the other four may be absent or null.
 * While reading, a bitmask records which optional keys appeared. After the object closes, the
 * adapter calls the primary constructor if all four appeared. Otherwise it uses the Kotlin
 * defaults constructor, found by reflection and cached, and passes the mask so that absent
 * properties take their declared defaults. Writing emits all five keys in a fixed order.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EidCommandDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EidCommandDto>() {
    /**
     * The JSON key is tcTokenURL, while the Kotlin property is tcTokenUrl; each key's index here
     * is its branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cmd", "tcTokenURL",
            "developerMode", "value", "name")

    private val commandTypeAdapter: JsonAdapter<EidCommandDto.CommandType> =
            moshi.adapter(EidCommandDto.CommandType::class.java, emptySet(), "cmd")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "tcTokenUrl")

    /**
     * javaObjectType asks for the boxed Boolean adapter, so a read value can be null and passed on
     * as a nullable Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "developerMode")

    /**
     * Caches the reflective constructor lookup across calls; volatile makes a stored constructor
     * visible to other threads, and a race only means several threads do the lookup and store it.
     */
    @Volatile
    private var constructorRef: Constructor<EidCommandDto>? = null

    override fun fromJson(reader: JsonReader): EidCommandDto {
        var _reader_cmd: EidCommandDto.CommandType? = null
        // Each optional property that was read clears its bit
        var mask1 = -1
        var _reader_tcTokenUrl: String? = null
        var _reader_developerMode: Boolean? = null
        var _reader_value: String? = null
        var _reader_name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // cmd is required: an explicit null throws here, and an absent cmd throws later in
                // either construction path.
                0 -> _reader_cmd = commandTypeAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("cmd", "cmd", reader)

                1 -> {
                    _reader_tcTokenUrl = stringAdapter.fromJson(reader)
                    // Bits 2, 4, 8 and 16 belong to tcTokenURL, developerMode, value and name. Bit
                    // 1 stays set because cmd never clears a bit. A key present with JSON null
                    // still clears its bit, so the constructor gets null rather than the default.
                    mask1 = mask1 and 2.inv()
                }

                2 -> {
                    _reader_developerMode = booleanAdapter.fromJson(reader)
                    mask1 = mask1 and 4.inv()
                }

                3 -> {
                    _reader_value = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 8.inv()
                }

                4 -> {
                    _reader_name = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 16.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All optional properties present: use the primary constructor directly
        if (mask1 == -31) {
            val _reader_cmd_ = _reader_cmd ?: throw Util.missingProperty("cmd", "cmd", reader)
            return EidCommandDto(_reader_cmd_, _reader_tcTokenUrl, _reader_developerMode, _reader_value,
                    _reader_name)
        } else {
            // Otherwise go through the synthetic defaults constructor so missing values get their defaults
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EidCommandDto> = constructorRef ?:
					EidCommandDto::class.java.getDeclaredConstructor(EidCommandDto.CommandType::class.java,
							String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java,
							Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						// Storing the lookup lets later reads that have missing keys skip
						// getDeclaredConstructor.
						constructorRef = it
					}
            // Seven slots: the five properties, the mask, and the marker argument.
            val objectArray = arrayOfNulls<Any>(7)
            objectArray[0] = _reader_cmd ?: throw Util.missingProperty("cmd", "cmd", reader)
            objectArray[1] = _reader_tcTokenUrl
            objectArray[2] = _reader_developerMode
            objectArray[3] = _reader_value
            objectArray[4] = _reader_name
            // Example: if only cmd and tcTokenURL are present, the mask is -1 and not 2, which is
            // -3; bits 4, 8 and 16 stay set, so developerMode, value and name take their defaults.
            objectArray[5] = mask1
            // The marker parameter only gives this constructor a distinct signature and is always
            // passed as null.
            objectArray[6] = null
            // Reflection wraps any exception thrown inside the constructor in an
            // InvocationTargetException.
            return localConstructor.newInstance(*objectArray)
        }
    }

    /**
     * Writes all five keys in order, handing each property to its adapter even when the property
     * is null.
     */
    override fun toJson(writer: JsonWriter, value_: EidCommandDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cmd")
        commandTypeAdapter.toJson(writer, value_.cmd)
        writer.name("tcTokenURL")
        stringAdapter.toJson(writer, value_.tcTokenUrl)
        writer.name("developerMode")
        booleanAdapter.toJson(writer, value_.developerMode)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("EidCommandDto").append(')')
        }
    }
}
