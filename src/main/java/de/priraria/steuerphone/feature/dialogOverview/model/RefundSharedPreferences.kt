/*
 * Persists a single refund amount in a private shared-preferences file, storing it as text and
 * parsing it back as a Double.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.content.Context

class RefundSharedPreferences(context: Context?) {

    /**
     * Null when no context is given; every method then does nothing, and the getter returns null.
     */
    private val sharedPref =
        context?.getSharedPreferences(REFUND_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
    private val sharedPrefKey = REFUND_SHARED_PREFERENCES_KEY

    fun saveRefundValue(value: Double) {
        sharedPref?.edit()?.putString(sharedPrefKey, value.toString())?.apply()
    }

    fun clearRefundValue() {
        sharedPref?.edit()?.clear()?.apply()
    }

    fun getRefundValue(): Double? {
        return sharedPref?.getString(sharedPrefKey, null)?.toDouble()
    }

}

const val REFUND_SHARED_PREFERENCES_FILE_NAME: String = "refund_shared"
const val REFUND_SHARED_PREFERENCES_KEY = "refund_value"
