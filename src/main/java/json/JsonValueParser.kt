package json

import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * Reads a value that Gson left untyped (a map from an Any field, or a JSON string) as a T;
 * null when it has another shape.
 */
class JsonValueParser<T>(private val typeToken: TypeToken<T>) {

    fun parse(input: Any?): T? {
        input ?: return null
        val gson = GsonProvider.gson
        return try {
            if (input is String) gson.fromJson(input, typeToken.type)
            else gson.fromJson(gson.toJsonTree(input), typeToken.type)
        } catch (e: JsonParseException) {
            null
        } catch (e: IllegalStateException) {
            null
        }
    }
}
