package state

import models.DialogAssessmentModel

/** The tax office's assessment atop the overview: retrieved ([header]), its retrieval failed, or not retrieved yet. */
sealed interface OverviewHeaderState {
    data class OverviewHeaderLoaded(val header: DialogAssessmentModel) : OverviewHeaderState

    object OverviewHeaderError : OverviewHeaderState

    object OverviewHeaderNotLoaded : OverviewHeaderState
}
