package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.purchase.model.SerialInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.extractRootDialogName
import de.priraria.steuerphone2020.global.extensions.parseForGuide
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository

abstract class BaseDialogOverviewViewModel() : RefundViewModel(), IDialogOverviewViewModel {
    enum class ButtonState { EDIT_START, EDIT_CONTINUE, EDIT_CONTINUE_ANONYMOUS, ASSESSMENT_RETRIEVE, ASSESSMENT_REVIEW, ASSESSMENT_REVIEW_WITH_CHOOSE, PENDING }
    internal lateinit var repository: IDialogOverviewRepository
    private lateinit var commonSettingsRepository: ICommonSettingsRepository
    private lateinit var taxDeclarationStateRepository: ITaxDeclarationStateRepository
    private lateinit var feedbackRepository: IFeedbackRepository
    private lateinit var dialogOverviewModelLiveData: MutableLiveData<List<DialogOverviewModel>>
    private lateinit var buttonStateLiveData: MutableLiveData<ButtonState>
    private lateinit var headerLiveData: MutableLiveData<DialogOverviewHeaderModel>
    private lateinit var feedbackViewModel: IFeedbackViewModel
    private var lastOpenedDialogPath: String? = null
    private var isFirstStart: Boolean = false
    private var highlightPath: String? = null
    private lateinit var anonymous: Anonymous
    private lateinit var startSteuerabrufLiveData: MutableLiveData<Unit>

    internal suspend fun runAutomaticVast(): AstStateModel? {

        val astNewRecordCheck = repository.checkVaStNewRecords(serverYear)
        // Zero or negative new records ends here, before any loading explanation is posted, so
        // there is nothing to clear.
        if (astNewRecordCheck.newRecords <= 0)
            return null

        loadingWithExplanationLiveData.postValue(getRunAutomaticVastExplanation())
        val automaticVaSt = repository.runAutomaticVast(serverYear)

        val webHintPath = automaticVaSt.requiredDataDialogPath
        // A required-data dialog path takes precedence over any assistant result and produces a
        // web hint instead of data.
        if (!webHintPath.isNullOrEmpty()) {
            loadingWithExplanationLiveData.postValue(null)
            return AstStateModel(
                    AstState.SHOW_WEB_HINT,
                    requiredDataDialogPath = webHintPath
            )
        }

        // Each early return after the explanation was posted clears it with null, so the loading
        // display does not stay up.
        val assistantEnd = automaticVaSt.vaStAssistentEndResult ?: run {
            loadingWithExplanationLiveData.postValue(null)
            return null
        }

        val count = assistantEnd.recordsCount ?: run {
            loadingWithExplanationLiveData.postValue(null)
            return null
        }
        if (count <= 0) {
            loadingWithExplanationLiveData.postValue(null)
            return null
        }
        val mainPageInfo = repository.getMainPageInfo(serverYear)

        val hintHTML = mainPageInfo.vaStAssistentEndResult?.dataTransferHint
        val guideHTML = mainPageInfo.guide
        if (guideHTML != null) {
            // Headings in the hint are turned into bold text plus line breaks: "<h1>A</h1>"
            // becomes "<b>A</b><br>" and "<h2>B</h2>" becomes "<b>B</b><br><br>". This return is
            // taken only when the main page info has a guide.
            return AstStateModel(
                    AstState.AST_DATA_AVAILABLE,
                    guideTitle = guideHTML.guideTitle,
                    guideText = guideHTML.guideText?.parseForGuide(true),
                    dataTransferHint = hintHTML?.parseForGuide(true)?.replace("<h1>", "<b>")?.replace("</h1>", "</b><br>")
                            ?.replace("<h2>", "<b>")?.replace("</h2>", "</b><br><br>")
            )
        }
        loadingWithExplanationLiveData.postValue(null)
        return null
    }

    override fun loadMainPageInfo() {
        launchSafe {
            val mainPageInfo = repository.getMainPageInfo(serverYear)
            val guideHTML = mainPageInfo.guide
            // Without a guide, the overview is not reloaded and nothing is posted.
            if (guideHTML != null) {
                val astStateModel = AstStateModel(
                        AstState.AST_DATA_AVAILABLE,
                        guideTitle = guideHTML.guideTitle,
                        guideText = guideHTML.guideText?.parseForGuide(true)
                )
                reloadDialogOverviewData(astStateModel)
            }
        }
    }

    private fun getRunAutomaticVastExplanation(): ArrayList<ProgressExplanationModel> {
        return arrayListOf(
                ProgressExplanationModel("", R.string.progress_dialog_load_bescheinigungen, "", 0L)
        )
    }

    private fun getFilingDocumentsExplanation(): ArrayList<ProgressExplanationModel> {
        return arrayListOf(
                ProgressExplanationModel("", R.string.progress_dialog_load_filing_documents, "", 0L)
        )
    }

    private fun openSteuerabrufSetupDialog() {
        // The Steuerabruf setup is requested only for the OPEN_STEUERABRUF state. It is triggered
        // again on every overview post while that state holds.
        if (anonymous == Anonymous.OPEN_STEUERABRUF) {
            startSteuerabrufLiveData.postValue(Unit)
        }

    }
    private fun openFeedBackPopup(dialogOverView: List<DialogOverviewModel>) {
        if (isAnonymous()) {
            return
        }

        // The popup is never shown on first start or when server settings deactivate it.
        if (isFeedbackDisabledForUIAutomation() || isFirstStart) {
            return
        }

        // Once any topic reports an already filed declaration, the popup is shown without checking
        // topic count or open count.
        if (dialogOverView.any { it.taxDeclarationAlreadyFiled == true }) { // Wenn bereits eine Steuererklärung abgegeben wurde
            // This requires a stored tax declaration state with a tax year, because the !! throws
            // NullPointerException otherwise.
            feedbackViewModel.showFeedbackPopup(taxDeclarationStateRepository.getTaxDeclarationState()?.taxYear!!)
        } else if (hasEnoughReadyTopics(dialogOverView) && isMoreThanFiveDialogOverviewOpens()) { // 2 Themen ausgefüllt bzw. übernommen und mehr als 5x Dialog Übersicht gesehen, dann zeige des Feedback Popup.
            feedbackViewModel.showFeedbackPopup(taxDeclarationStateRepository.getTaxDeclarationState()?.taxYear!!)
        }
    }

    /**
     * Filled and hint topics both count as ready. At least two are needed, so one filled topic
     * plus one hint qualifies.
     */
    private fun hasEnoughReadyTopics(dialogOverView: List<DialogOverviewModel>) = dialogOverView.filter {
        it.editingState == EditingState.ES_FILLED
                || it.editingState == EditingState.ES_HINT
    }.size >= 2

    private fun isMoreThanFiveDialogOverviewOpens(): Boolean = feedbackRepository.isMoreThanFiveSessionOpens()

    private fun isFeedbackDisabledForUIAutomation(): Boolean = commonSettingsRepository.isFeedbackPopupDeactivated()

    private fun postToDialogOverViewAndButtonStateLiveData(
            dialogOverView: List<DialogOverviewModel>,
            buttonState: ButtonState,
            headerModel: DialogOverviewHeaderModel
    ) {
        // The list, button state and header are posted before any popup is triggered, so the
        // overview data is queued first.
        dialogOverviewModelLiveData.postValue(dialogOverView)
        buttonStateLiveData.postValue(buttonState)
        headerLiveData.postValue(headerModel)
        openFeedBackPopup(dialogOverView)
        openSteuerabrufSetupDialog()
    }

    internal suspend fun reloadDialogOverviewData(astStateModel: AstStateModel?) {
        val dialogOverviewModel = getDialogOverViewAndButtonState(astStateModel, true)
        postToDialogOverViewAndButtonStateLiveData(
                dialogOverviewModel.first,
                dialogOverviewModel.second,
                dialogOverviewModel.third
        )
    }

    /**
     * Only the serial marked leading is used. A null result, a missing list or no leading serial
     * gives 0.
     */
    private fun getUserFilingPossibleQuantity(serialInfoResult: SerialInfoResult_V_1_0?): Int {
        return serialInfoResult?.value?.serials?.find { it.leading == true }?.quantity ?: 0
    }

    private fun getUserFilingUsedQuantity(serialInfoResult: SerialInfoResult_V_1_0?): Int {
        return serialInfoResult?.value?.serials?.find { it.leading == true }?.quantityUsed ?: 0
    }

    override fun openDialog(targetDialogPath: String, parentDialogPath: String, dialogTitle: String) {
        val pathNavigation = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToDialogInputFragment(targetDialogPath,parentDialogPath,dialogTitle, ComingFrom.NONE)
        this.navigationSafeArgsLiveData.postValue(pathNavigation)
    }

    /**
     * Priority order is an explicit highlight path, then the stored last dialog path for the
     * current declaration, then the first row for anonymous users, then the last opened path.
     * Stored paths are reduced to their root dialog name before comparing. The incoming dialogPath
     * is compared as given.
     */
    private fun shouldHighlight(dialogPath: String, position: Int): Boolean {
        if (highlightPath != null){
            return dialogPath == highlightPath!!.extractRootDialogName()
        } else {
            val lastDialogPathModel = repository.getLastDialogPathModel(taxDeclarationStateRepository.getTaxDeclarationState()?.taxDeclarationId)
            if (lastDialogPathModel != null) {
                // A stored model without a path falls back to the last opened path and skips the
                // anonymous first-row rule.
                return if (lastDialogPathModel.dialogPath != null)
                    dialogPath == lastDialogPathModel.dialogPath.extractRootDialogName()
                else
                    shouldHighlightWithLastOpenedDialogPath(dialogPath)
            } else {
                return if (isAnonymous() && (position == 0)) {
                    true
                } else {
                    shouldHighlightWithLastOpenedDialogPath(dialogPath)
                }
            }
        }
    }

    private fun shouldHighlightWithLastOpenedDialogPath(dialogPath: String): Boolean =
            lastOpenedDialogPath?.extractRootDialogName() == dialogPath


    enum class PopupType {
        ASSESSMENT_CHOOSE,
        ASSESSMENT_RETRIEVE,
        ASSESSMENT_DIVA
    }



    companion object

}
