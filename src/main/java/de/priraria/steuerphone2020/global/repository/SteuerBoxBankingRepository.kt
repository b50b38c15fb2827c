/*
 * Persists two on/off feature flags through the shared preferences wrapper, each stored under its
 * own fixed key. The setters write a flag and the getters read it back.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

class SteuerBoxBankingRepository(
    private val sharedPreferences: ICommonSharedPreferences
) : ISteuerBoxBankingRepository {

    override fun setSteuerBoxEnabled(isEnabled: Boolean) {
        sharedPreferences.storeBoolean(STEUERBOX_ENABLED_KEY, isEnabled)
    }

    override fun isSteuerBoxEnabled(): Boolean {
        // Both getters return false for a flag that was never stored.
        return sharedPreferences.getBoolean(STEUERBOX_ENABLED_KEY, false)
    }

    override fun setBankingEnabled(isEnabled: Boolean) {
        sharedPreferences.storeBoolean(BANKING_ENABLED_KEY, isEnabled)
    }

    override fun isBankingEnabled(): Boolean {
        return sharedPreferences.getBoolean(BANKING_ENABLED_KEY, false)
    }

    companion object {
        private const val BANKING_ENABLED_KEY = "BANKING_ENABLED_KEY"
        private const val STEUERBOX_ENABLED_KEY = "STEUERBOX_ENABLED_KEY"
    }
}
