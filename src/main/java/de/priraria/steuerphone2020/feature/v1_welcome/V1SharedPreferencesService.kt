/*
 * Stores v1 data in the NativeStorage shared preferences file: the email under one key and the tax
 * answers under one key per year. Every accessor reopens the preferences through the nullable
 * context, so with a null context, reads return null or empty and writes do nothing.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import android.content.Context
import android.content.SharedPreferences

class V1SharedPreferencesService(private val context: Context?) : IV1SharedPreferencesService {

    override val sharedPref: SharedPreferences?
        get() = context?.getSharedPreferences(NATIVE_STORAGE_PREF_DEFAULT_NAME_KEY, Context.MODE_PRIVATE)

    override val v1Email: String?
        get() = sharedPref
            ?.getString(NATIVE_STORAGE_SHARED_EMAIL_KEY, "")
            ?.replace("\"", "")
            ?.takeIf { it.isNotEmpty() }

    override val v1TaxData: List<V1Data>
        get() = listOf("2018", "2019", "2020").mapNotNull { year ->
            val value = getString(String.format(NATIVE_STORAGE_SHARED_TAX_PREFIX_KEX, year), "").orEmpty()

            return@mapNotNull if (value.isEmpty()) {
                null
            } else {
                V1Data(year, value)
            }
        }

    override fun getString(key: String, defaultValue: String): String? = sharedPref?.getString(key, defaultValue)

    override fun hasV1Data(): Boolean = v1TaxData.isNotEmpty() || !v1Email.isNullOrEmpty()

    override fun clearV1Data() {
        sharedPref?.edit()?.clear()?.apply()
    }

    override fun saveV1Email(email: String) {
        sharedPref?.edit()?.putString(NATIVE_STORAGE_SHARED_EMAIL_KEY, email)?.apply()
    }

    override fun saveV1TaxData(taxYear: Int, taxData: String) {
        sharedPref?.edit()?.putString(String.format(NATIVE_STORAGE_SHARED_TAX_PREFIX_KEX, taxYear), taxData)?.apply()
    }

    companion object {
        private const val NATIVE_STORAGE_PREF_DEFAULT_NAME_KEY = "NativeStorage"
        private const val NATIVE_STORAGE_SHARED_EMAIL_KEY = "accountEmail"
        private const val NATIVE_STORAGE_SHARED_TAX_PREFIX_KEX = "iLoveTaxAnswers_%s"
    }
}
