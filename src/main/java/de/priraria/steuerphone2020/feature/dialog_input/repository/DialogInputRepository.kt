/*
 * Gives the dialog input feature one entry point by passing each call unchanged to a single
 * collaborator: the dialog, navigation, session or VaSt network service, or the last-dialog
 * preferences store. Network calls are suspend functions and return the service's result directly.
 * The two preference saves are plain synchronous calls. The class keeps no state beyond its
 * injected collaborators, so callers decide the order of calls.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository

import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_action.ExecuteAction
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ClearDialogResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.DeleteTableRowsRequest
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.IgnorePlausisRequestBody
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadPostEdit
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadValue
import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogPathModel
import de.priraria.steuerphone2020.global.model.VaStDialogDeleteType_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

/**
 * Every collaborator comes in through the constructor and is held read-only; no method reassigns
 * or caches it.
 */
class DialogInputRepository(
    private val dialogService: DialogService_V_1_0,
    private val lastDialogPreferences: LastDialogPreferences,
    private val sessionDataService: SessionDataService_V_1_0,
    private val navigationService: NavigationService_V_1_0,
    private val vastService: VastService_V_1_0
) : IDialogInputRepository {

    /**
     * serverYear is passed straight through on every network call here; nothing in this class
     * checks or changes it.
     */
    override suspend fun getDialogResult(
        serverYear: Int,
        dialogPath: String
    ): DialogResult_V_1_0 {
        return dialogService.getDialog(serverYear, dialogPath)
    }

    /**
     * Value updates, actions, post edits and row deletions all answer with DialogResult_V_1_0, so
     * callers handle their responses with one result type.
     */
    override suspend fun updateValue(
        serverYear: Int,
        value: UploadValue
    ): DialogResult_V_1_0 {
        return dialogService.updateValue(serverYear, value)
    }

    override suspend fun executeAction(
        serverYear: Int,
        value: ExecuteAction
    ): DialogResult_V_1_0 {
        return dialogService.executeAction(serverYear, value)
    }

    override suspend fun postEdit(
        serverYear: Int,
        postEdit: UploadPostEdit
    ): DialogResult_V_1_0 {
        return dialogService.postEdit(serverYear, postEdit)
    }

    /**
     * The singular method name maps onto the service's deleteTableRows; the request object decides
     * which rows are affected.
     */
    override suspend fun deleteTableRow(
        serverYear: Int,
        deleteTableRowsRequest: DeleteTableRowsRequest
    ): DialogResult_V_1_0 {
        return dialogService.deleteTableRows(serverYear, deleteTableRowsRequest)
    }

    /**
     * Unlike the dialog-changing calls, this returns a generic ResultResponse_V_1_0 rather than a
     * new DialogResult_V_1_0.
     */
    override suspend fun setIgnorePlausi(
        serverYear: Int,
        plausisToBeIgnored: IgnorePlausisRequestBody
    ): ResultResponse_V_1_0 {
        return dialogService.ignorePlausis(serverYear, plausisToBeIgnored)
    }

    /**
     * Only deleteType and removeFromNavigation come from the caller, and a null deleteType is
     * passed on as null. targetIsPreviousDialogFromStack is always sent as false.
     */
    override suspend fun deleteNode(
        serverYear: Int,
        dialogPath: String,
        removeFromNavigation: Boolean,
        deleteType: VaStDialogDeleteType_V_1_0?
    ): ClearDialogResult {
        // The node leaves the navigation only when the user ticked the checkbox.
        return dialogService.clearNode(
            serverYear,
            dialogPath,
            vaStDialogDeleteType = deleteType,
            removeFromNavigation = removeFromNavigation,
            targetIsPreviousDialogFromStack = false
        )
    }

    override suspend fun getServiceNaviNodes(
        serverYear: Int,
        group: ServiceDialogGroup
    ): List<NavigationByPathResult_V_1_0> {
        return navigationService.getServiceNaviNodes(serverYear, group)
    }

    /**
     * The dialog is stored under taxDeclarationId, so each declaration keeps its own last dialog;
     * this call does not suspend.
     */
    override fun saveCurrentDialogPath(taxDeclarationId: String, dialog: DialogPathModel) {
        lastDialogPreferences.saveLastDialog(taxDeclarationId, dialog)
    }

    /**
     * Anonymous mode stores only the path string, with no declaration id to key it.
     */
    override fun saveLastDialogPathForAnonymousMode(dialogPath: String) {
        lastDialogPreferences.saveLastDialogPathForAnonymousMode(dialogPath)
    }

    /**
     * There is no try/catch, so any exception from the service propagates to the caller.
     */
    override suspend fun sessionKeepAlive(serverYear: Int) {
        sessionDataService.sessionKeepAlive(serverYear)
    }

    /**
     * acceptChanges is forwarded unchanged, and this method returns Unit whatever the service
     * answers.
     */
    override suspend fun finishAutomaticVast(serverYear: Int, acceptChanges: Boolean) {
        vastService.finishAutomaticVast(serverYear, acceptChanges)
    }
}
