package jsonenum

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Marks an enum whose constants are read and written by the names in their JsonEnumValue.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonEnum

/**
 * Marks an enum nested in a DTO that is read and written like a JsonEnum.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonEnumType

/**
 * The JSON name of an enum constant; the constant marked default_ stands for names that no constant has.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonEnumValue(val name: String, val default_: Boolean = false)

/**
 * Moshi adapters for enums marked JsonEnum or JsonEnumType.
 */
object JsonEnumAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = Types.getRawType(type)
        if (!rawType.isEnum || (!rawType.isAnnotationPresent(JsonEnum::class.java) && !rawType.isAnnotationPresent(JsonEnumType::class.java))) return null
        val constants = rawType.enumConstants.map { it as Enum<*> }
        val names = constants.associateWith { rawType.getField(it.name).getAnnotation(JsonEnumValue::class.java)?.name ?: it.name }
        val fallback = constants.firstOrNull { rawType.getField(it.name).getAnnotation(JsonEnumValue::class.java)?.default_ == true }
        return object : JsonAdapter<Enum<*>>() {
            override fun fromJson(reader: JsonReader): Enum<*>? {
                if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
                val name = reader.nextString()
                return names.entries.firstOrNull { it.value == name }?.key ?: fallback
                    ?: throw com.squareup.moshi.JsonDataException("unknown ${rawType.simpleName} $name at ${reader.path}")
            }

            override fun toJson(writer: JsonWriter, value: Enum<*>?) {
                if (value == null) writer.nullValue() else writer.value(names[value])
            }
        }.nullSafe()
    }
}
