/*
 * Contract for fetching tax values and reading or changing biometric settings; callers omitting
 * arguments get taxMode 20, personMode 0 and END_BETRAG.
 */
package de.priraria.steuerphone2020.global.navigation.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult

interface IGlobalNavigationRepository {
    suspend fun getTaxValue(
        taxMode: Int = 20,
        personMode: Int = 0,
        taxValueType: String = "END_BETRAG"
    ): TaxValueResult

    fun isBiometricEnabled(): Boolean
    fun setBiometricEnabled(isEnabled: Boolean)
    fun isBiometricPossible():Boolean
}
