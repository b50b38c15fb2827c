/*
 * Sends a control's action for the server year and routes the response. A response carrying
 * postEdit posts only that postEdit. Otherwise, normal or untyped dialogs are merged into the
 * current dialog, and both euro-table edit types go to the euro-table LiveData. Any other type is
 * ignored, and the refund is refreshed in every case without postEdit.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_action.ExecuteAction
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.global.network.model.mapToPostEditModel

internal suspend fun DialogInputViewModel.executeActionSuspend(
    baseControlModel: BaseControlModel,
    action: String,
    parameter: Any?
) {
    // The backend identifies the control by its name together with currentDialogPath.
    val frontendDialogResponse = inputRepository.executeAction(
        getServerYear(),
        ExecuteAction(
            baseControlModel.name,
            currentDialogPath,
            parameter = parameter,
            action = action
        )
    )

    val postEdit = frontendDialogResponse.postEdit
    if (postEdit != null) {
        postEditLiveData.postValue(postEdit.mapToPostEditModel())
    } else {
        when (frontendDialogResponse.dialogType) {
            // A missing dialog type is handled like a normal dialog
            null,
            DialogType.NORMAL -> {
                // The current LiveData value can still be null if no dialog has been posted yet.
                val model = updateDialog(
                    frontendDialogResponse,
                    dialogLiveData.value
                )
                postToDialogLiveData(model)

                // This is a substring match, so any action name containing freischalten also shows
                // the activation popup, with a no-op callback.
                if (action.contains("freischalten")) {
                    activationPopupLiveData.postValue(Pair(AstStateModel(AstState.AST_RECORDS_ACTIVATED), { _: String -> }))
                }
            }
            DialogType.EURO_TABLE_EDIT,
            DialogType.EURO_TABLE_EDIT_FK -> {
                postToEuroTableLiveData(frontendDialogResponse, true)
            }
            else -> {}
        }
        updateRefund()
    }
}
