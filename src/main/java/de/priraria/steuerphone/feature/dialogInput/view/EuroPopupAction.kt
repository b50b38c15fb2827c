package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel

/** What the form's view model asks the form screen to show around a euro table entry. */
sealed class EuroPopupAction {
    class ShowDeleteVastPopup(val checkDialogModel: CheckDialogModel) : EuroPopupAction()
    class ShowPopup(val popupModel: PopupModel) : EuroPopupAction()
    class ShowScanPopup(val scanDialog: DialogFragment) : EuroPopupAction()

    /** Opens the new entry modal at the given date. */
    class ToggleNewEntryModal(val value: String?) : EuroPopupAction()
    object HideDialogInput : EuroPopupAction()
    object ShowDialogInput : EuroPopupAction()
    object SetInitialDate : EuroPopupAction()
    object Loading : EuroPopupAction()
    object NavigateToCheckDetail : EuroPopupAction()
}
