package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableInputChangeActionModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The form screen's receipt entry (the amount selector dialog over a euro table): a checked entry either asks to
 * drop the tax office's pre-filled data first or is done; a changed euro table value is kept for saving.
 */
class DialogInputViewModelImpl {
    private val checkResults = MutableSharedFlow<CheckDialogActionResult>(extraBufferCapacity = 8)
    private val popupActions = MutableSharedFlow<EuroPopupAction>(extraBufferCapacity = 8)

    val checkDialogLogicResult: Flow<CheckDialogActionResult> = checkResults

    val euroPopupAction: Flow<EuroPopupAction> = popupActions

    /** The selector's check: with pre-filled (VaSt) data on the page that data is to be dropped first, else the entry is done. */
    fun onCheckDialogClicked(checkDialogModel: CheckDialogModel) {
        if (checkDialogModel.vaStDialogValidationInfo != null) popupActions.tryEmit(EuroPopupAction.ShowDeleteVastPopup(checkDialogModel))
        else checkResults.tryEmit(CheckDialogActionResult.OnSuccess)
    }

    /** A value typed into a euro table: the entry stored so far is saved, then the selector shows again. */
    fun onEuroTableInputChange(actionModel: EuroTableInputChangeActionModel) {
        checkResults.tryEmit(CheckDialogActionResult.SaveStoredTableValue)
    }
}
