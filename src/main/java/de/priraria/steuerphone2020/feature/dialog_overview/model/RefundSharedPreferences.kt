/*
 * Keeps one refund amount as a string in a private preferences file and reads it back as a Double;
 * with a null context every call does nothing and the getter returns null.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import android.content.Context
import android.content.SharedPreferences

class RefundSharedPreferences(context: Context?) {

    private val sharedPref: SharedPreferences? = context?.getSharedPreferences(
        "refund_shared", Context.MODE_PRIVATE
    )
    private val sharedPrefKey = "refund_value"

    fun saveRefundValue(value: Double) {
        sharedPref?.edit()?.putString(sharedPrefKey, value.toString())?.apply()
    }

    fun getRefundValue(): Double? {
        val string = sharedPref?.getString(sharedPrefKey, null)
        return string?.toDouble()
    }

    fun clearRefundValue() {
        // Clears the whole preferences file, not only the refund key.
        sharedPref?.edit()?.clear()?.apply()
    }
}
