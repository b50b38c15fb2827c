/*
 * View-model contract for the v1 welcome screens: it exposes the current page as mutable live data
 * and steps forward or back through the pages.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.global.contract.IBaseViewModel

interface IV1WelcomeViewModel : IBaseViewModel {
    val pageLiveData: MutableLiveData<V1WelcomeFragment.Page>
    val v1Email: String?
    fun userHasAccount(): Boolean
    fun goForward()
    fun goBackwards()
    fun setShouldShowV1WelcomeScreenAgain(userSeeWelcomeScreen: Boolean)
}
