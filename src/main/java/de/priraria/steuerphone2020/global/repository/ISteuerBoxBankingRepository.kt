package de.priraria.steuerphone2020.global.repository

/**
 * Two feature flags exposed as plain mutable properties, without accessor methods.
 */
interface ISteuerBoxBankingRepository {
    var isBankingEnabled : Boolean
    var isSteuerBoxEnabled : Boolean
}
