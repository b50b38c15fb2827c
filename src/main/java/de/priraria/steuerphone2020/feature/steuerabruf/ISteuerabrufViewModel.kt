/*
 * Defines what a view observes through LiveData: close requests, data for opening a dialog, a
 * progress flag, a welcome signal and a nullable setup result. It also declares the click and
 * status handlers that drive those streams.
 */
package de.priraria.steuerphone2020.feature.steuerabruf

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.steuerabruf.model.AbrufInitData
import de.priraria.steuerphone2020.feature.steuerabruf.model.SteuerAbrufResult

interface ISteuerabrufViewModel {

    val closeLiveData: LiveData<Boolean>
    val startAbrufDialogLiveData: LiveData<AbrufInitData>
    val progressAnimLiveData: LiveData<Boolean>
    val welcomePageLiveData: LiveData<Unit>
    val setupSuccessLiveData: LiveData<SteuerAbrufResult?>

    fun onStartSteuerabrufClicked()
    fun onNextClicked()
    fun onCloseClicked()
    fun checkSteuerAbrufStatus()
    fun onBackClicked()

}
