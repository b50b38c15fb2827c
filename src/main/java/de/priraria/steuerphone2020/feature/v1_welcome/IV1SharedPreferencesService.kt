/*
 * Reads, writes and clears the v1 email and per-year tax answers kept in shared preferences, with
 * a nullable preferences handle.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import android.content.SharedPreferences

interface IV1SharedPreferencesService {
    val sharedPref: SharedPreferences?
    val v1Email: String?
    val v1TaxData: List<V1Data>
    fun getString(key: String, defaultValue: String): String?
    fun hasV1Data(): Boolean
    fun clearV1Data()
    fun saveV1Email(email: String)
    fun saveV1TaxData(taxYear: Int, taxData: String)
}
