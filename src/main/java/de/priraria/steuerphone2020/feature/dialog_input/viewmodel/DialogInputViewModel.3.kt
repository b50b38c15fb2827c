package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusInfoObjectResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.getFullName
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.isRootDialogPath
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository
import de.priraria.steuerphone2020.global.network.model.CheckDialogResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import java.util.Timer

class DialogInputViewModel(
    private val checkDialogRepository: ICheckDialogRepository,
    private val dialogOverviewRepository: IDialogOverviewRepository,
    private val dialogOverViewCacheRepository: DialogOverViewCacheRepository
) : RefundViewModel(), IDialogInputViewModel{

    private var globalSearchListener: (() -> Unit)? = null
    private var currentDialogPath: String? = null
    private var sessionKeepAliveTimer: Timer? = null
    internal val activationPopupLiveData = MutableLiveData<Pair<AstStateModel, (String) -> Unit>>()

    override fun checkDialog(
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection?,
        buttonId: BtnId?,
        comingFromBackPressed: Boolean,
        restoreScrollState: Boolean?,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean?,
        callback: ((CheckDialogResult_V_1_0) -> Unit)?
    ) {
        // ID_BTNCLR flags the root info for reload before the request starts, so the flag stays
        // set even if the request fails.
        if(buttonId == BtnId.ID_BTNCLR){
            dialogOverViewCacheRepository.setShouldReloadRootInfo(true)
        }
        launchSafeWithLoading(
            {
                // The current path is read when the coroutine runs, not when checkDialog is
                // called.
                val fromDialogPath = getCurrentDialogPath()
                val actualTargetDialogPath = getTargetDialogPath(targetDialogPath, comingFrom)
                val buttonIdString = buttonId?.toString()
                val directionString = navigationDirection?.toString()
                val checkDialogJson = checkDialogRepository.checkDialog(
                    serverYear = getServerYear(),
                    fromPathDialog = fromDialogPath,
                    targetPathDialog = actualTargetDialogPath,
                    buttonId = buttonIdString,
                    navigationDirection = directionString,
                )

                // The caller gets the raw result first, for every action, before the global search
                // listener and the result handling run.
                callback?.invoke(checkDialogJson)

                when (checkDialogJson.action) {
                    DialogValidationResultAction.GO_TO_VALIDATE,
                    DialogValidationResultAction.GO_TO_TARGET,
                    DialogValidationResultAction.GO_TO_ERROR_WITH_ALLOWED_TO_CLICK_DB_ERROR -> {
                        // The global search listener fires only for these three actions and only
                        // when the request came from global search; other actions leave it
                        // untouched.
                        if (comingFrom == ComingFrom.GLOBAL_SEARCH) {
                            globalSearchListener?.invoke()
                        }
                    }

                    else -> {
                        // do nothing //
                    }
                }

                // This runs for every action, including those that skip the listener above.
                handleCheckDialogResult(
                    checkDialogResult = checkDialogJson,
                    comingFromBackPressed = comingFromBackPressed,
                    restoreScrollState = restoreScrollState,
                    comingFrom = comingFrom,
                    removeFromNavigation = removeFromNavigation
                )
            },
            checkLoginStatus = true,
        )
    }

    /**
     * This sends the same request as checkDialog but only hands the result to the callback. It
     * sets no reload flag, calls no listener and does no result handling.
     */
    override fun checkDialogOnly(
        targetDialogPath: String?,
        navigationDirection: DialogNavigationDirection?,
        buttonId: BtnId?,
        comingFromBackPressed: Boolean,
        restoreScrollState: Boolean?,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean?,
        callback: ((CheckDialogResult_V_1_0) -> Unit)?
    ) {
        launchSafeWithLoading(
            {
                val fromDialogPath = getCurrentDialogPath()
                val actualTargetDialogPath = getTargetDialogPath(targetDialogPath, comingFrom)
                val buttonIdString = buttonId?.toString()
                val directionString = navigationDirection?.toString()
                val checkDialogJson = checkDialogRepository.checkDialog(
                    serverYear = getServerYear(),
                    fromPathDialog = fromDialogPath,
                    targetPathDialog = actualTargetDialogPath,
                    buttonId = buttonIdString,
                    navigationDirection = directionString,
                )

                callback?.invoke(checkDialogJson)
            },
            checkLoginStatus = true,
        )
    }

    override fun callAllowedToClick(parameter: String, checkDialogModel: CheckDialogModel) {
        launchSafeWithLoading(
            {
                val errorDialogPath = checkDialogModel.errorDialogPath
                // Only CALL_ALLOWED_TO_CLICK sends a target path, and only the two direction
                // actions send a direction. Any other action sends both as null.
                val targetDialogPath = when(checkDialogModel.action){
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK -> checkDialogModel.targetDialogPath
                    else -> null
                }
                val navigationDirection = when(checkDialogModel.action) {
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_NEXT -> DialogNavigationDirection.NEXT
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_PREVIOUS -> DialogNavigationDirection.PREVIOUS
                    else -> null
                }
                val allowedToClickErrorButtonId = checkDialogModel.allowedToClickErrorButtonId

                val allowedToClickJson = checkDialogRepository.allowedToClick(
                    serverYear = getServerYear(),
                    errorDialogPath = errorDialogPath,
                    unreachableTargetDialog = targetDialogPath,
                    navigationDirection = navigationDirection,
                    existingPageVal = parameter,
                    allowedToClickErrorButtonId = allowedToClickErrorButtonId?.toString()
                )

                // restoreScrollState and removeFromNavigation are not passed here, so the
                // handler's defaults apply.
                handleCheckDialogResult(
                    checkDialogResult = allowedToClickJson,
                    comingFromBackPressed = false,
                    comingFrom = checkDialogModel.comingFrom,
                )
            },
            checkLoginStatus = true,
        )
    }

    override fun clearSessionKeepAliveTimer() {
        // Cancelling and clearing the field makes repeated calls harmless.
        sessionKeepAliveTimer?.cancel()
        sessionKeepAliveTimer = null
    }

    override fun startSessionKeepAliveTimer() {
        keepSessionAlive()
    }

    // Falls back to the root dialog "AA" when coming from the assessment check, or from the
    // filing plausibility check on the initial dialog without a target.
    private fun getTargetDialogPath(targetDialogPath: String?, comingFrom: ComingFrom) : String? {
        return if(comingFrom == ComingFrom.CHECK_ASSESSMENT) {
            "AA"
        }else if((comingFrom == ComingFrom.FILING_PLAUSI || comingFrom == ComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON) && getCurrentDialogPath() == getInitialDialogPath()) {
            // An empty target counts as missing here. CHECK_ASSESSMENT above ignores the given
            // target entirely.
            if (targetDialogPath.isNullOrEmpty()) "AA" else targetDialogPath
        }else{
            targetDialogPath
        }
    }

    private fun shouldNavigateBackToDialogOverviewOrSubPage(targetPath: String, comingFrom: ComingFrom): Boolean {
        // A root path reached from any origin other than NONE or SUB_PAGE gives false.
        return targetPath.isRootDialogPath() && (comingFrom == ComingFrom.NONE || comingFrom == ComingFrom.SUB_PAGE)
    }

    override fun openActivationDialog(activationCallBack: (String) -> Unit) {
        launchSafeWithLoading(
            {
                val astStatusResult = dialogOverviewRepository.getAstStatus(
                    serverYear = getServerYear()
                )
                // Only the first entry with OPEN status is used. A null list or no match leaves
                // the name empty.
                val astStatusInfo =
                    astStatusResult.astStatusInfoList?.firstOrNull { it.permissionStatus == AstStatusInfoObjectResult.AstPermissionStatus.OPEN }

                val fullName = astStatusInfo?.getFullName() ?: ""
                // The state is PERMISSION_STATE_OPEN even when no open entry was found.
                val astStateModel = AstStateModel(
                    astState = AstState.PERMISSION_STATE_OPEN,
                    fullName = fullName,
                )
                // postValue lets this run off the main thread. Observers get the model and the
                // callback together in one value.
                activationPopupLiveData.postValue(Pair(astStateModel, activationCallBack))
            }
        )
    }
}
