package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Shared base for the dialog overview screens: publishes the overview list, the button state and
 * the AST state, and keeps the last loaded overview in the cache repository.
 */
abstract class BaseDialogOverviewViewModel(
    internal val repository: IDialogOverviewRepository,
    private val cacheRepository: DialogOverViewCacheRepository,
    private val lastOpenedDialogPath: String? = null
): RefundViewModel(), IDialogOverviewViewModel {

    enum class ButtonState {
        EDIT_START, EDIT_CONTINUE, EDIT_CONTINUE_ANONYMOUS, ASSESSMENT_RETRIEVE, ASSESSMENT_REVIEW, ASSESSMENT_REVIEW_WITH_CHOOSE, PENDING
    }

    private var isFirstStart = false

    private val dialogOverviewModelLiveData = MutableLiveData<List<DialogOverviewModel>>()
    private val buttonStateLiveData = MutableLiveData<ButtonState>()
    override val astStateLiveData: MutableLiveData<AstStateModel> =
        MutableLiveData()

    private fun loadContinuedAnonymousDialog() {
        launchSafeWithLoading({
            val path = lastOpenedDialogPath
            if (path == null) {
                buttonStateLiveData.postValue(ButtonState.EDIT_CONTINUE_ANONYMOUS)
            } else {
                val existsDialog = repository.getExistsDialog(serverYear, path)
                // A missing dialog or a null visibility counts as not visible, so the default
                // dialog is opened instead.
                if (existsDialog?.visible == true) {
                    // The path is used as its own parent, and the name is left empty.
                    openDialog(path, path, "")
                } else {
                    loadDefaultDialog()
                }
                // This state is posted after either branch, just as when no path was given.
                buttonStateLiveData.postValue(ButtonState.EDIT_CONTINUE_ANONYMOUS)
            }
        }, keepLoading = true)
    }

    protected fun loadCachedData() {
        val tripleDialogOverList = cacheRepository.tripleDialogOverList
        if (tripleDialogOverList != null) {
            // Loading is cleared because the cached overview is shown at once; the refresh below
            // runs without a loading indicator.
            loadingLiveData.postValue(false)
            postToDialogOverViewAndButtonStateLiveData(tripleDialogOverList.first, tripleDialogOverList.second, tripleDialogOverList.third)
            // Show the cached overview right away and refresh it in the background
            launchSafe({
                loadData(this)
            })
        } else {
            launchSafeWithLoading({
                loadData(this, forceRootInfoToLoadNew = true)
            })
        }
    }

    protected suspend fun loadData(coroutineScope: CoroutineScope, forceRootInfoToLoadNew: Boolean = false) {
        val tripleDateOverList = getDialogOverViewAndButtonState(forceRootInfoToLoadNew = forceRootInfoToLoadNew)
        // The cache is updated before any AST handling, so the next cached load shows this result
        // even when a branch below posts no overview.
        cacheRepository.tripleDialogOverList = tripleDateOverList
        // The AST lookup only runs while isFirstStart is true; otherwise the overview is posted
        // directly.
        val astStateModelDeferred = if(isFirstStart) coroutineScope.async { loadDataAsService(this@BaseDialogOverviewViewModel) } else null

        if(astStateModelDeferred == null) {
            postToDialogOverViewAndButtonStateLiveData(tripleDateOverList.first, tripleDateOverList.second, tripleDateOverList.third)
        } else {
            val astState = astStateModelDeferred.await()
            if(astState != null) {
                isFirstStart = true
                when (astState.astState) {
                    AstState.AST_DATA_AVAILABLE -> {
                        // The fetched overview is not posted here; the reload replaces it.
                        reloadDialogOverviewData(astState)
                    }
                    AstState.SHOW_WEB_HINT -> {
                        postToDialogOverViewAndButtonStateLiveData(tripleDateOverList.first, tripleDateOverList.second, tripleDateOverList.third)
                        astStateLiveData.postValue(astState)
                    }
                    AstState.PERMISSION_STATE_OPEN -> {
                        postToDialogOverViewAndButtonStateLiveData(tripleDateOverList.first, tripleDateOverList.second, tripleDateOverList.third)
                        astStateLiveData.postValue(astState)
                    }
                    AstState.AST_RECORDS_ACTIVATED -> {
                        // Only the AST state is posted here, and the overview stays as it was.
                        astStateLiveData.postValue(astState)
                    }
                    AstState.AST_RECORDS_ACTIVATION_ERROR -> {
                        astStateLiveData.postValue(astState)
                    }
                    else -> {
                    }
                }
            } else {
                postToDialogOverViewAndButtonStateLiveData(tripleDateOverList.first, tripleDateOverList.second, tripleDateOverList.third)
            }
        }
    }

    private fun loadDefaultDialog() {
        // Open the first dialog of the first overview section, or the personal data dialog as fallback
        val dialogModel = dialogOverviewModelLiveData.value?.firstOrNull()?.dialogModelList?.firstOrNull()
        if(dialogModel != null) {
            // Both paths must be set on the first dialog, because a null one throws here.
            val dialogPath = dialogModel.dialogPath!!
            val parentDialogPath = dialogModel.parentDialogPath!!
            openDialog(dialogPath, parentDialogPath, dialogModel.name)
        } else {
            openDialog("AA[M]\\AA0001", "AA[M]\\AA0001", "Persönliche Daten")
        }
    }

    internal fun startFilingPlausiFragment() {
        val direction = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToFilingPlausiFragment(FilingPlausiFragmentComingFrom.NONE)
        navigationSafeArgsLiveData.postValue(direction)
    }

    internal fun startCheckAssessmentFragment() {
        val direction = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToCheckAssessmentFragment()
        navigationSafeArgsLiveData.postValue(direction)
    }

}
