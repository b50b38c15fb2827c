/*
 * Contract for the two-factor screen's view model: sends a ticket and code, and publishes error
 * codes.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.global.contract.IBaseViewModel

interface ITwoFAViewModel : IBaseViewModel {
    fun onTwoFALoginClicked(buhlTicket: String, code: String)
    val errorLiveData: LiveData<String>
}
