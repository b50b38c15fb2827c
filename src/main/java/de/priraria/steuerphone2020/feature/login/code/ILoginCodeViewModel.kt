/*
 * Contract between the login code screen and its view model: the screen observes page states
 * through LiveData and reports user actions through these callbacks.
 */
package de.priraria.steuerphone2020.feature.login.code

import androidx.lifecycle.LiveData

interface ILoginCodeViewModel {
    enum class PAGE_STATE {
        START, START_CODE_EMPTY, START_CODE_INVALID, START_CODE_NO_MORE_ATTEMPTS, CONFIRMED, CONFIRMED_WITHOUT_CODE
    }

    val pageStateLiveData: LiveData<PAGE_STATE>
    fun onConfirmClicked(email: String?, code: String, )
    fun onNextClicked(email: String?)
    fun onSendNewCodeClicked(email: String?)
    fun onChangeEmailClicked()
}
