/*
 * Handles the two user actions of the plausibility sub-screen. Back goes to navigateBack from
 * BaseViewModel. An item click builds dialog-input directions and posts them as a NavigationEvent.
 * comingFrom comes per instance through the assisted Factory.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import qh.CoroutineDispatchers
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiValidationModel
import navigation.NavigationEvent
import session.SessionHandler2

class FilingPlausiSubViewModel @AssistedInject constructor(
    @Assisted private val comingFrom: FilingPlausiSubFragmentComingFrom,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2
) : BaseViewModel(dispatchers, sessionHandler) {

    fun onBackClicked() {
        navigateBack()
    }

    fun onItemClicked(model: FilingPlausiValidationModel) {
        // A model whose dialogPath is null causes no navigation at all.
        model.dialogPath?.let {
            val directions = FilingPlausiSubFragmentDirections.actionFilingPlausiSubFragmentToDialogInputFragment(
                dialogPath = it,
                parentDialogPath = it,
                dialogTitle = model.headline ?: "",
                comingFrom = if (comingFrom == FilingPlausiSubFragmentComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON)
                    ComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON else ComingFrom.FILING_PLAUSI,
                isAssessmentChecked = false,
                isAstCodeLinkVisible = false,
                useCache = false
            )
            navigationService.navigate(NavigationEvent.Navigate(directions))
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(comingFrom: FilingPlausiSubFragmentComingFrom): FilingPlausiSubViewModel
    }
}
