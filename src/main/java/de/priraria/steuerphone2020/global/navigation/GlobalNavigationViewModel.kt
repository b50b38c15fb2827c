/*
 * Backs the global navigation menu: the view calls the on… methods, and the view model answers by
 * posting to LiveData that the view observes, mostly as one-shot signals. At construction it posts
 * the initial biometric state and whether the SteuerBox/banking entry is shown. It reads the
 * shared taxDeclarationStateRepository in onVisible to fetch the tax amount, and clears it in
 * onLogoutConfirmed. Logout takes two steps: the LOGOUT link only signals the view, and the state
 * is cleared only when the view later calls onLogoutConfirmed.
 */
package de.priraria.steuerphone2020.global.navigation

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.navigation.model.GlobalNavigationModel
import de.priraria.steuerphone2020.global.navigation.model.IGlobalNavigationRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ISteuerBoxBankingRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class GlobalNavigationViewModel(
    private val navigationRepository: IGlobalNavigationRepository,
    steuerBoxBankingRepository: ISteuerBoxBankingRepository,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IGlobalNavigationViewModel {

    private val navigationModelLiveData = MutableLiveData<GlobalNavigationModel>()

    /**
     * The Unit-typed LiveData fields act as events: posting the value is the whole message, and it
     * carries no data.
     */
    private val navigationModelLogoutLiveData = MutableLiveData<Unit>()

    private val biometricStateLiveData = MutableLiveData<BiometricState>()

    private val navigationAbrufLiveData = MutableLiveData<Unit>()

    private val taxValueLiveData = MutableLiveData<Double>()

    private val buyButtonLiveData = MutableLiveData<Boolean>()

    private val steuerBoxBankingEnabledLiveData = MutableLiveData<Boolean>()

    private val steuerBoxBankingLiveData = MutableLiveData<Unit>()

    override fun getNavigationModelLiveData() = navigationModelLiveData
    override fun getTaxValueLiVeData() = taxValueLiveData
    override fun getBiometricStateLiveData() = biometricStateLiveData
    override fun getBuyButtonLifeData() = buyButtonLiveData
    override fun getSteuerBoxBankingEnabledLiveData() = steuerBoxBankingEnabledLiveData
    override fun getSteuerBoxBankingLiveData() = steuerBoxBankingLiveData
    override fun getNavigationModelLogoutLiveData() = navigationModelLogoutLiveData
    override fun getNavigationAbrufLiveData() = navigationAbrufLiveData

    /**
     * Posts the Ignoring variants rather than On or Off as the starting value. Disabled wins
     * whenever biometrics are not possible, whatever isBiometricEnabled returns.
     */
    init {
        if (navigationRepository.isBiometricPossible()) {
            if (navigationRepository.isBiometricEnabled()) {
                biometricStateLiveData.postValue(BiometricState.OnIgnoring)
            } else {
                biometricStateLiveData.postValue(BiometricState.OffIgnoring)
            }
        } else {
            biometricStateLiveData.postValue(BiometricState.Disabled)
        }
        // True if either feature is enabled. For example, banking off and SteuerBox on still gives
        // true.
        steuerBoxBankingEnabledLiveData.postValue(
            steuerBoxBankingRepository.isBankingEnabled() || steuerBoxBankingRepository.isSteuerBoxEnabled()
        )
    }

    /**
     * START emits a navigation action that clears the back stack to the declarations overview.
     * ABRUF and LOGOUT only signal the view, which decides what follows.
     */
    override fun onNavigationLinkClicked(link: IGlobalNavigationViewModel.NavigationLink) {
        when (link) {
            IGlobalNavigationViewModel.NavigationLink.START -> {
                navigationModelLiveData.postValue(
                    prepareNavigationForTaxDeclarationsOverView()
                )
            }
            IGlobalNavigationViewModel.NavigationLink.ABRUF -> {
                navigationAbrufLiveData.postValue(Unit)
            }
            IGlobalNavigationViewModel.NavigationLink.LOGOUT -> {
                onNavigationLinkLogoutClicked()
            }
        }
    }

    override fun onVisible() {
        launchSafe {
            // Nothing is posted when there is no state or its id is null or empty, so
            // taxValueLiveData keeps its previous value.
            taxDeclarationStateRepository.taxDeclarationState?.let {
                if (it.taxDeclarationId.isNullOrEmpty()) return@launchSafe
                // A null taxAmount is shown as 0.0.
                val taxValueAmount = navigationRepository.getTaxValue().taxAmount?.toDouble() ?: 0.0
                taxValueLiveData.postValue(taxValueAmount)
            }
        }
    }

    /**
     * Only saves the choice. biometricStateLiveData is not updated here.
     */
    override fun onTouchIdSwitched(isEnabled: Boolean) {
        navigationRepository.setBiometricEnabled(isEnabled)
    }

    override fun onBuyButtonClicked() {
        // Always posts true, and nothing in this class posts false, so the value marks a click
        // rather than a toggle.
        buyButtonLiveData.postValue(true)
    }

    override fun onSteuerBoxBankingClicked() {
        steuerBoxBankingLiveData.postValue(Unit)
    }

    override fun onLogoutConfirmed() {
        // After this, onVisible returns early, so the tax value is no longer refreshed.
        taxDeclarationStateRepository.taxDeclarationState = null
    }

    private fun prepareNavigationForTaxDeclarationsOverView(): GlobalNavigationModel {
        return GlobalNavigationModel(
            actionId = R.id.action_taxDeclarationsOverviewFragment_clear_backStack
        )
    }

    private fun onNavigationLinkLogoutClicked() {
        navigationModelLogoutLiveData.postValue(Unit)
    }
}
