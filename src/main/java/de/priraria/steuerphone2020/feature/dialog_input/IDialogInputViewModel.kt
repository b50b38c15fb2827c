/*
 * Contract for the dialog-input screen's view model, extending IRefundViewModel. The view observes
 * LiveData streams for the dialog, operation mode, table editors, breadcrumbs, post edits, check
 * results, popups and navigation events. It reports user input back through onInputChange,
 * executeAction and the table-row and node methods. Navigation passes through checkDialog or
 * checkDialogOnly, handleCheckDialogResult for an already obtained CheckDialogResult_V_1_0, and
 * loadDialog or reloadDialog. currentDialogPath, initialDialogPath and
 * isForcedNavigationToOverview hold state shared between these calls. The session keep-alive timer
 * is started and cleared through its own pair of methods.
 */
package de.priraria.steuerphone2020.feature.dialog_input

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadPostEdit
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PostEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewInputModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationDirection
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel
import de.priraria.steuerphone2020.global.model.VaStDialogDeleteType_V_1_0
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0

interface IDialogInputViewModel : IRefundViewModel {

    fun getDialogLiveData(): LiveData<DialogInputModel>
    fun getDialogOperationModeLiveData(): LiveData<DialogOperationMode>
    fun getEuroTableInputChangeActionLiveData(): LiveData<EuroTableInputChangeActionModel>
    fun getEuroTableRowInputLiveData(): LiveData<EuroTableEditRowInputModel>
    fun getEuroTableEditLiveData(): LiveData<EuroTableEditInputOverViewModel>
    fun getBreadCrumbsLiveData(): LiveData<BreadcrumbModel>
    fun getPostEditLiveData(): LiveData<PostEditModel>
    /**
     * Unit-typed streams, such as this one and the Beleg and Steuer ones, carry only the fact that
     * an event happened.
     */
    fun getIgnorePlausiLiveData(): LiveData<Unit>
    fun getTableViewLiveData(): LiveData<TableViewInputModel>
    fun getCheckDialogLiveData(): LiveData<CheckDialogModel>
    fun getBelegAbrufLiveData(): LiveData<Unit>
    fun getSteuerAbrufLiveData(): LiveData<Unit>
    fun getErrorPopupLiveData(): LiveData<String>
    /**
     * Each value pairs the state to show with a callback that takes a String, the same callback
     * shape openActivationDialog accepts.
     */
    fun getActivationPopupLiveData(): LiveData<Pair<AstStateModel, (String) -> Unit>>

    /**
     * Nullable result, so callers must handle the case where no link comes back.
     */
    fun getHelpHttpLink(url: String): String?

    var initialDialogPath: String?
    val navigationEventRequestedLiveData: LiveData<DialogNavigationEventRequestedModel>

    /**
     * Non-null, unlike initialDialogPath, so readers need no null check.
     */
    var currentDialogPath: String

    /**
     * Only comingFrom is required. Every other parameter has a default, so a call can name just
     * the origin, and the optional callback receives the CheckDialogResult_V_1_0.
     */
    fun checkDialog(
        targetDialogPath: String? = null,
        navigationDirection: DialogNavigationDirection? = null,
        buttonId: BtnId? = null,
        comingFromBackPressed: Boolean = false,
        restoreScrollState: Boolean? = null,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean? = null,
        callback: ((checkDialogResult: CheckDialogResult_V_1_0) -> Unit)? = null
    )

    /**
     * Takes exactly the parameters and defaults of checkDialog, so call sites can switch between
     * the two without other changes.
     */
    fun checkDialogOnly(
        targetDialogPath: String? = null,
        navigationDirection: DialogNavigationDirection? = null,
        buttonId: BtnId? = null,
        comingFromBackPressed: Boolean = false,
        restoreScrollState: Boolean? = null,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean? = null,
        callback: ((checkDialogResult: CheckDialogResult_V_1_0) -> Unit)? = null
    )

    /**
     * Suspending, unlike checkDialog, so it must run in a coroutine. It takes a result already
     * obtained instead of a target path.
     */
    suspend fun handleCheckDialogResult(
        checkDialogResult: CheckDialogResult_V_1_0,
        comingFromBackPressed: Boolean,
        restoreScrollState: Boolean? = null,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean? = null
    )

    /**
     * targetDialogPath and restoreScrollState are required. redrawDialog is a nullable Boolean, so
     * null is a third value distinct from true and false.
     */
    fun loadDialog(
        targetDialogPath: String,
        refocusControl: Boolean = false,
        redrawDialog: Boolean? = null,
        restoreScrollState: Boolean,
        comingFromTableViewInput: Boolean = false
    )

    /**
     * Takes no path, unlike loadDialog, and both flags must be given.
     */
    fun reloadDialog(restoreState: Boolean, comingFromTableViewInput: Boolean)

    fun onScrollPositionChanged(scrollPosition: Int)

    fun goToDialogAfterCheckDialogOnUserInput(checkDialogModel: CheckDialogModel, goToError: Boolean)
    fun goToAdditionalTopics()

    /**
     * The table row, column and name are nullable with no default, so callers outside a table must
     * pass null explicitly. The three callbacks default to null.
     */
    fun onInputChange(
        baseControlModel: BaseControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext,
        onBoardingBackClickedAction: (() -> Unit)? = null,
        onBoardingNextClickedWhileEditingAction: (() -> Unit)? = null,
        selectableControlRequestsUpdateAction: (() -> Unit)? = null
    )

    /**
     * action is nullable and parameter defaults to null. The table position follows the same rules
     * as in onInputChange.
     */
    fun executeAction(
        action: String?,
        baseControlModel: BaseControlModel,
        parameter: Any? = null,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext,
    )

    fun openTableViewRow(tableView: String, rowIndex: Int, isStaticTable: Boolean)
    fun openEuroTableEditRow(
        euroTableName: String,
        rowIndex: Int,
        isStaticTable: Boolean
    )

    fun onPostEdit(control: String, withoutUndo: Boolean, userAnswer: UploadPostEdit.UserAnswer)

    /**
     * The caller supplies currentRowCount. The same shape is used for euro tables below.
     */
    fun addTableViewRow(tableView: String, currentRowCount: Int, isStaticTable: Boolean)
    fun addEuroTableEditRow(euroTableName: String, currentRowCount: Int, isStaticTable: Boolean)

    /**
     * Neither delete method takes a row index; the row they act on is not passed in.
     */
    fun deleteCurrentTableViewRow()
    fun deleteCurrentEuroTableEditRow()

    /**
     * Parameters mirror the repository's deleteNode minus the path. deleteType defaults to null
     * and comingFrom is required.
     */
    fun deleteCurrentNode(
        removeFromNavigation: Boolean,
        deleteType: VaStDialogDeleteType_V_1_0? = null,
        comingFrom: ComingFrom
    )

    fun navigateUpFromEuroTableRowInput()
    fun navigateUpFromEuroTableOverview()

    /**
     * Unlike onInputChange, this also receives oldValue, and its position parameters are named for
     * euro tables.
     */
    fun onEuroTableInputTypeChange(
        oldValue: Any?,
        baseControlModel: BaseControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null,
        euroTableRowIndex: Int?,
        euroTableColIndex: Int?,
        euroTableName: String?
    )

    /**
     * Takes only a flag, while the plausi variant also names the PlausiModel affected.
     */
    fun onCheckBoxIgnoreDUEClicked(isChecked: Boolean)
    fun onCheckBoxIgnorePlausiClicked(plausi: PlausiModel, isChecked: Boolean)

    fun callAllowedToClick(parameter: String, checkDialogModel: CheckDialogModel)
    /**
     * targetDialogPath defaults to null, so only the origin is required.
     */
    fun navigateToDialogOverView(
        comingFrom: ComingFrom,
        targetDialogPath: String? = null
    )

    /**
     * Set when the next navigation must go to the overview.
     */
    var isForcedNavigationToOverview: Boolean

    fun setOnGlobalSearchListener(globalSearchListener: () -> Unit)

    fun openActivationDialog(activationCallBack: (String) -> Unit)

    fun onVastTipExpanded(expanded: Boolean)
    fun goToDialogByUrl(url: String)

    /**
     * clearSessionKeepAliveTimer is the counterpart that stops what this starts.
     */
    fun startSessionKeepAliveTimer()
    fun clearSessionKeepAliveTimer()

}
