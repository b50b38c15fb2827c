package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.NavigationEvent
import navigation.NavigationRequest
import navigation.NavigationService
import navigation.NavigationTarget
import javax.inject.Inject

/**
 * The activity's navigation shared by its form screens: the check result whose details a form
 * screen asks to open ([checkDetailModel]), opened as a deep link into the main screen at the
 * form page the check names.
 */
@HiltViewModel
class NavigationViewModel @Inject constructor(
    val navigationService: NavigationService,
) : ViewModel() {

    val checkDetailModel = MutableStateFlow<CheckDialogModel?>(null)

    /** Without a model or a page to go to nothing happens. */
    fun navigateDeepLink(checkDetailModel: CheckDialogModel?) {
        val path = checkDetailModel?.targetDialogPath ?: checkDetailModel?.errorDialogPath ?: return
        navigationService.navigate(
            NavigationEvent.Navigate(NavigationRequest(NavigationTarget.MAIN, nextDialogPath = path))
        )
    }
}
