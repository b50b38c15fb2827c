/*
 * Drives a serial-number entry screen. Each edit goes to onChange, which checks the input locally
 * and rebuilds the Default state with a buy action bound to that input. The buy action runs
 * checkSerialNumber, which shows Loading, asks the repository and, on a TRUE result, emits a
 * one-time shop event, then restores Default with any error text. checkLicence separately forces a
 * licence refresh for the current tax year.
 */
package de.priraria.feature.purchase.serialNumber

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.core.network.api.ResultStatus
import de.priraria.feature.base.BaseViewModel
import dl.LicenceChecker
import dl.SerialNumberRepository
import purchase.PurchaseManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler2

@HiltViewModel
class SerialNumberViewModel @Inject constructor(
    private val repository: SerialNumberRepository,
    private val purchaseManager: PurchaseManager,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(dispatchers = dispatchers, sessionHandler = sessionHandler) {

    /**
     * Read from the provider on every access, not cached, so each new state takes the year current
     * at that moment.
     */
    private val taxYear: Int
        get() = taxYearProvider.currentTaxYear()

    /**
     * Until the first edit the buy action does nothing; edits are routed to onChange.
     */
    private val mutableState =
        MutableStateFlow<SerialNumberViewState>(
            SerialNumberViewState.Default(
                taxYear = taxYear,
                buyAction = {},
                editAction = ::onChange,
            ),
        )
    val state = mutableState as StateFlow<SerialNumberViewState>

    /**
     * Keeps only the latest event for a collector that subscribes late; emit never suspends, and
     * an unread older event is replaced.
     */
    private val mutableEvents = MutableSharedFlow<SerialNumberEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events = mutableEvents as SharedFlow<SerialNumberEvent>

    private fun checkSerialNumber(serialNumber: String) {
        // Invalid input returns at once, with no Loading state and no network call.
        if (!isSerialNumberValid(serialNumber)) return
        launchSafe {
            mutableState.emit(
                SerialNumberViewState.Loading(
                    taxYear = taxYear,
                ),
            )
            val response = repository.checkSerialNumber(
                year = taxYear,
                serialNumber = serialNumber,
            )
            // Any other result emits no event; only the error text reaches the restored state.
            if (response.result == ResultStatus.TRUE) {
                val event = if (response.shopURL.isNotEmpty()) {
                    SerialNumberEvent.OpenShop(response.shopURL)
                } else {
                    SerialNumberEvent.NoShopUrl
                }
                mutableEvents.emit(event)
            }
            // The buy action stays bound to the same serial number, so pressing it again repeats
            // the same check.
            mutableState.emit(
                SerialNumberViewState.Default(
                    taxYear = taxYear,
                    buyAction = { checkSerialNumber(serialNumber) },
                    editAction = ::onChange,
                    errorText = response.errorText,
                ),
            )
        }
    }

    private fun isSerialNumberValid(serialNumber: String): Boolean = LicenceChecker.instance().isValid(serialNumber)

    // Rebuilds the default state for the edited input, keeping the current tax year.
    private fun onChange(value: String) {
        mutableState.update { old ->
            val isInputValid = isSerialNumberValid(value)
            SerialNumberViewState.Default(
                taxYear = (old as SerialNumberViewState.Default).taxYear,
                buyAction = { checkSerialNumber(value) },
                editAction = ::onChange,
                isValid = isInputValid,
            )
        }
    }

    fun checkLicence() {
        launchSafeWithLoading {
            // force is true, so the refresh is requested even if a licence is already known.
            purchaseManager.refreshLicence(taxYear = taxYear, force = true)
        }
    }
}
