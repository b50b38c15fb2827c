/*
 * Contract between the biometric opt-in screen and its view model: button callbacks go in, and a
 * prompt trigger comes out.
 */
package de.priraria.steuerphone2020.feature.login.biometric

import androidx.lifecycle.LiveData

interface ILoginBiometricViewModel {

    val showBiometricLiveData: LiveData<Boolean>

    fun onLaterClicked()
    fun onActivateClicked()
    fun onBiometricConfirmed()

}
