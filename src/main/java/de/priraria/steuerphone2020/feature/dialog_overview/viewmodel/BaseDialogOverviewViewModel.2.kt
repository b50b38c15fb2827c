package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.repository.isCancelable
import de.priraria.steuerphone2020.feature.filing.preview.repository.isCanceled
import de.priraria.steuerphone2020.feature.filing.preview.repository.isPending
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.hasPending
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

abstract class BaseDialogOverviewViewModel(
    internal val repository: IDialogOverviewRepository,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : RefundViewModel(),
    IDialogOverviewViewModel {

    enum class ButtonState {
        EDIT_START, EDIT_CONTINUE, EDIT_CONTINUE_ANONYMOUS, ASSESSMENT_RETRIEVE, ASSESSMENT_REVIEW, ASSESSMENT_REVIEW_WITH_CHOOSE, PENDING
    }

    internal var filingInfo: AbgabeInfoResult_V_1_0? = null

    private var filingInfoPartner: AbgabeInfoResult_V_1_0? = null

    private val dialogOverviewModelLiveData = MutableLiveData<List<DialogOverviewModel>>()

    private val cancelPendingABALiveData = MutableLiveData<Boolean>()

    private var dialogOverviewList: ArrayList<DialogOverviewModel> = ArrayList()


    override fun cancelPendingABA() {
        launchSafeWithLoading {
            // The both-sides path runs only when both filing infos are loaded and each has a
            // pending entry; a null info counts as not pending.
            if (filingInfo?.hasPending() == true && filingInfoPartner?.hasPending() == true) {
                //both for default and partner
                val cancelStatus = repository.getABAStatus(getServerYear(), false)
                val cancelStatusPartner = repository.getABAStatus(getServerYear(), true)
                // If either side is pending but not cancelable, false is posted and nothing is
                // cancelled on either side.
                if ((isPending(cancelStatus) && !isCancelable(cancelStatus)) ||
                    (isPending(cancelStatusPartner) && !isCancelable(cancelStatusPartner))
                ) {
                    cancelPendingABALiveData.postValue(false)
                    return@launchSafeWithLoading
                }
                // Reached only when no side is pending without being cancelable; if just one side
                // is cancelable, only that side is cancelled and its own result is posted.
                if (!isCancelable(cancelStatus) || !isCancelable(cancelStatusPartner)) {
                    if (isCancelable(cancelStatus)) {
                        val response1 = repository.cancelABA(getServerYear(), false)
                        cancelPendingABALiveData.postValue(isCanceled(response1, false))
                        return@launchSafeWithLoading
                    } else if (isCancelable(cancelStatusPartner)) {
                        val response1 = repository.cancelABA(getServerYear(), true)
                        cancelPendingABALiveData.postValue(isCanceled(response1, true))
                        return@launchSafeWithLoading
                    }
                    return@launchSafeWithLoading
                }
                // Both sides are cancelable here, so the posted result is true only when both
                // cancellations succeed.
                val response1 = repository.cancelABA(getServerYear(), false)
                val response2 = repository.cancelABA(getServerYear(), true)
                cancelPendingABALiveData.postValue(
                    isCanceled(response1, false) && isCanceled(
                        response2,
                        true
                    )
                )
            } else {
                // At most one side has a pending entry here; the partner side is used only when
                // the partner filing has one, otherwise the default side is used.
                val isPartner = filingInfoPartner?.hasPending() == true
                val cancelStatus = repository.getABAStatus(getServerYear(), isPartner)
                if (!isCancelable(cancelStatus)) {
                    cancelPendingABALiveData.postValue(isPartner)
                    return@launchSafeWithLoading
                }

                val response = repository.cancelABA(getServerYear(), isPartner)
                cancelPendingABALiveData.postValue(isCanceled(response, isPartner))
            }
        }
    }

    private var highlightPath: String? = null

    override fun onTileClick(dialogOverviewModel: DialogOverviewModel) {
        // Highlight
        val newList = dialogOverviewList.toMutableList()
        // Tiles without a rootNodeName never match, so a clicked tile with a null name changes no
        // highlight.
        val idx = newList.indexOfFirst {
            it.rootNodeName != null && it.rootNodeName == dialogOverviewModel.rootNodeName
        }
        if (idx < newList.size && idx > -1) {
            // Exactly one tile ends up highlighted, and a new ArrayList is posted so observers get
            // a different list instance.
            newList.forEach {
                it.highlighted = false
            }
            newList[idx].highlighted = true
            dialogOverviewList = ArrayList(newList)
            dialogOverviewModelLiveData.postValue(dialogOverviewList)
        }

        // Navigate
        if (dialogOverviewModel.dialogModelList?.size == 1) {
            val dialogModel = dialogOverviewModel.dialogModelList[0]
            val path = dialogModel.dialogPath
            val parentPath = dialogModel.parentDialogPath
            // Without both paths nothing opens and highlightPath keeps its previous value.
            if (path != null && parentPath != null) {
                highlightPath = path
                openDialog(path, parentPath, dialogModel.name)
            }
        } else {
            val action =
                DialogOverviewFragmentDirections.actionDialogOverviewFragmentToDialogSubPageFragment(
                    dialogOverviewModel, null
                )
            navigationSafeArgsLiveData.postValue(action)
        }
    }

    override fun goToFiling() {
        launchSafeWithLoading {
            doGoToFiling()
        }
    }

    override fun onDownloadDocumentClicked(type: DocumentType, forPartner: Boolean) {
        launchSafeWithLoading({
            // Without a stored tax declaration id the download is skipped silently.
            val taxDeclarationId =
                taxDeclarationStateRepository.getTaxDeclarationState()?.taxDeclarationId
                    ?: return@launchSafeWithLoading
            downloadDocument(type, taxDeclarationId, forPartner)
        }, refresh = true)
    }

    override fun onDownloadTempDocumentClicked(type: DocumentType, forPartner: Boolean) {
        launchSafeWithLoading({
            downloadTempDocument(type, forPartner)
        }, refresh = true)
    }


    /**
     * PENDING falls to the else branch and does nothing.
     */
    override fun onBottomButtonClicked(buttonState: ButtonState) {
        when (buttonState) {
            ButtonState.EDIT_START -> {
                loadDefaultDialog()
            }
            ButtonState.EDIT_CONTINUE -> {
                loadContinuedDialog()
            }
            ButtonState.EDIT_CONTINUE_ANONYMOUS -> {
                loadContinuedAnonymousDialog()
            }
            ButtonState.ASSESSMENT_RETRIEVE -> {
                showAssessmentRetrievePopup()
            }
            ButtonState.ASSESSMENT_REVIEW -> {
                showAssessmentReviewPopup(false)
            }
            ButtonState.ASSESSMENT_REVIEW_WITH_CHOOSE -> {
                showAssessmentReviewPopup(true)
            }
            else -> {
                // no-op
            }
        }
    }
}
