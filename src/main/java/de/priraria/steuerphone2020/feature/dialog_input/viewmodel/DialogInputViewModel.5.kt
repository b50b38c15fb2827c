package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogType
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.blocks
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.editingState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadPostEdit
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel

class DialogInputViewModel(
    private val inputRepository: IDialogInputRepository
) :
    RefundViewModel(),
    IDialogInputViewModel {

    private val operationModeLiveData = MutableLiveData<DialogOperationMode>()
    private val dialogLiveData = MutableLiveData<DialogInputModel>()
    private val navigationEventRequestedLiveData = MutableLiveData<DialogNavigationEventRequestedModel>()

    override fun onPostEdit(control: String, withoutUndo: Boolean, userAnswer: UploadPostEdit.UserAnswer) {
        launchSafeWithLoading({
            val uploadPostEdit = UploadPostEdit(
                control = control,
                withoutUndo = withoutUndo,
                dialogPath = getCurrentDialogPath(),
                userAnswer = userAnswer
            )
            val dialogResult = inputRepository.postEdit(getServerYear(), uploadPostEdit)
            when (dialogResult.dialogType) {
                // A result without a dialog type is shown as a normal dialog; any other type
                // leaves the screen unchanged.
                DialogType.NORMAL, null -> {
                    postToDialogLiveData(mapDialog(dialogResult, true, true, false, dialogResult.breadcrumb?.last(), false))
                }
                DialogType.EURO_TABLE_EDIT, DialogType.EURO_TABLE_EDIT_FK -> {
                    postToEuroTableLiveData(dialogResult, true)
                }
                else -> {

                }
            }
        }, showProgressDialog = false)
    }

    private fun postToEuroTableLiveData(dialogResult: DialogResult_V_1_0, restoreScrollState: Boolean) {
        val euroTableEditModel = getEuroTableModelFromDialogResult(dialogResult)
        // When no euro table block is found nothing is posted and the operation mode stays as it
        // was.
        if (euroTableEditModel != null) {
            openEuroTableEditOverView(euroTableEditModel, restoreScrollState, dialogResult.editingState)
        }
    }

    private fun getEuroTableModelFromDialogResult(dialogResult: DialogResult_V_1_0): EuroTableEditModel? {
        // The first block that maps to a euro table wins; a result with no layout or no matching
        // block yields null.
        dialogResult.layout?.paragraphs?.forEach { paragraph ->
            paragraph.blocks.forEach { block ->
                val euroTableEditModel = mapEuroTableEditModelFromBlock(
                    paragraph.index!!,
                    block,
                    dialogResult.breadcrumb?.last()
                )
                if (euroTableEditModel != null)
                    return euroTableEditModel
            }
        }
        return null
    }

    private fun postToDialogLiveData(dialogInputModel: DialogInputModel) {
        // The mode is posted before the dialog so observers already see REGULAR when the new
        // dialog arrives.
        operationModeLiveData.postValue(DialogOperationMode.REGULAR)
        dialogLiveData.postValue(dialogInputModel)
    }

    private suspend fun goToDialogAfterCheckDialog(
        checkDialogModel: CheckDialogModel,
        goToError: Boolean,
        restoreScrollState: Boolean
    ) {
        // An error jump uses the error path; otherwise the regular target path is loaded.
        val targetDialogPath = if (goToError) checkDialogModel.errorDialogPath else checkDialogModel.targetDialogPath
        // Focus is restored only when the target is the dialog already shown, e.g. an error that
        // points back to the current page.
        val refocus =
            targetDialogPath == getCurrentDialogPath() // if error dialog has path of current dialog re-focus control
        val dialogResult = inputRepository.getDialogResult(getServerYear(), targetDialogPath!!)
        onNewDialogLoaded(
            dialogResult,
            refocus,
            true,
            restoreScrollState,
            false
        )
    }

    // a general function that can determine which action needs to be triggered
    private fun updateValueForControl(
        uploadValue: Any?,
        baseControlModel: BaseControlModel,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        controlContext: ControlContext,
        onBoardingBackClickedAction: (() -> Unit)? = null,
        onBoardingNextClickedWhileEditingAction: (() -> Unit)? = null,
        selectableControlRequestsUpdateAction: (() -> Unit)? = null
    ) {
        // With no value to upload nothing is launched and the navigation request is handled below;
        // when a value is uploaded, the suspend variant receives the same callbacks and request
        // instead.
        val job = uploadValue?.let {
            launchSafeWithLoading({
                updateValueForControlSuspend(
                    uploadValue = it,
                    baseControlModel = baseControlModel,
                    controlContext = controlContext,
                    dialogNavigationEventRequested = dialogNavigationEventRequested,
                    onBoardingBackClickedAction = onBoardingBackClickedAction,
                    onBoardingNextClickedWhileEditingAction = onBoardingNextClickedWhileEditingAction,
                    selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction
                )
            }, showProgressDialog = false)
        }
        if (job == null) {
            if (dialogNavigationEventRequested != null) {
                // Priority is the back action, then the next action, then a general navigation
                // event; a supplied action takes the place of the event.
                if (dialogNavigationEventRequested.onBoardingBackClicked && onBoardingBackClickedAction != null) {
                    onBoardingBackClickedAction.invoke()
                } else if (dialogNavigationEventRequested.onBoardingNextClicked && onBoardingNextClickedWhileEditingAction != null) {
                    onBoardingNextClickedWhileEditingAction.invoke()
                } else {
                    navigationEventRequestedLiveData.postValue(dialogNavigationEventRequested)
                }
                // Returning here means a navigation request never also triggers the
                // selectable-control update.
                return
            }
            selectableControlRequestsUpdateAction?.invoke()
        }
    }

    override fun executeAction(
        action: String?,
        baseControlModel: BaseControlModel,
        parameter: Any?,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext
    ) {
        // A null action does nothing; the table indices and context are not used here.
        if (action != null) {
            launchSafeWithLoading({
                executeActionSuspend(baseControlModel, action, parameter)
            }, showProgressDialog = false)
        }
    }

    private fun updateValueForTableView(
        uploadValue: Any?,
        tableViewName: String,
        tableViewRowIndex: Int,
        tableViewColIndex: Int,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?
    ) {
        val job = uploadValue?.let {
            launchSafeWithLoading({
                updateValueForTableViewSuspend(
                    uploadValue = it,
                    tableViewName = tableViewName,
                    tableViewRowIndex = tableViewRowIndex,
                    tableViewColIndex = tableViewColIndex,
                    dialogNavigationEventRequested = dialogNavigationEventRequested
                )
            }, showProgressDialog = false)
        }
        if (job == null) {
            // Done with nothing to upload still reloads the dialog, keeping its state and marking
            // the return from table input.
            if (dialogNavigationEventRequested?.tableViewDoneClicked == true) {
                reloadDialog(restoreState = true, comingFromTableViewInput = true)
            }
        }
    }

    private fun updateValueForEuroTableEdit(
        uploadValue: Any?,
        euroTableName: String,
        euroTableRowIndex: Int,
        euroTableColIndex: Int,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?
    ) {
        val job = uploadValue?.let {
            launchSafeWithLoading({
                updateValueForEuroTableEditSuspend(
                    uploadValue = it,
                    euroTableName = euroTableName,
                    euroTableRowIndex = euroTableRowIndex,
                    euroTableColIndex = euroTableColIndex,
                    dialogNavigationEventRequested = dialogNavigationEventRequested
                )
            }, showProgressDialog = false)
        }
        if (job == null) {
            // Done with nothing to upload still leaves the euro table screen, by the current
            // operation mode.
            if (dialogNavigationEventRequested?.euroTableEditDoneClicked == true) {
                onEuroTableEditDoneClicked()
            }
        }
    }

    private fun onEuroTableEditDoneClicked() {
        // The step back depends on the current euro table mode; in any other mode the click has no
        // effect.
        when (operationModeLiveData.value) {
            DialogOperationMode.EURO_TABLE_OVERVIEW -> {
                navigateUpFromEuroTableOverview()
            }
            DialogOperationMode.EURO_TABLE_ROW_INPUT -> {
                navigateUpFromEuroTableRowInput()
            }
            else -> {
            }
        }
    }

    override fun loadDialog(
        targetDialogPath: String,
        refocusControl: Boolean,
        redrawDialog: Boolean?,
        restoreScrollState: Boolean,
        comingFromTableViewInput: Boolean
    ) {
        // Loading a dialog shows the progress dialog, unlike edits and actions which pass false.
        launchSafeWithLoading(
            {
                val dialogResult = inputRepository.getDialogResult(getServerYear(), targetDialogPath)
                onNewDialogLoaded(
                    dialogResult,
                    refocusControl,
                    redrawDialog,
                    restoreScrollState,
                    comingFromTableViewInput
                )
            },
            explanationList = getExplanationListForLoadDialog(targetDialogPath),
            showProgressDialog = true
        )
    }

    private fun getExplanationListForLoadDialog(
        targetDialogPath: String
    ): ArrayList<ProgressExplanationModel>? {
        // Only this one path gets an explanation list; every other path shows progress without
        // one.
        return when (targetDialogPath) {
            "CHECK[M]\\AA0100" -> {
                arrayListOf(
                    ProgressExplanationModel("", R.string.progress_dialog_filling_optimal_investment_type, "", 0L)
                )
            }
            else -> null
        }
    }
}
