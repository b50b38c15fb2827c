/*
 * Turns global menu selections into LiveData events that the UI observes, and holds menu-related
 * state. handleLink maps a GlobalNavigationItem to its event. resetSession wipes per-session data
 * from the injected repositories, services and purchase manager, and onVisible refreshes whether
 * the session is active. The remaining members read settings, banking availability and crash-test
 * flags. premiumState starts collecting the purchase manager's state into a LiveData.
 */
package de.priraria.steuerphone.global.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import banking.SteuerBoxBankingRepository
import cache.CacheRepository
import dialogdata.DialogRepository
import domain.DeclarationRepository
import mainpage.MainPageInfoService
import repository.BookmarkRepository
import vast.VastService
import qh.CoroutineDispatchers
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService
import de.priraria.feature.base.BaseViewModel
import purchase.PurchaseManager
import session.SessionHandler
import settings.CommonSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import refund.RefundService as TaxSavingRepository

@HiltViewModel
class GlobalNavigationViewModel @Inject constructor(
    private val steuerBoxBankingRepository: SteuerBoxBankingRepository,
    private val cacheRepository: CacheRepository,
    private val taxSavingRepository: TaxSavingRepository,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val filingInfoService: IFilingInfoService,
    private val purchaseManager: PurchaseManager,
    private val declarationRepository: DeclarationRepository,
    private val dialogRepository: DialogRepository,
    private val bookmarkRepository: BookmarkRepository,
    private val vastService: VastService,
    private val mainPageInfoService: MainPageInfoService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Unit-valued LiveData work as signals: each assignment of Unit notifies active observers even
     * though the value never changes, and setting value must happen on the main thread.
     */
    val logoutEvent = MutableLiveData<Unit>()
    val retrievalEvent = MutableLiveData<Unit>()
    val postboxEvent = MutableLiveData<Unit>()
    val bookmarksEvent = MutableLiveData<Unit>()
    val settingsEvent = MutableLiveData<Unit>()
    /**
     * Only ever set to true in this class; nothing here sets it back.
     */
    val showDialogEvent = MutableLiveData<Boolean>()
    /**
     * Written only by onVisible, and only while a declaration with a non-empty id is loaded.
     */
    val sessionActiveState = MutableLiveData<Boolean>()
    val dialogEvent = MutableLiveData<Unit>()
    val legacyYearState = MutableLiveData<Boolean>()

    private fun notifyLogout() {
        logoutEvent.value = Unit
    }

    private fun notifyPostbox() {
        postboxEvent.value = Unit
    }

    private fun notifyBookmarks() {
        bookmarksEvent.value = Unit
    }


    private fun notifySettings() {
        settingsEvent.value = Unit
    }

    /**
     * Sets the declaration state to null first, then clears each repository, service and stored
     * purchase; it does not send the logout event itself.
     */
    fun resetSession() {
        taxDeclarationStateRepository.setState(null)
        declarationRepository.clear()
        dialogRepository.reset()
        bookmarkRepository.clear()
        vastService.clear()
        mainPageInfoService.reset()
        taxSavingRepository.reset()
        cacheRepository.clear()
        filingInfoService.reset()
        purchaseManager.clearPurchases()
    }

    /**
     * ABRUF sets retrievalEvent directly while the others go through the notify helpers; any item
     * not listed falls into else and emits nothing.
     */
    fun handleLink(link: GlobalNavigationItem) {
        when (link) {
            GlobalNavigationItem.ABRUF -> {
                retrievalEvent.value = Unit
            }

            GlobalNavigationItem.LOGOUT -> {
                notifyLogout()
            }

            GlobalNavigationItem.POSTBOX -> {
                notifyPostbox()
            }

            GlobalNavigationItem.BOOKMARKS -> {
                notifyBookmarks()
            }

            GlobalNavigationItem.SETTINGS -> {
                notifySettings()
            }

            else -> {
            }
        }
    }

    // true unless the current declaration is for the year 2019
    fun updateLegacyYearState() {
        // With no declaration state or no year the comparison is null != 2019, so the value is
        // true in that case as well.
        legacyYearState.value = taxDeclarationStateRepository.taxDeclarationState?.year != 2019
    }

    fun onVisible() {
        launchSafe({
            // With no declaration state, or with an id that is null or empty, sessionActiveState
            // keeps its previous value.
            taxDeclarationStateRepository.taxDeclarationState?.let {
                if (it.taxDeclarationId?.isNotEmpty() == true) {
                    sessionActiveState.value = sessionHandler.isSessionActive()
                }
            }
        })
    }

    fun isBankingAvailable(): Boolean {
        return steuerBoxBankingRepository.isAvailable()
    }

    fun hasCommonSettings(): Boolean {
        return commonSettingsRepository.hasSettings()
    }

    fun emitDialogEvent() {
        dialogEvent.value = Unit
    }

    fun emitShowDialog() {
        showDialogEvent.value = true
    }

    fun isCrashTestEnabled(): Boolean = commonSettingsRepository.shouldCrash()

    /**
     * Written only by the collector that premiumState launches.
     */
    private val premium = MutableLiveData<Boolean>()
    private val sidebar = MutableLiveData<Unit>()
    private val backInfo = MutableLiveData<Unit>()
    private val newEntry = MutableLiveData<Unit>()

    /** Whether the open tax year is bought (the menu then hides its buy entry). */
    fun premiumState(): LiveData<Boolean> {
        // Each call starts another collector in viewModelScope, and these run until the view model
        // is cleared.
        viewModelScope.launch {
            // Any state that is not Loaded yields false; Loaded with isPurchased true yields true,
            // and Loaded with isPurchased false yields false.
            purchaseManager.state.collect { premium.value = (it as? PurchaseManager.State.Loaded)?.isPurchased == true }
        }
        return premium
    }

    /** The menu's entries, in the order it shows them. */
    fun navigationItems(): List<GlobalNavigationItem> = GlobalNavigationItem.values().toList()

    /** The box side bar was asked for from the menu. */
    fun sidebarEvent(): LiveData<Unit> = sidebar

    /** The explanation of the back button was asked for. */
    fun backInfoEvent(): LiveData<Unit> = backInfo

    /** A new entry was asked for from the menu. */
    fun newEntryEvent(): LiveData<Unit> = newEntry
}
