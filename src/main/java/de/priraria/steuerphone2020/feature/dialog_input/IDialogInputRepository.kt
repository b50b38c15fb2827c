/*
 * Defines the data access for dialog input. Suspend calls, each keyed by serverYear, load a dialog
 * by path, upload values, run actions, delete nodes or table rows, ignore plausis, post edits, end
 * automatic VaSt and keep the session alive. updateValue, deleteTableRow, executeAction and
 * postEdit return the same DialogResult_V_1_0 type that getDialogResult loads. Two non-suspending
 * methods store dialog paths.
 */
package de.priraria.steuerphone2020.feature.dialog_input

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_action.ExecuteAction
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ClearDialogResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.DeleteTableRowsRequest
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.IgnorePlausisRequestBody
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadPostEdit
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadValue
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogPathModel
import de.priraria.steuerphone2020.global.model.VaStDialogDeleteType_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

interface IDialogInputRepository {

    suspend fun getDialogResult(
        serverYear: Int,
        dialogPath: String
    ): DialogResult_V_1_0

    suspend fun updateValue(
        serverYear: Int,
        value: UploadValue
    ): DialogResult_V_1_0

    /**
     * Returns a ClearDialogResult rather than a dialog. deleteType may be null.
     */
    suspend fun deleteNode(
        serverYear: Int,
        dialogPath: String,
        removeFromNavigation: Boolean,
        deleteType: VaStDialogDeleteType_V_1_0?
    ): ClearDialogResult

    suspend fun deleteTableRow(
        serverYear: Int,
        deleteTableRowsRequest: DeleteTableRowsRequest
    ): DialogResult_V_1_0

    suspend fun executeAction(
        serverYear: Int,
        value: ExecuteAction
    ): DialogResult_V_1_0

    suspend fun getServiceNaviNodes(
        serverYear: Int,
        group: ServiceDialogGroup
    ): List<NavigationByPathResult_V_1_0>

    /**
     * Returns a generic ResultResponse_V_1_0, not a dialog.
     */
    suspend fun setIgnorePlausi(
        serverYear: Int,
        plausisToBeIgnored: IgnorePlausisRequestBody
    ): ResultResponse_V_1_0

    suspend fun postEdit(
        serverYear: Int,
        postEdit: UploadPostEdit
    ): DialogResult_V_1_0

    /**
     * Not suspending, and keyed by tax declaration id.
     */
    fun saveCurrentDialogPath(taxDeclarationId: String, dialog: DialogPathModel)

    /**
     * Returns nothing, so the caller only learns that the call completed.
     */
    suspend fun sessionKeepAlive(
        serverYear: Int
    )

    suspend fun finishAutomaticVast(
        serverYear: Int,
        acceptChanges: Boolean
    )

    /**
     * Not suspending and takes only a path, unlike saveCurrentDialogPath, which also needs a tax
     * declaration id.
     */
    fun saveLastDialogPathForAnonymousMode(dialogPath: String)
}
