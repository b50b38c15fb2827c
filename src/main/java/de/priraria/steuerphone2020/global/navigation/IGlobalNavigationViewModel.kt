/*
 * Contract between the navigation view and its view model: the view reports user actions through
 * the on… methods and observes the LiveData getters for results, including safe-args NavDirections
 * for navigation.
 */
package de.priraria.steuerphone2020.global.navigation

import androidx.lifecycle.LiveData
import androidx.navigation.NavDirections

import de.priraria.steuerphone2020.global.navigation.model.GlobalNavigationModel

interface IGlobalNavigationViewModel {
    fun onNavigationLinkClicked(link: NavigationLink)
    fun onVisible()
    fun getNavigationModelLogoutLiveData(): LiveData<Unit>
    fun getNavigationAbrufLiveData(): LiveData<Unit>
    fun getNavigationModelLiveData(): LiveData<GlobalNavigationModel>
    fun getTaxValueLiVeData(): LiveData<Double>
    fun onTouchIdSwitched(isEnabled: Boolean)
    fun getBiometricStateLiveData(): LiveData<BiometricState>
    fun getBuyButtonLifeData(): LiveData<Boolean>
    fun getSteuerBoxBankingEnabledLiveData(): LiveData<Boolean>
    fun getSteuerBoxBankingLiveData(): LiveData<Unit>
    fun onBuyButtonClicked()
    fun onSteuerBoxBankingClicked()
    fun onLogoutConfirmed()
    val safeArgsNavigationLiveData: LiveData<NavDirections>

    /**
     * Menu links passed to onNavigationLinkClicked. GlobalNavigationViewModel handles each one in
     * its own branch.
     */
    enum class NavigationLink {
        START,
        ABRUF,
        LOGOUT
    }
}
