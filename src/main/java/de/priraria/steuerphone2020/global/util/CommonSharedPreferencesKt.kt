/*
 * Adds JSON object storage to ICommonSharedPreferences through the shared Gson instance; reified T
 * keeps generic types such as lists intact.
 */
package de.priraria.steuerphone2020.global.util

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

inline fun <reified T> ICommonSharedPreferences.getObject(key: String): T? {
    return getSharedPref()?.getString(key, "")?.let {
        try {
            val type = object : TypeToken<T>() {}.type
            GsonSingleton.gson.fromJson<T>(it, type)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}


inline fun <reified T> ICommonSharedPreferences.storeObject(key: String, value: T) {
    val edit =  getSharedPref()?.edit()

    if (edit != null) {
        val type = object : TypeToken<T>() {}.type
        // value must be non-null or !! throws; the write is always applied asynchronously.
        val jsonObject = GsonSingleton.gson.toJson(value!!, type)

        edit.putString(key, jsonObject)
            ?.apply()
    }

}
