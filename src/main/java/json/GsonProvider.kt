package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The one Gson instance the apps parse server JSON with.
 */
object GsonProvider {
    val gson: Gson = GsonBuilder().create()
}
