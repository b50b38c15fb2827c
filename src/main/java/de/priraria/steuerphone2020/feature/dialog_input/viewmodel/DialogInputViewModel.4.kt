package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import android.app.Application
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbNaviItemModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PostEditModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.isRootDialogPath
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction
import de.priraria.steuerphone2020.global.network.model.mapToPostEditModel
import timber.log.Timber

/**
 * Drives a single dialog input screen. It validates control edits, runs dialog checks and maps
 * their results to navigation or popups.
 */
class DialogInputViewModel @ViewModelInject constructor(
        application: Application,
        private val checkDialogRepository: ICheckDialogRepository,
        private val inputRepository: IDialogInputRepository,
        private val changeValidator: IDialogInputChangeValidator

) : RefundViewModel(application), IDialogInputViewModel {

    companion object

    private var dialogInputModel: DialogInputModel? = null

    private val postEditLiveData = MutableLiveData<PostEditModel>()
    private val checkDialogLiveData = MutableLiveData<CheckDialogModel>()
    private val errorPopupLiveData = MutableLiveData<String>()

    private var globalSearchListener: (() -> Unit)? = null

    private val steuerAbrufLiveData = MutableLiveData<Unit>()
    private val belegAbrufLiveData = MutableLiveData<Unit>()
    private var currentBreadCrumbs: ArrayList<BreadcrumbNaviItemModel> = arrayListOf()
    private var isForcedNavigationToOverview = false
    
    /**
     * Dispatches on the server's action. The navigation, popup and post-edit results are delivered
     * through LiveData posts, so observers receive them on the main thread.
     */
    override suspend fun handleCheckDialogResult(checkDialogResult: CheckDialogResult_V_1_0, comingFromBackPressed: Boolean, restoreScrollState: Boolean?, comingFrom: ComingFrom, removeFromNavigation: Boolean?) {
        when (checkDialogResult.action) {
            DialogValidationResultAction.GO_TO_TARGET -> {
                when (comingFrom) {
                    ComingFrom.STEUER_ABRUF_SETUP -> {
                        // A null or root target path does not navigate. Instead the setup screen
                        // is signalled through the branch below.
                        if (checkDialogResult.targetDialogPath != null && !checkDialogResult.targetDialogPath.isRootDialogPath()) {
                            val navigateBackToDuo = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom)
                            goToTarget(comingFrom, checkDialogResult, restoreScrollState, comingFromBackPressed, navigateBackToDuo)
                        } else {
                            // The signal is posted only when a dialog model is loaded and its
                            // hasNextDialog is non-null.
                            dialogInputModel?.hasNextDialog?.let {
                                steuerAbrufLiveData.postValue(Unit)
                            }
                        }
                    }
                    ComingFrom.BELEG_ABRUF -> {
                        belegAbrufLiveData.postValue(Unit)
                    }
                    else -> {
                        // This one target path is not navigated to. Its dialog result is fetched
                        // first, then a check runs with no target, direction NEXT, the cancel
                        // button and comingFrom NONE.
                        if (checkDialogResult.targetDialogPath == "AA[M]\\STS0000\\STS0003") {
                            inputRepository.getDialogResult(getServerYear(), checkDialogResult.targetDialogPath!!)
                            checkDialog(null, DialogNavigationDirection.NEXT, BtnId.ID_BTNCANCEL, comingFrom = ComingFrom.NONE)
                        } else {
                            val navigateBackToDuo = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom)
                            goToTarget(comingFrom, checkDialogResult, restoreScrollState, comingFromBackPressed, navigateBackToDuo)
                        }
                    }
                }
            }
            DialogValidationResultAction.GO_TO_VALIDATE -> {
                if (checkDialogResult.errorDialogPath != null) {
                    // Reloading the dialog refocuses the failing control and redraws it with the
                    // scroll position restored. Nothing happens without an error path.
                    loadDialog(targetDialogPath = checkDialogResult.errorDialogPath, refocusControl = true, redrawDialog = true, restoreScrollState = true, comingFromTableViewInput = false)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_WITH_ALLOWED_TO_CLICK_DB_ERROR -> {
                val checkDialogResultModel = mapCheckDialog(
                    checkDialogResult = checkDialogResult,
                    navigateBackToDuO = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                    comingFromBackPressed = comingFromBackPressed,
                    comingFrom = comingFrom)
                // This matches the mapped path in goToTarget except for the second argument, which
                // is true here and false there. A null restoreScrollState is treated as false.
                goToDialogAfterCheckDialog(checkDialogResultModel, true, restoreScrollState ?: false)
            }
            DialogValidationResultAction.CALL_ALLOWED_TO_CLICK -> {
                val checkDialogResultModel = mapCheckDialog(
                        checkDialogResult = checkDialogResult,
                        navigateBackToDuO = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                        comingFromBackPressed = comingFromBackPressed,
                        comingFrom = comingFrom)
                checkDialogLiveData.postValue(checkDialogResultModel)
            }
            // The three post-edit actions are handled the same way. Nothing is posted when
            // postEdit is null or maps to null.
            DialogValidationResultAction.CALL_POSTEDIT -> {
                checkDialogResult.postEdit?.mapToPostEditModel()?.let {
                    postEditLiveData.postValue(it)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_WITH_POSTEDIT -> {
                checkDialogResult.postEdit?.mapToPostEditModel()?.let {
                    postEditLiveData.postValue(it)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_WITH_POSTEDIT_OR_CLEAR_TARGET -> {
                checkDialogResult.postEdit?.mapToPostEditModel()?.let {
                    postEditLiveData.postValue(it)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_UNCHECKED_DIALOGS -> {
                val checkDialogResultModel = mapCheckDialog(
                        checkDialogResult = checkDialogResult,
                        navigateBackToDuO = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                        comingFromBackPressed = comingFromBackPressed,
                        comingFrom = comingFrom)
                // When the unchecked-dialogs popup is set to be ignored, the check is repeated
                // straight away for the mapped target instead of asking the user.
                if(checkDialogRepository.getIgnoreDUEPopup()){
                    checkDialog(checkDialogResultModel.targetDialogPath, comingFrom = comingFrom)
                }else{
                    checkDialogLiveData.postValue(checkDialogResultModel)
                }

            }
            DialogValidationResultAction.CLEAR_TARGET -> {
                // Without a removeFromNavigation flag, CLEAR_TARGET leaves the current node in
                // place.
                removeFromNavigation?.let {
                    deleteCurrentNode(it, comingFrom = comingFrom)
                }
            }
            else -> {
                val checkDialogResultModel = mapCheckDialog(
                        checkDialogResult = checkDialogResult,
                        navigateBackToDuO = shouldNavigateBackToDialogOverviewOrSubPage(checkDialogResult.targetDialogPath, comingFrom),
                        comingFromBackPressed = comingFromBackPressed,
                        comingFrom = comingFrom)
                checkDialogLiveData.postValue(checkDialogResultModel)
            }
        }
    }

    override fun setOnGlobalSearchListener(globalSearchListener: () -> Unit){
        this.globalSearchListener = globalSearchListener
    }

    internal suspend fun goToTarget(comingFrom: ComingFrom, checkDialogResult: CheckDialogResult_V_1_0?, restoreScrollState: Boolean? = null, comingFromBackPressed: Boolean, navigateBackToDuO: Boolean) {
        var safeArgs: NavDirections? = null
        if (navigateBackToDuO) {
            // Returning to the sub page needs both a SUB_PAGE origin and no forced overview
            // navigation. Otherwise the overview is opened.
            if (comingFrom == ComingFrom.SUB_PAGE && !isForcedNavigationToOverview()) {
                safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToDialogSubPageFragment(null, getCurrentDialogPath())
            } else {
                // Requires at least one breadcrumb. The first entry's path is the paragraph that
                // opens expanded in the overview, while the current dialog path is both
                // highlighted and scrolled to.
                val expandParagraph = ExpandParagraph(currentBreadCrumbs[0].breadcrumbItemDialogPath, false)
                safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToDialogOverviewFragment(
                        activeNavPath = getCurrentDialogPath(),
                        expandParagraph = expandParagraph,
                        scrollToPath = getCurrentDialogPath())
            }
            navigationSafeArgsLiveData.postValue(safeArgs)
            // The return keeps the shared post at the end from sending the same directions a
            // second time.
            return
        } else if (checkDialogResult != null && (comingFrom == ComingFrom.NONE || checkDialogResult.targetDialogPath == null || !checkDialogResult.targetDialogPath.isRootDialogPath())) {
            val checkDialogResultModel = mapCheckDialog(checkDialogResult, navigateBackToDuO, comingFrom = comingFrom, comingFromBackPressed = comingFromBackPressed)
            goToDialogAfterCheckDialog(checkDialogResultModel, false, restoreScrollState ?: false)
        } else if (comingFrom == ComingFrom.ADDITIONAL_TOPICS) {
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToAdditionalTopicsFragment(
                activateTemporarySave = null,
                comingFrom = AdditionalTopicsComingFrom.DIALOG_INPUT)
        } else if (comingFrom == ComingFrom.FILING_PLAUSI) {
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToFilingPlausiFragment(comingFrom = FilingPlausiFragmentComingFrom.DIALOG_INPUT)
        }
        else if (comingFrom == ComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON) {
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToFilingPlausiFragment(comingFrom = FilingPlausiFragmentComingFrom.DIALOG_INPUT_WITH_BACK_BUTTON)
        }
        else if (comingFrom == ComingFrom.CHECK_ASSESSMENT) {
            safeArgs = DialogInputFragmentDirections.actionDialogInputFragmentToCheckAssessmentFragment()
        }
        // safeArgs stays null when no branch matched, for example a root target with a comingFrom
        // not listed above. In that case nothing is navigated.
        if (safeArgs != null) {
            navigationSafeArgsLiveData.postValue(safeArgs)
        }
    }

    override fun navigateToDialogOverView(comingFrom: ComingFrom, targetDialogPath: String?) {
        Timber.d("navigateToDialogOverView comingFrom: $comingFrom targetDialogPath: $targetDialogPath")
        // With no target path the check runs against "AA". SUB_PAGE is passed on only when
        // overview navigation is not forced; every other origin becomes NONE.
        checkDialog(targetDialogPath = targetDialogPath ?: "AA", btnId = BtnId.ID_BTNOK, comingFrom = if(!isForcedNavigationToOverview() && comingFrom == ComingFrom.SUB_PAGE) ComingFrom.SUB_PAGE else ComingFrom.NONE)
    }

    override fun onInputChange(baseControlModel: BaseControlModel, newValue: Any?, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, tableRowIndex: Int?, tableColIndex: Int?, tableName: String?, controlContext: ControlContext,
                               onBoardingBackClickedAction: (() -> Unit)?, onBoardingNextClickedWhileEditingAction: (() -> Unit)?, selectableControlRequestsUpdateAction: (() -> Unit)?){
        val (valid, uploadValue) = changeValidator.validate(baseControlModel, newValue)

        // A null validation result counts as valid, so only an explicit false shows the error
        // popup.
        if(valid?.isValid == false){
            errorPopupLiveData.postValue(valid.msg)
        } else {
            // Posting null clears any error popup left over from an earlier invalid input.
            errorPopupLiveData.postValue(null)

            when (controlContext) {
                ControlContext.REGULAR,
                ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT -> {
                    updateValueForControl(uploadValue = uploadValue,
                            baseControlModel =  baseControlModel,
                            dialogNavigationEventRequested =  dialogNavigationEventRequested,
                            controlContext = controlContext,
                            onBoardingBackClickedAction = onBoardingBackClickedAction,
                            onBoardingNextClickedWhileEditingAction = onBoardingNextClickedWhileEditingAction,
                            selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction)
                }

                ControlContext.TABLE_VIEW -> {
                    // Table view input requires the table name and both indices to be non-null; a
                    // missing one throws before the update.
                    updateValueForTableView(uploadValue = uploadValue,
                            tableViewName = tableName!!,
                            tableViewRowIndex= tableRowIndex!!,
                            tableViewColIndex = tableColIndex!!,
                            dialogNavigationEventRequested)
                }


                ControlContext.EURO_TABLE_EDIT ->{
                    // The same non-null requirement on name and indices applies to euro table
                    // edits.
                    updateValueForEuroTableEdit(uploadValue = uploadValue,
                            euroTableName = tableName!!,
                            euroTableRowIndex= tableRowIndex!!,
                            euroTableColIndex = tableColIndex!!,
                            dialogNavigationEventRequested)
                }

                else -> { }
            }

        }
    }

}
