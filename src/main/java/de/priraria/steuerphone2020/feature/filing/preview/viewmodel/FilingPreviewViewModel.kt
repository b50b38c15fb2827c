/*
 * Runs the preview step shown before a tax declaration is sent. On creation it loads filing info,
 * the assessment type and the support-document requirements, then lets the user open the preview
 * PDF and tick the confirm and document checkboxes, publishing every result through LiveData. One
 * class serves two screens: with a special assessment that has two filings, the first preview
 * navigates to itself with isSecondPreview set, and that second instance sends both declarations.
 * The private flags feed updateNavigationButton, conditionsForNextValid and
 * shouldSendAdditionByMail. Each send ends in a SendABAModel whose state is SUCCESS, PENDING or
 * ERROR.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.DispositionType
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.isSpecialAssessmentAndHasTwoFilings
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAError
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.SupportDocumentsRequiredResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.getErrorMessage
import de.priraria.steuerphone2020.feature.filing.preview.repository.wasSuccessful
import de.priraria.steuerphone2020.feature.filing.preview.view.FilingPreviewFragmentDirections
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.global.livedata.SingleLiveData
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

import java.io.File
import java.util.ArrayList

/**
 * isSecondPreview marks the partner's preview. isDocumentsChecked is only read when
 * isSecondPreview is true, where it carries the resident's document choice over from the first
 * preview.
 */
class FilingPreviewViewModel(
    private val repository: IFilingPreviewRepository,
    private val dialogOverViewCacheRepository: DialogOverViewCacheRepository,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val commonSettingsRepository: ICommonSettingsRepository,
    override val isSecondPreview: Boolean,
    isDocumentsChecked: Boolean,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IFilingPreviewViewModel {

    /**
     * Becomes true only once a PDF file has been posted to the view. It is never reset to false,
     * and together with isPreviewConfirmed it decides the button style and whether navigating on
     * is allowed.
     */
    private var isPDFOpened = false
    private var isPreviewConfirmed = false
    /**
     * In the first preview the checkbox toggles this flag. In the second preview it is seeded in
     * init and then stays fixed, because that screen's checkbox toggles isDocumentCheckedPartner
     * instead.
     */
    private var isDocumentCheckedResident = false
    private var isDocumentCheckedPartner = false

    /**
     * Both fields are filled in init and reloaded after a send. filingInfoPartner stays null in
     * the first preview until a two-filing send reloads it, so getPartnerFirstName returns null
     * there.
     */
    private var filingInfo: AbgabeInfoResult_V_1_0? = null
    private var filingInfoPartner: AbgabeInfoResult_V_1_0? = null
    private var assessmentTypeInfoResult: AssessmentTypeInfoResult_V_1_0? = null
    /**
     * This stays null until the init coroutine finishes. Readers use safe calls, so a null model
     * means no support documents are required and the link text is empty.
     */
    private var supportDocumentsRequiredModel: SupportDocumentsRequiredModel? = null

    private val confirmMutableLiveData = MutableLiveData<Boolean>()
    private val documentMutableLiveData = MutableLiveData<Boolean>()
    private val pdfMutableLiveData = MutableLiveData<File?>()
    private val pdfOpenedLiveData = MutableLiveData<Boolean>()
    /**
     * SingleLiveData is used so each popup is delivered as a one-shot event rather than state.
     */
    private val popUpTypeLiveData = SingleLiveData<PopUpType>()
    private val titleLiveData = MutableLiveData<String>()
    /**
     * Pairs the button style with both first names so the view can label the button.
     */
    private val navigateButtonStateLiveData = MutableLiveData<Pair<NavigateButtonState, AbaFirstNames>>()
    private val supportDocumentsRequiredLiveData = MutableLiveData<SupportDocumentsRequiredModel>()
    private val sendABAModelLiveData = MutableLiveData<SendABAModel>()

    enum class PopUpType {
        NO_ATTACHMENTS,
        NO_PREVIEW_CLICKED_AND_PREVIEW_NOT_CHECKED,
        NO_PREVIEW_CLICKED_BUT_PREVIEW_CHECKED,
        PREVIEW_CLICKED_BUT_PREVIEW_NOT_CHECKED;
    }

    /**
     * Runs all loading in one coroutine with the progress bar shown. Each step depends on data
     * fetched by the steps before it.
     */
    init {
        launchSafeWithLoading({
            // Partner filing info is fetched only for the second preview. The first preview leaves
            // it null.
            if (isSecondPreview) {
                filingInfoPartner = repository.getFilingInfo(
                    getServerYear(),
                    forPartner = isSecondPreview
                )
            }
            filingInfo = repository.getFilingInfo(
                getServerYear(),
                forPartner = false
            )
            // Resets both checkbox displays so they match the internal flags, which start false.
            documentMutableLiveData.postValue(false)
            confirmMutableLiveData.postValue(false)
            assessmentTypeInfoResult = repository.getAssessmentTypeInfoResult(getServerYear())
            // Must run after filingInfo and assessmentTypeInfoResult are set, because the title
            // and button state depend on both. Moving it earlier would show the single-filing
            // title and the SEND_TAX_DECLARATION button style.
            initViews()
            val supportDocumentsRequiredResult = repository.getTaxDeclarationSupportDocumentsRequired(
                getServerYear()
            )
            supportDocumentsRequiredModel = mapSupportDocumentsRequired(supportDocumentsRequiredResult)
            // The non-null assertion holds because the model was assigned on the line above.
            supportDocumentsRequiredLiveData.postValue(supportDocumentsRequiredModel!!)
            // Removes previously saved preview files, so onOpenPreviewClicked downloads a fresh
            // PDF instead of reusing a stale one.
            repository.deleteAllTaxDeclarationDocuments()
        }, showProgressBar = true)
        // This runs synchronously in the constructor, outside the launched coroutine.
        if (isSecondPreview) {
            isDocumentCheckedResident = isDocumentsChecked
        }
    }

    override fun getCheckConfirmLiveData(): MutableLiveData<Boolean> {
        return confirmMutableLiveData
    }

    override fun getCheckDocumentLiveData(): MutableLiveData<Boolean> {
        return documentMutableLiveData
    }

    override fun getPDFLiveData(): MutableLiveData<File?> {
        return pdfMutableLiveData
    }

    override fun getPDFOpenedLiveData(): MutableLiveData<Boolean> {
        return pdfOpenedLiveData
    }

    override fun getPopUpLiveData(): SingleLiveData<PopUpType> {
        return popUpTypeLiveData
    }

    override fun getCurrentNameLiveData(): MutableLiveData<String> {
        return titleLiveData
    }

    override fun getNavigationButtonState(): MutableLiveData<Pair<NavigateButtonState, AbaFirstNames>> {
        return navigateButtonStateLiveData
    }

    override fun getSupportDocumentsRequiredLiveData(): MutableLiveData<SupportDocumentsRequiredModel> {
        return supportDocumentsRequiredLiveData
    }

    override fun getSendABAModel(): MutableLiveData<SendABAModel> {
        return sendABAModelLiveData
    }

    /**
     * Deletes the saved preview files and clears the PDF LiveData, so a recreated view does not
     * reopen a deleted file.
     */
    override fun onDestroyView() {
        repository.deleteAllTaxDeclarationDocuments()
        pdfMutableLiveData.postValue(null)
    }

    /**
     * Saved files are keyed by the current first name. A file is reused only if it exists and is
     * non-empty; otherwise the PDF is downloaded, saved and then shown.
     */
    override fun onOpenPreviewClicked(
    ) {
        launchSafeWithLoading({
            val firstName = getCurrentFirstName()
            val isSecondPreview = isSecondPreview
            val file: File? = repository.getTaxDeclarationDocumentIfAlreadyDownloaded(firstName)

            // A zero-length file is treated as missing and goes down the download path.
            if (file != null && file.length() > 0L) {
                isPDFOpened = true
                // isPDFOpened is set before the button update so the button can switch to its
                // primary style.
                updateNavigationButton()
                pdfOpenedLiveData.postValue(true)
                pdfMutableLiveData.postValue(file)
            } else {
                val fileAsByte = repository.loadFilingPreviewPDF(
                    serverYear = getServerYear(),
                    forPartner = isSecondPreview,
                    additionalByMail = false
                )
                // No bytes, or a failed save below, shows the NO_ATTACHMENTS popup. isPDFOpened
                // stays false, so the button keeps its secondary style.
                if (fileAsByte == null) {
                    popUpTypeLiveData.postValue(PopUpType.NO_ATTACHMENTS)
                    return@launchSafeWithLoading
                }

                val newFile: File? = repository.saveTaxDeclarationDocument(firstName, fileAsByte)
                if (newFile != null) {
                    isPDFOpened = true
                    updateNavigationButton()
                    pdfOpenedLiveData.postValue(true)
                    pdfMutableLiveData.postValue(newFile)
                } else {
                    popUpTypeLiveData.postValue(PopUpType.NO_ATTACHMENTS)
                    return@launchSafeWithLoading
                }
            }
        }, showProgressBar = true)
    }

    /**
     * Each click flips the flag: false → true on the first click, back to false on the second. The
     * new value is posted and the button restyled.
     */
    override fun onConfirmCheckBoxClicked() {
        isPreviewConfirmed = !isPreviewConfirmed
        confirmMutableLiveData.postValue(isPreviewConfirmed)
        updateNavigationButton()
    }

    /**
     * Only the flag for the preview being shown is toggled and posted. The other person's flag is
     * left as it is.
     */
    override fun onDocumentCheckBoxClicked() {
        if (isSecondPreview) {
            isDocumentCheckedPartner = !isDocumentCheckedPartner
            documentMutableLiveData.postValue(isDocumentCheckedPartner)
        } else {
            isDocumentCheckedResident = !isDocumentCheckedResident
            documentMutableLiveData.postValue(isDocumentCheckedResident)
        }
    }

    override fun getUserEmail(): String? {
        return repository.getUserEmail()
    }

    /**
     * Does nothing unless conditionsForNextValid passes, which otherwise posts a popup. It then
     * picks one of three routes: open the partner preview, send both declarations, or send a
     * single one.
     */
    override fun onNavigateNextClicked(explanationLists: AbaExplanationLists) {
        if (conditionsForNextValid()) {
            if (assessmentTypeInfoResult != null &&
                assessmentTypeInfoResult!!.isSpecialAssessmentAndHasTwoFilings() &&
                !isSecondPreview
            ) {
                // Opens this same screen for the partner, passing true for the second-preview flag
                // and the resident's document choice.
                val action =
                    FilingPreviewFragmentDirections.actionFilingPreviewFragmentSelf(
                        true,
                        isDocumentCheckedResident
                    )
                navigationSafeArgsLiveData.postValue(action)
            } else if (assessmentTypeInfoResult != null &&
                assessmentTypeInfoResult!!.isSpecialAssessmentAndHasTwoFilings() &&
                isSecondPreview
            ) {
                // BESONDEREVERANLAGUNG sends with separate explanation lists for self and partner.
                // Any other disposition type sends both declarations under the neutral list.
                if (assessmentTypeInfoResult?.dispositionType == DispositionType.BESONDEREVERANLAGUNG) {
                    sendABAWithPartnerEV(
                        explanationListForSelf = explanationLists.explanationListSelf,
                        explanationListForPartner = explanationLists.explanationListPartner
                    )
                } else {
                    sendABAWithPartnerZV(explanationLists.explanationListNeutral)
                }
            } else {
                // Covers a single filing, and also the case where assessmentTypeInfoResult is
                // still null.
                sendABA(explanationLists.explanationListNeutral)
            }
        }
    }

    /**
     * Chooses the partner's or the resident's required-documents text by preview. If the model is
     * not loaded yet, an empty string is passed.
     */
    override fun onSupportDocumentsLinkClicked() {
        val text = if (isSecondPreview) {
            supportDocumentsRequiredModel?.supportDocumentsRequiredPartnerText ?: ""
        } else {
            supportDocumentsRequiredModel?.supportDocumentsRequiredText ?: ""
        }
        val action = FilingPreviewFragmentDirections.actionSupportingDocumentsFragment(
            text
        )
        navigationSafeArgsLiveData.postValue(action)
    }

    override fun getDocumentCheckedResident(): Boolean {
        return isDocumentCheckedResident
    }

    override fun getDocumentCheckedPartner(): Boolean {
        return isDocumentCheckedPartner
    }

    /**
     * The success screen receives both document-checked flags, the send result and the first name
     * of this preview.
     */
    override fun navigateToFilingSuccessFragment(sendABAModel: SendABAModel) {
        val action =
            FilingPreviewFragmentDirections.actionFilingPreviewFragmentToFilingSuccessFragment(
                isVoluntarySupportDosPartnerRequired = getDocumentCheckedPartner(),
                isVoluntarySupportDocsResidentRequired = getDocumentCheckedResident(),
                sendABAModel = sendABAModel,
                currentFirstName = getCurrentFirstName()
            )
        navigationSafeArgsLiveData.postValue(action)
    }

    override fun navigateToFilingPlausiFragment() {
        val action = FilingPreviewFragmentDirections.actionFilingPreviewFragmentToFilingPlausiFragment(
            comingFrom = FilingPlausiFragmentComingFrom.NONE
        )
        navigationSafeArgsLiveData.postValue(action)
    }

    private fun initViews() {
        setTitle()
        updateNavigationButton()
    }

    /**
     * Reloads the filing info before running action, so the posted model reads fresh hints for the
     * representative.
     */
    private suspend fun loadFilingInfoWithAction(
        sendBothTaxDeclaration: Boolean,
        action: () -> Unit
    ) {
        filingInfo = repository.getFilingInfo(getServerYear(), forPartner = false)
        if (sendBothTaxDeclaration) {
            filingInfoPartner = repository.getFilingInfo(getServerYear(), forPartner = true)
        }
        action.invoke()
    }

    /**
     * Sends only the resident's declaration. On failure it posts an error model and stops before
     * any status change.
     */
    private fun sendABA(explanationListNeutral: ArrayList<ProgressExplanationModel>) {
        launchSafeWithLoading({
            val sendABAResultStpfl = repository.sendABA(
                getServerYear(),
                shouldSendAdditionByMail(false),
                forPartner = false
            )
            if (!sendABAResultStpfl.wasSuccessful()) {
                handleSendAbaError(sendABAResultStpfl)
                return@launchSafeWithLoading
            }
            // Sets a flag on the dialog overview cache only after a successful send.
            dialogOverViewCacheRepository.shouldReloadRootInfo = true
            val supportDocumentsRequiredResult =
                repository.getTaxDeclarationSupportDocumentsRequired(getServerYear())
            // Updates the status for the server year only once the send succeeded.
            repository.setABAFertigStatus(getServerYear(), false)

            // Built as a lambda so it runs after the filing info reload below. The reload sets
            // filingInfo, and the lambda reads filingInfo and the first name from that reloaded
            // value.
            val action = {
                when (sendABAResultStpfl.abaError) {
                    ABAError.NOERROR -> {
                        sendABAModelLiveData.postValue(
                            SendABAModel(
                                sendABAState =
                                    Pair(
                                        SendABAState.SUCCESS,
                                        null
                                    ),
                                isSpecialAssessment = false,
                                supportingDocumentsRequired = supportDocumentsRequiredResult.stpfl,
                                supportingDocumentsRequiredForPartner = null,
                                hintForRepresentative = filingInfo?.hintForRepresentative,
                                hintForRepresentativePartner = null,
                                residentName = getResidentFirstName(),
                                partnerName = null,
                                dispositionType = assessmentTypeInfoResult?.dispositionType
                            )
                        )
                    }
                    // Any other abaError value posts nothing, so the view gets no model for it.
                    ABAError.PENDING -> handleSendAbaPending(isSpecialAssessment = false)
                    else -> {
                        /* Ignore */
                    }
                }
            }
            loadFilingInfoWithAction(false, action)
        }, explanationList = explanationListNeutral)
    }

    /**
     * The two blocks run the resident's send and then the partner's send, each with its own
     * explanation list. The second block reads sendABAResultStpfl, which only the first block
     * assigns, so it depends on the first block having completed.
     */
    private fun sendABAWithPartnerEV(
        explanationListForSelf: ArrayList<ProgressExplanationModel>,
        explanationListForPartner: ArrayList<ProgressExplanationModel>
    ) {
        var sendABAResultStpfl: ABAResult_V_1_0? = null

        launchSafeWithLoadingMultiple(
            explanationListForSelf,
            explanationListForPartner,
            {
                sendABAResultStpfl =
                    repository.sendABA(
                        getServerYear(),
                        shouldSendAdditionByMail(false),
                        forPartner = false
                    )
            },
            {
                val sendABAResultEhegatte = repository.sendABA(
                    getServerYear(),
                    shouldSendAdditionByMail(true),
                    forPartner = true
                )
                processSendAbaResults(sendABAResultStpfl, sendABAResultEhegatte)
            })
    }

    /**
     * Both sends run one after the other in a single coroutine under one neutral explanation list,
     * then both results are handled together.
     */
    private fun sendABAWithPartnerZV(explanationListNeutral: ArrayList<ProgressExplanationModel>) {
        launchSafeWithLoading({
            val sendABAResultStpfl =
                repository.sendABA(
                    getServerYear(),
                    shouldSendAdditionByMail(false),
                    forPartner = false
                )
            val sendABAResultEhegatte = repository.sendABA(
                getServerYear(),
                shouldSendAdditionByMail(true),
                forPartner = true
            )
            processSendAbaResults(sendABAResultStpfl, sendABAResultEhegatte)
        }, explanationList = explanationListNeutral)
    }

    private suspend fun processSendAbaResults(
        sendABAResultStpfl: ABAResult_V_1_0?,
        sendABAResultEhegatte: ABAResult_V_1_0?
    ) {
        // If either send failed, the error path is taken and nothing else runs. The error message
        // is taken from the failed result, the resident's first.
        if (!sendABAResultStpfl.wasSuccessful() || !sendABAResultEhegatte.wasSuccessful()) {
            if (sendABAResultStpfl.wasSuccessful() && sendABAResultEhegatte.wasSuccessful()) {
                // do nothing
            } else {
                handleSendAbaError(
                    if (!sendABAResultStpfl.wasSuccessful()) sendABAResultStpfl else sendABAResultEhegatte
                )
            }
            return
        }

        // The status is updated only when both sends succeeded.
        repository.setABAFertigStatus(getServerYear(), false)

        // If either result is PENDING, a PENDING model is posted and support documents are not
        // fetched.
        if (sendABAResultStpfl?.abaError == ABAError.PENDING ||
            sendABAResultEhegatte?.abaError == ABAError.PENDING
        ) {
            handleSendAbaPending(isSpecialAssessment = true)
            return
        }

        val supportDocumentsRequiredResult =
            repository.getTaxDeclarationSupportDocumentsRequired(getServerYear())

        val action = {
            sendABAModelLiveData.postValue(
                SendABAModel(
                    sendABAState = Pair(SendABAState.SUCCESS, null),
                    isSpecialAssessment = true,
                    supportingDocumentsRequired = supportDocumentsRequiredResult.stpfl,
                    supportingDocumentsRequiredForPartner = supportDocumentsRequiredResult.partner,
                    hintForRepresentative = filingInfo?.hintForRepresentative,
                    hintForRepresentativePartner = filingInfoPartner?.hintForRepresentative,
                    residentName = getResidentFirstName(),
                    partnerName = getPartnerFirstName(),
                    dispositionType = assessmentTypeInfoResult?.dispositionType
                )
            )
        }
        // true reloads both filing infos before the SUCCESS model is posted, so both
        // representative hints are current.
        loadFilingInfoWithAction(true, action)
    }

    /**
     * Returns true when the person's document checkbox is ticked or their documents are required.
     * For example, a resident who has not ticked the box but has stpfl true gives true. Both false
     * gives false, and a null model counts as not required.
     */
    private fun shouldSendAdditionByMail(isSecondABA: Boolean): Boolean {
        if (isSecondABA.not()) {
            if ((isDocumentCheckedResident || supportDocumentsRequiredModel?.supportDocumentsRequired == true).not()) {
                return false
            }
        } else {
            if ((isDocumentCheckedPartner || supportDocumentsRequiredModel?.supportDocumentsRequiredForPartner == true).not()) {
                return false
            }
        }
        return true
    }

    /**
     * Posts the PENDING state with names and disposition only. Support-document and hint fields
     * are null.
     */
    private fun handleSendAbaPending(isSpecialAssessment: Boolean) {
        sendABAModelLiveData.postValue(
            SendABAModel(
                sendABAState = Pair(
                    SendABAState.PENDING,
                    null
                ),
                isSpecialAssessment = isSpecialAssessment,
                supportingDocumentsRequired = null,
                supportingDocumentsRequiredForPartner = null,
                hintForRepresentative = null,
                hintForRepresentativePartner = null,
                residentName = getResidentFirstName(),
                partnerName = getPartnerFirstName(),
                dispositionType = assessmentTypeInfoResult?.dispositionType
            )
        )
    }

    /**
     * The error text comes from the failed result. isSpecialAssessment is false when the
     * assessment type never loaded.
     */
    private fun handleSendAbaError(abaResult: ABAResult_V_1_0?) {
        val errorMessage = abaResult.getErrorMessage()
        sendABAModelLiveData.postValue(
            SendABAModel(
                sendABAState =
                    Pair(
                        SendABAState.ERROR,
                        errorMessage
                    ),
                isSpecialAssessment = assessmentTypeInfoResult?.isSpecialAssessmentAndHasTwoFilings() ?: false,
                supportingDocumentsRequired = null,
                supportingDocumentsRequiredForPartner = null,
                hintForRepresentative = null,
                hintForRepresentativePartner = null,
                residentName = getResidentFirstName(),
                partnerName = getPartnerFirstName(),
                dispositionType = assessmentTypeInfoResult?.dispositionType
            )
        )
    }

    /**
     * Picks one of four states. The first preview of a two-filing special assessment gets NEXT,
     * every other case gets SEND_TAX_DECLARATION. A primary style needs both flags, so opened but
     * unconfirmed gives a secondary style.
     */
    private fun updateNavigationButton() {
        val navigationButtonState = getAbaFirstNames()
        if (assessmentTypeInfoResult != null &&
            assessmentTypeInfoResult!!.isSpecialAssessmentAndHasTwoFilings() &&
            !isSecondPreview
        ) {
            if (isPreviewConfirmed && isPDFOpened) {
                navigateButtonStateLiveData.postValue(
                    Pair(
                        NavigateButtonState.NEXT_PRIMARY,
                        navigationButtonState
                    )
                )
            } else {
                navigateButtonStateLiveData.postValue(
                    Pair(
                        NavigateButtonState.NEXT_SECONDARY,
                        navigationButtonState
                    )
                )
            }
        } else {
            if (isPreviewConfirmed && isPDFOpened) {
                navigateButtonStateLiveData.postValue(
                    Pair(
                        NavigateButtonState.SEND_TAX_DECLARATION_PRIMARY,
                        navigationButtonState
                    )
                )
            } else {
                navigateButtonStateLiveData.postValue(
                    Pair(
                        NavigateButtonState.SEND_TAX_DECLARATION_SECONDARY,
                        navigationButtonState
                    )
                )
            }
        }
    }

    private fun setTitle() {
        // A test session overrides the title for every assessment type.
        if (taxDeclarationStateRepository.taxDeclarationState?.elsterTestSessionActive == true) {
            titleLiveData.postValue("Voransicht prüfen - TESTVERSAND")
        } else {
            // For two filings the title includes the current first name. If the fall info is
            // missing, the name is empty and the title keeps the surrounding words.
            val spitsbeameInfo = if (assessmentTypeInfoResult != null &&
                assessmentTypeInfoResult!!.isSpecialAssessmentAndHasTwoFilings()
            )
                "Voransicht ${getCurrentFirstName()} prüfen"
            else
                "Voransicht prüfen"
            titleLiveData.postValue(spitsbeameInfo)
        }
    }

    /**
     * When the settings say to ignore filing plausis, every check is skipped and navigation
     * proceeds.
     */
    private fun conditionsForNextValid(): Boolean {
        if (commonSettingsRepository.ignoreFilingPlausis()) {
            return true
        }

        when {
            // Each of the three incomplete combinations posts its own popup and blocks navigation.
            // Only opened and confirmed together return true.
            !isPDFOpened && !isPreviewConfirmed -> {
                popUpTypeLiveData.postValue(PopUpType.NO_PREVIEW_CLICKED_AND_PREVIEW_NOT_CHECKED)
                return false
            }
            !isPDFOpened && isPreviewConfirmed -> {
                popUpTypeLiveData.postValue(PopUpType.NO_PREVIEW_CLICKED_BUT_PREVIEW_CHECKED)
                return false
            }
            isPDFOpened && !isPreviewConfirmed -> {
                popUpTypeLiveData.postValue(PopUpType.PREVIEW_CLICKED_BUT_PREVIEW_NOT_CHECKED)
                return false
            }
            else -> {
                return true
            }
        }
    }

    private fun getAbaFirstNames(): AbaFirstNames {
        return AbaFirstNames(
            getResidentFirstName(),
            getPartnerFirstName()
        )
    }

    /**
     * Takes the partner or the resident map and key depending on the preview. Missing info yields
     * an empty string, which then also serves as the saved-file key.
     */
    private fun getCurrentFirstName(): String {
        val currentFallInfoMap = getCurrentFallInfo()
        val firstName = if (isSecondPreview) {
            currentFallInfoMap?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME)
        } else {
            currentFallInfoMap?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME)
        }
        return firstName ?: ""
    }

    /**
     * The resident name falls back to an empty string.
     */
    private fun getResidentFirstName(): String {
        return filingInfo?.fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME) ?: ""
    }

    /**
     * The partner name is nullable and stays null until filingInfoPartner is loaded.
     */
    private fun getPartnerFirstName(): String? {
        return filingInfoPartner?.fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME)
    }

    private fun getCurrentFallInfo(): Map<TaxDeclarationFileInfoOption_V_1_0, String>? {
        val filingInfo = if (isSecondPreview) {
            filingInfoPartner
        } else {
            filingInfo
        }
        return filingInfo?.fallInfo
    }

    /**
     * A null stpfl or partner flag maps to false. The document texts are passed through unchanged
     * and may be null.
     */
    private fun mapSupportDocumentsRequired(
        result: SupportDocumentsRequiredResult_V_1_0
    ): SupportDocumentsRequiredModel {
        return SupportDocumentsRequiredModel(
            supportDocumentsRequired = result.stpfl == true,
            supportDocumentsRequiredForPartner = result.partner == true,
            supportDocumentsRequiredText = result.pflichtbelegeStpfl,
            supportDocumentsRequiredPartnerText = result.pflichtbelegePartner
        )
    }

    /**
     * PRIMARY means the preview was opened and confirmed. SECONDARY means at least one of those
     * steps is missing.
     */
    enum class NavigateButtonState {
        NEXT_PRIMARY,
        NEXT_SECONDARY,
        SEND_TAX_DECLARATION_PRIMARY,
        SEND_TAX_DECLARATION_SECONDARY;
    }
}
