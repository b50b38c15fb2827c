/*
 * Contract the UI uses to observe bar, popup and navigation events and to report dialog changes,
 * bar dismissal and the login-and-save choice. AnonymousViewModel implements it.
 */
package de.priraria.steuerphone2020.feature.anonymous

import androidx.lifecycle.LiveData
import androidx.navigation.NavDirections

import de.priraria.steuerphone2020.global.model.BuhlNavigation

interface IAnonymousViewModel {
    val showBarLiveData: LiveData<Boolean>
    val showAnonymousPopupDialogLiveData: LiveData<Unit>
    val activityNavigationLifeData: LiveData<BuhlNavigation>
    val navigationSafeArgsLifeData: LiveData<NavDirections>

    fun onDialogChange()
    fun hideAnonymousBar()
    fun isAnonymous(): Boolean
    fun onLoginAndSaveTaxDeclarationClicked()
}
