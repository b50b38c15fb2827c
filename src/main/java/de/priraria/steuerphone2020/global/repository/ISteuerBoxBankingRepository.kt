package de.priraria.steuerphone2020.global.repository

/**
 * Two feature flags, read and stored through accessor methods.
 */
interface ISteuerBoxBankingRepository {
    fun isBankingEnabled(): Boolean
    fun setBankingEnabled(isEnabled: Boolean)
    fun isSteuerBoxEnabled(): Boolean
    fun setSteuerBoxEnabled(isEnabled: Boolean)
}
