/*
 * Converts JSON text or arbitrary objects into one target type fixed by a TypeToken, using the
 * shared Gson instance. Both parse methods go through one wrapper that logs any thrown error and
 * returns null. Callers therefore get null both for null results and for failed conversions.
 * Serializing back to JSON with toString is not wrapped.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.priraria.steuerphone2020.global.util.GsonSingleton
import timber.log.Timber

class DynamicGsonParser<T>(private val type:TypeToken<T>) {
    val gson: Gson = GsonSingleton.gson

    fun fromString(json:String):T?{
        return doAndCatch {
            gson.fromJson(json, type.type)
        }
    }
    /**
     * The object is first turned into a JSON tree, so a map or other structure Gson can serialize
     * is remapped onto the target type.
     */
    fun fromAny(json:Any?):T?{
        return doAndCatch {
            gson.fromJson(gson.toJsonTree(json), type.type)
        }
    }
    private fun doAndCatch(action:()->T?):T?{
        try {
           return action()
        }catch (e:Throwable){
            logError(e)
        }
        return null
    }
    fun toString(any:Any?):String{
        return gson.toJson(any)
    }
    private fun logError(e:Throwable){
        Timber.e("Error parsing json: ${e}")
    }
}
