/*
 * Holds one shared Gson instance used by the preference object helpers.
 */
package de.priraria.steuerphone2020.global.util

import com.google.gson.Gson

object GsonSingleton {
    val gson: Gson = Gson()
}
