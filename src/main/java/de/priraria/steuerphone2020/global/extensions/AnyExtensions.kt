package de.priraria.steuerphone2020.global.extensions

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.global.util.GsonSingleton

/**
 * This extension allows to use a gson conversion with a generic type
 */
inline fun <reified T> Any.serializeToString(): String {
    // The reified TypeToken keeps generic arguments such as List<Foo>, which would otherwise be
    // lost to erasure.
    return GsonSingleton.gson.toJson(this, object: TypeToken<T>() {}.type)
}

/**
 * This extension allows to use a gson conversion with a generic type,
 * returns null if the string is no valid json
 */
inline fun <reified T> String.deserializeFromString(): T? {
    // Only a JsonSyntaxException becomes null; other Gson exceptions still reach the caller.
    return try {
        GsonSingleton.gson.fromJson(this, object: TypeToken<T>() {}.type)
    } catch (e: JsonSyntaxException) {
        null
    }
}
