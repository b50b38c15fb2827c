/*
 * Close, next and back callbacks, plus a Boolean close signal for the view to observe.
 */
package de.priraria.steuerphone2020.feature.belegabruf

import androidx.lifecycle.LiveData

interface IBelegabrufViewModel {
    val closeLiveData: LiveData<Boolean>

    fun onCloseClicked()
    fun onNextClicked()
    fun onBackClicked()
}
