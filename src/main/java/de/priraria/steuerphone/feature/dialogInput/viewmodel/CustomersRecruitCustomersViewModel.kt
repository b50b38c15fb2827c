/*
 * Holds the client's encrypted contact number for a screen and exposes the current tax year. A
 * caller invokes loadEncryptedClientNumber, which fetches the number from the settings repository
 * inside the base class's launchSafeWithLoading and publishes the result in a read-only StateFlow.
 */
package de.priraria.steuerphone.feature.dialogInput.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import fl.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler2

@HiltViewModel
class CustomersRecruitCustomersViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Starts as an empty string, so observers see "" until a load has completed.
     */
    private val _encryptedClientNumber = MutableStateFlow("")
    val encryptedClientNumber: StateFlow<String>
        get() = _encryptedClientNumber

    /**
     * Read from the provider on every access rather than stored.
     */
    val taxYear: Int
        get() = taxYearProvider.getTaxYear()

    fun loadEncryptedClientNumber() {
        launchSafeWithLoading({
            settingsRepository.getEncryptedContactNo().encryptedContactNumber.toString().let {
                _encryptedClientNumber.value = it
            }
        })
    }
}
