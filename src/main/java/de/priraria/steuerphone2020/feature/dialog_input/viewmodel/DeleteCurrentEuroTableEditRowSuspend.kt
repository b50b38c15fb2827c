/*
 * Asks the repository to delete table rows for the server year, then posts the returned response
 * to the euro-table LiveData.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.DeleteTableRowsRequest

internal suspend fun DialogInputViewModel.deleteCurrentEuroTableEditRowSuspend(deleteTableRowsRequest: DeleteTableRowsRequest) {
    val euroTableFrontendDialogResponse =
        inputRepository.deleteTableRow(getServerYear(), deleteTableRowsRequest)
    postToEuroTableLiveData(euroTableFrontendDialogResponse, true)
}
