/*
 * Describes the overview screen as either loading or loaded. The loaded state bundles the cards,
 * carousel, header, an optional assessment-button action, the deadline and a scroll-saving
 * callback.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import de.priraria.core.network.api.modules.filing.entities.Deadline
import de.priraria.steuerphone.feature.dialogInput.model.CarouselCardModel
import assessment.FilingInfo
import tj.ActionIds

sealed interface DialogOverviewViewState {
    data object Loading : DialogOverviewViewState
    /**
     * onSaveState is part of data-class equality, so states holding different lambda instances
     * compare unequal.
     */
    data class UIData(
        val dialogOverviewList: List<DialogOverviewCardModel>,
        val carouselList: List<CarouselCardModel>,
        val headerModel: DialogOverviewHeaderState,
        val retrieveAssessmentButton: ActionIds?,
        val scrollState: DialogOverviewScrollState,
        val deadline: Deadline? = null,
        val onSaveState: (DialogOverviewScrollState) -> Unit,
        val filingInfo: FilingInfo = FilingInfo(),
        val abrufTitle: String = "",
        val abrufText: String = "",
    ) : DialogOverviewViewState
 }
