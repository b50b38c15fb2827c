/*
 * Deletes table rows through the repository for the server year, then maps the returned model into
 * a dialog and posts it.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.DeleteTableRowsRequest

internal suspend fun DialogInputViewModel.deleteCurrentTableViewRowSuspend(deleteTableRowsRequest: DeleteTableRowsRequest) {
    val model = inputRepository.deleteTableRow(getServerYear(), deleteTableRowsRequest)
    // The last breadcrumb entry is passed when breadcrumbs exist; a null breadcrumb list passes
    // null, while an empty one makes last() throw.
    postToDialogLiveData(
        mapDialog(
            model,
            false,
            true,
            true,
            model.breadcrumb?.last(),
            true
        )
    )
}
