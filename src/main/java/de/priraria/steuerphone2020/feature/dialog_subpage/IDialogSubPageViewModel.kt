/*
 * Contract for a view model exposing a dialog list, header and toolbar title as LiveData, opening
 * a dialog by target and parent path, and handling item clicks, on top of the refund members.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel

interface IDialogSubPageViewModel : IRefundViewModel {

    val dialogListLiveData: LiveData<List<DialogModel>>
    val headerLiveData: LiveData<DialogModel>
    val toolbarTitleLiveData: LiveData<String>

    fun openDialog(
        targetDialogPath: String?,
        parentDialogPath: String?,
        dialogTitle: String?,
    )

    fun onItemClicked(dialogModel: DialogModel)
}
