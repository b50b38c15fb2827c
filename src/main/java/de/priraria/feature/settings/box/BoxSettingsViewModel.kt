/*
 * Backs the box settings screen, which shows the box mail address, the allowed sender addresses,
 * storage usage and popups. loadDataWithLoading refreshes the storage settings and then calls
 * loadData. loadData passes the session token and cookies to the box API before it reads the allow
 * list and the address. The private boxSettingState is merged with the sync service's storage flow
 * into boxSettingStateFlow, which the UI reads. Popups go through a one-slot shared flow that is
 * cleared as it is delivered. Adding or deleting an address reloads everything.
 */
package de.priraria.feature.settings.box

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import boxstate.BoxSettingState
import boxstate.PopupState
import de.priraria.box.data.BoxData
import de.priraria.box.data.models.BoxStorageSettings
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerbox.SteuerBox
import qh.CoroutineDispatchers
import errors.InMemoryErrorRepository
import exceptions.ErrorException
import java.net.CookieManager
import java.util.Comparator
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import navigation.NavigationRoutes
import server.ServerSettings
import session.SessionHandler
import fl.SettingsRepository
import util.cookiesForHost
import util.isValidEmail

@HiltViewModel
class BoxSettingsViewModel @Inject constructor(
    private val boxData: BoxData,
    private val box: SteuerBox,
    private val serverSettings: ServerSettings,
    private val cookieManager: CookieManager,
    private val handler: SessionHandler,
    private val settingsRepository: SettingsRepository,
    private val boxStorageSyncService: BoxStorageSyncService,
    dispatcher: CoroutineDispatchers,
    private val inMemoryErrorRepository: InMemoryErrorRepository
) : BaseViewModel(dispatcher, handler) {

    /**
     * Raw screen state, written only by the load and delete steps; storage info is added later in
     * the combined flow.
     */
    private val boxSettingState = MutableStateFlow<BoxSettingState>(BoxSettingState.Empty)
    /**
     * Storage info is attached only when the state is Loaded and the sync service holds non-null
     * settings. Otherwise the raw state passes through unchanged, so Empty and Loading show no
     * storage. Eagerly starts collecting as soon as the view model is built.
     */
    val boxSettingStateFlow: StateFlow<BoxSettingState> = combine(
        this.boxSettingState, boxStorageSyncService.boxStorageFlow
    ) { settingsState, settings: BoxStorageSettings? ->
        if (settingsState is BoxSettingState.Loaded && settings != null) {
            settingsState.copy(
                boxStorage = BoxSettingState.Loaded.BoxStorage(
                    settings.usedSpace,
                    settings.totalSpace,
                    settings.product != null
                ) {
                    // Without a booked Box Plus the shop action is fetched first, otherwise the popup of its manage page is shown
                    if (settings.product == null) {
                        // A null action emits nothing, so the loading indicator ends without a
                        // popup.
                        launchSafeWithLoading {
                            settings.fetchAction()?.let { popupStateFlow.tryEmit(PopupState.Result(it)) }
                        }
                    } else {
                        popupStateFlow.tryEmit(PopupState.Password(settings.manageUrl))
                    }
                }
            )
        } else {
            settingsState
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, BoxSettingState.Empty)

    /**
     * With replay 1, a popup emitted before the UI collects is kept. DROP_OLDEST lets a newer
     * popup replace an older one, so tryEmit never has to suspend.
     */
    private val popupStateFlow = MutableSharedFlow<PopupState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // A popup is delivered only once; the replay cache is cleared after each emission
    val popupState: Flow<PopupState> = popupStateFlow.onEach { popupStateFlow.resetReplayCache() }

    // The own address is sorted to the top
    private val addressComparator = Comparator<String> { address1, address2 ->
        when {
            // All other pairs compare equal, and sortedWith is stable, so they keep their server
            // order; for example [a, own, b] becomes [own, a, b].
            address1 == settingsRepository.ownAddress -> -1
            address2 == settingsRepository.ownAddress -> 1
            else -> 0
        }
    }

    /**
     * Loads required data
     */
    private suspend fun loadData() {
        // Runs before the service calls so they use the current session token and cookies.
        updateApiSettings()
        boxData.dokumailService.getAllowList().sortedWith(addressComparator).also {
            boxSettingState.value = BoxSettingState.Loaded(
                boxAddress = getBoxAddress(),
                allowedAddresses = it,
                onAddressDeleteRequested = { showDeleteDialog(it) },
                onAllowedAddressAdded = ::addAllowedAddress
            )
        }
    }

    /**
     * Loads required data in loading state
     */
    fun loadDataWithLoading() {
        // Setting Loading also hides the storage part, because the combined flow adds it only to
        // Loaded.
        boxSettingState.value = BoxSettingState.Loading
        launchSafe {
            // Both calls run in one coroutine, so loadData starts only after the storage refresh
            // returns.
            boxStorageSyncService.updateBoxStorageSettings()
            loadData()
        }
    }

    /**
     * Observe all unhandled exceptions and show an error popup for ErrorException
     */
    fun observeException() {
        launchSafe {
            // Each call to this method starts another collector, so repeated calls show one more
            // popup per error.
            exceptionService.exceptions.collect {
                if (it is ErrorException) {
                    popupStateFlow.emit(
                        PopupState.ErrorNavigation(
                            action = {
                                navigationService.navigate(NavigationRoutes.Settings)
                            }
                        )
                    )
                    inMemoryErrorRepository.visible = false
                }
            }
        }
    }

    private fun showDeleteDialog(address: String) {
        // Confirming the dialog deletes exactly the address that was captured here.
        popupStateFlow.tryEmit(
            PopupState.DeleteDialog(
                action = { deleteAllowedAddress(address) },
                address = address
            )
        )
    }

    /**
     * Sets the ApiSettings in the SteuerBox
     */
    private fun updateApiSettings() {
        // Only cookies for the configured server host are passed on.
        box.updateApi(
            handler.sessionToken,
            cookiesForHost(cookieManager, serverSettings.baseUrl.host)
        )
    }

    /**
     * Adds an allowed address
     *
     * @param address new address
     * @return success flag
     */
    private fun addAllowedAddress(address: String): Boolean {
        // The result is returned at once: true means the request was launched, not that the server
        // accepted the address.
        return if (isValidEmail(address)) {
            launchSafe {
                boxData.dokumailService.addAllowedAddress(address)
                loadData()
            }
            true
        } else {
            false
        }
    }

    private fun deleteAllowedAddress(address: String) {
        launchSafe {
            // Loading is set inside the coroutine, so the list stays visible until the coroutine
            // starts.
            boxSettingState.value = BoxSettingState.Loading
            boxData.dokumailService.deleteAllowedAddress(address)
            loadData()
        }
    }

    private suspend fun getBoxAddress(): String {
        // The first alias is used if its name is non-empty; otherwise the mailbox address is
        // returned as is, or an empty string when it is null.
        val addressPart = boxData.dokumailService.getAlias().firstOrNull()?.let {
            it.name?.takeIf { it.isNotEmpty() }
        } ?: return (boxData.dokumailService.getMailBoxAddress() ?: "")
        // Only an alias name gets the fixed domain appended.
        return "$addressPart@taxmail.example"
    }

}
