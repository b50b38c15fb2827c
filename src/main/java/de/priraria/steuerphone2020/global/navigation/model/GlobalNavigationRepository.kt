/*
 * Implements the navigation repository by sending tax value requests to the session data service
 * and by keeping biometric settings in secure preferences, using the biometric manager to check
 * device support. The biometric on/off state is stored per user, keyed by the email held in secure
 * preferences.
 */
package de.priraria.steuerphone2020.global.navigation.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.global.model.serverYear
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import de.priraria.steuerphone2020.global.util.IBuhlBiometricManager
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

class GlobalNavigationRepository(
    private val sessionDataService: SessionDataService_V_1_0,
    private val secureSharedPreferences: ISecureSharedPreferences,
    private val biometricManager: IBuhlBiometricManager,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository
) :
    IGlobalNavigationRepository {
    /**
     * Forwards all three arguments unchanged; only the year is filled in here, from the current
     * declaration state.
     */
    override suspend fun getTaxValue(
        taxMode: Int,
        personMode: Int,
        taxValueType: String
    ): TaxValueResult {
        // Without a tax declaration state, the server year of tax year 2020 is used
        return sessionDataService.getTaxValue(
            taxDeclarationStateRepository.taxDeclarationState?.serverYear ?: 2020.taxYearToServerYear(),
            taxMode,
            personMode,
            taxValueType
        )
    }

    /**
     * Looks up the flag for the stored email; getEmail may return null, and that null is passed on
     * as is.
     */
    override fun isBiometricEnabled(): Boolean {
        return secureSharedPreferences.isBiometricEnabled(secureSharedPreferences.getEmail())
    }

    override fun setBiometricEnabled(isEnabled: Boolean) {
        // With no stored email the call does nothing, so the setting is silently dropped.
        secureSharedPreferences.getEmail()?.let {
            secureSharedPreferences.storeBiometricEnabled(
                it,
                isEnabled,
            )
        }
    }

    override fun isBiometricPossible(): Boolean {
        return biometricManager.canAuthenticate()
    }
}
