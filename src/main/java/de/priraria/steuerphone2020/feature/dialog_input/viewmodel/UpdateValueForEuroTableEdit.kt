/*
 * Saves one euro table cell, addressed by table name, row and column, and shows the row rebuilt
 * from the server's answer. A postEdit result is published instead of the row; otherwise the row
 * input mode is posted before the row, and a done click finishes the edit afterwards. The refund
 * is updated either way.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.EuroTableUpdateValue
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadValue
import de.priraria.steuerphone2020.global.network.model.mapToPostEditModel

// update/save value for euro table edit and fill euroTableRowInputLiveData with resulting updated row
suspend fun DialogInputViewModel.updateValueForEuroTableEditSuspend(newValue: Any?, euroTableName: String, euroTableRowIndex: Int, euroTableColIndex: Int, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {
    val uploadResult = inputRepository.updateValue(getServerYear(), UploadValue(euroTableName, currentDialogPath, responseOnlyChanges = true, value = EuroTableUpdateValue(newValue, euroTableColIndex, euroTableRowIndex, true)))
    uploadResult.postEdit?.let {
      postEditLiveData.postValue(it.mapToPostEditModel())
    } ?: run {
        // A missing navigation event counts as not done, so the rebuilt row then asks for control
        // focus.
        val done = dialogNavigationEventRequested != null && dialogNavigationEventRequested.euroTableEditDoneClicked

        operationModeLiveData.postValue(DialogOperationMode.EURO_TABLE_ROW_INPUT)
        euroTableRowInputLiveData.postValue(updateEuroTableEditRow(euroTableRowIndex, uploadResult, focusControl = !done))

        if (done) {
            onEuroTableEditDoneClicked()
        }
    }
    updateRefund()
}
