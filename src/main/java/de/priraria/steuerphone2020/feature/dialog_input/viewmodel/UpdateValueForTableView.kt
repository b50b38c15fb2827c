/*
 * Saves one table view cell and rebuilds its table row from the dialog mapped out of the server's
 * answer. A postEdit result is published instead; otherwise the table mode and updated row are
 * posted, and a done click reloads the dialog with its state restored. The refund is updated in
 * both cases.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.TableViewUpdateValue
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadValue
import de.priraria.steuerphone2020.global.network.model.mapToPostEditModel

// update/save value for table view and fill tableViewLiveData with resulting updated row
suspend fun DialogInputViewModel.updateValueForTableViewSuspend(newValue: Any?, tableViewName: String, tableViewRowIndex: Int, tableViewColIndex: Int, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {

    val uploadResult = inputRepository.updateValue(getServerYear(), UploadValue(tableViewName, currentDialogPath, responseOnlyChanges = true, value = TableViewUpdateValue(newValue, tableViewColIndex, tableViewRowIndex, true)))
    uploadResult.postEdit?.let {
      postEditLiveData.postValue(it.mapToPostEditModel())
    } ?: run {
        // The last breadcrumb entry is passed on, or null without a breadcrumb; a present but
        // empty breadcrumb list makes last() throw.
        val dialog = mapDialog(uploadResult, false, null, false, uploadResult.breadcrumb?.last(), false)
        val done = dialogNavigationEventRequested != null && dialogNavigationEventRequested.tableViewDoneClicked

        dialog?.let {
            operationModeLiveData.postValue(DialogOperationMode.TABLE)
            tableViewLiveData.postValue(updateTableViewRow(tableViewName, tableViewRowIndex, dialog, focusControl = !done))
        }

        // The reload still runs when mapping yields no dialog and no row was posted.
        if (done) {
            reloadDialog(restoreState = true, comingFromTableViewInput = true)
        }
    }
    updateRefund()
}
