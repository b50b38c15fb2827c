package de.priraria.steuerphone.feature.filing.preview.viewmodel

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.lifecycle.MutableLiveData
import tracking.AnalyticsEvent
import boxfilter.BoxFilterService
import qh.CoroutineDispatchers
import qh.SingleLiveEvent
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.filing.entities.ABAError
import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import de.priraria.core.network.api.modules.filing.entities.FilingInfoResponse
import de.priraria.core.network.api.modules.filing.entities.SupportDocumentsRequiredResponse
import de.priraria.core.network.api.modules.filing.entities.wasSuccessful
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption
import de.priraria.steuerphone.dialogfragment.ProgressDialogs
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone.feature.filing.preview.model.AbaExplanationLists
import de.priraria.steuerphone.feature.filing.preview.model.AbaFirstNames
import de.priraria.steuerphone.feature.filing.preview.model.SendABAModel
import de.priraria.steuerphone.feature.filing.preview.model.SendABAState
import de.priraria.steuerphone.feature.filing.preview.model.SupportDocumentsRequiredModel
import de.priraria.steuerphone.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone.feature.filing.preview.view.FilingPreviewFragmentDirections
import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService
import de.priraria.steuerphone.filing.disposition.model.DispositionType
import de.priraria.steuerphone.filing.disposition.model.DispositionTypeInfoResultV1
import de.priraria.steuerphone.filing.disposition.service.IDispositionService
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel
import featureflag.QuestionModeFeatureFlag
import loading.LoadingDialogService
import navigation.NavigationEvent
import preferences.SecureSharedPreferences
import session.SessionHandler
import settings.CommonSettingsRepository
import shared.FilingNavigationActions
import im.StringRes
import taxdeclaration.TaxDeclarationStateRepository
import ui.NavigationState
import java.io.File
import textblock.TextBlockConverter
import textformat.TextFormatter

/**
 * ViewModel for [FilingPreviewFragment].
 *
 * @param filingPreviewRepository the filing preview repository of steuerphone
 * @param commonSettingsRepository the common settings repository
 * @param questionModeFeatureFlag the question mode feature flag
 * @param secureSharedPreferences the secure shared preferences
 * @param filingInfoService the filing info service
 * @param filingRepository the filing repository
 * @param dispositionService the disposition service
 * @param boxFilterService Service for managing filters on boxes when opening box list
 * @param dispatchers the coroutine dispatchers
 * @param sessionHandler the session handler
 * @param pdfPreviewWidth the width of the PDF preview
 * @param isSecondPreview whether this is the second preview panel (for partner in special assessment)
 * @param isDocumentsChecked whether the additional documents checkbox is checked for the resident
 * @param intermediateTaxDeclaration the tax declaration state repository
 * @param intermediateLoadingDialogService the loading dialog service
 */
class FilingPreviewViewModel @AssistedInject constructor(
    private val filingPreviewRepository: IFilingPreviewRepository,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val questionModeFeatureFlag: QuestionModeFeatureFlag,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val filingInfoService: IFilingInfoService,
    private val filingRepository: IFilingRepository,
    private val dispositionService: IDispositionService,
    private val boxFilterService: BoxFilterService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    @Assisted private val pdfPreviewWidth: Int,
    @Assisted("isSecondPreview") var isSecondPreview: Boolean,
    @Assisted("isDocumentsChecked") isDocumentsChecked: Boolean,
    intermediateTaxDeclaration: TaxDeclarationStateRepository,
    intermediateLoadingDialogService: LoadingDialogService,
) : BaseViewModel(dispatchers, sessionHandler) {

    /** Enum for the button state.  */
    enum class NavigateButtonState {
        NEXT_PRIMARY,
        NEXT_SECONDARY,
        SEND_TAX_DECLARATION_PRIMARY,
        SEND_TAX_DECLARATION_SECONDARY,
    }

    /** Enum for the pop up type.  */
    enum class PopUpType {
        NO_ATTACHMENTS,
        PREVIEW_NOT_CHECKED,
    }

    private var filingInfo: FilingInfoResponse? = null
    private var filingInfoPartner: FilingInfoResponse? = null
    private var isDocumentCheckedResident = false
    private var isDocumentCheckedPartner = false
    private var isPreviewConfirmed = false
    private var supportDocumentsRequiredModel: SupportDocumentsRequiredModel? = null
    private val confirmMutableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val documentMutableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val pdfMutableLiveData: MutableLiveData<File?> = MutableLiveData()
    private val popUpTypeLiveData: SingleLiveEvent<PopUpType> = SingleLiveEvent()
    private val titleLiveData: MutableLiveData<NavigationState> = MutableLiveData()
    private val navigateButtonStateLiveData: MutableLiveData<Pair<NavigateButtonState, AbaFirstNames>> = MutableLiveData()
    private val supportDocumentsRequiredLiveData: MutableLiveData<SupportDocumentsRequiredModel> = MutableLiveData()
    private val sendABAModelLiveData: MutableLiveData<SendABAModel> = MutableLiveData()
    private val pdfPreviewImageLiveData = MutableLiveData<Bitmap>()

    /**
     * Initialize the ViewModel and make necessary requests.
     */
    init {
        // These inherited fields must be set before launching, because the launched block reaches
        // setTitle through initViews, and setTitle reads taxDeclarationStateRepository.
        injectedTaxDeclarationStateRepository = intermediateTaxDeclaration
        loadingDialogService = intermediateLoadingDialogService

        launchSafeWithLoading({
            // First, we load the fall info to know which first names to display
            val (residentInfo, partnerInfo) = filingInfoService.getFilingInfoResultPair(taxYear, true)
            filingInfo = residentInfo
            filingInfoPartner = partnerInfo

            // do not check checkboxes on start
            documentMutableLiveData.value = false
            confirmMutableLiveData.value = false

            initViews()

            // load support documents required
            val supportDocumentsRequired =
                filingPreviewRepository.getTaxDeclarationSupportDocumentsRequired(taxYear)
            // Kept in a field because shouldSendAdditionByMail and the support documents link read
            // it later. Until it is set they see null.
            supportDocumentsRequiredModel = mapSupportDocumentsRequired(supportDocumentsRequired)
            supportDocumentsRequiredModel?.let {
                supportDocumentsRequiredLiveData.value = it
            }

            // PDF data might have been loaded in a prior execution, so let's delete it now, so that
            // we retrieve fresh data.
            filingPreviewRepository.deleteAllTaxDeclarationDocuments()

            // load PDF preview
            showPdfPreviewPage()
        }, showLoading = true, dispatcher = dispatchers.main)

        // we pass the document checkbox state from resident
        if (this.isSecondPreview) {
            // The partner preview is a new instance of this ViewModel, created from the navigation
            // at the self action. The resident's document checkbox state arrives through the
            // factory, so shouldSendAdditionByMail(false) still honours it when both filings are
            // sent from here.
            this.isDocumentCheckedResident = isDocumentsChecked
        }
    }

    private fun conditionsForNextValid(): Boolean {
        // The plausi bypass skips the confirmation check entirely. Otherwise a missing
        // confirmation posts the popup as a side effect and blocks navigation.
        return if (commonSettingsRepository.ignoreFilingPlausis()) {
            true
        } else if (!isPreviewConfirmed) {
            popUpTypeLiveData.value = PopUpType.PREVIEW_NOT_CHECKED
            false
        } else {
            true
        }
    }

    private fun getAbaFirstNames(): AbaFirstNames {
        return AbaFirstNames(getResidentFirstName(), getPartnerFirstName())
    }

    private fun getAssessmentTypeInfoResult(): DispositionTypeInfoResultV1? =
        dispositionService.dispositionTypeFlow.value

    /**
     * Returns the current fall info to be used.
     * @return the current fall info
     */
    private fun getCurrentFallInfo(): Map<TaxDeclarationFileInfoOption, String>? {
        // The second preview reads the partner's filing info, the first reads the resident's.
        val fallInfo = if (isSecondPreview) filingInfoPartner else filingInfo
        return fallInfo?.fallInfo
    }

    private fun getCurrentFirstName(): String {
        val currentFallInfo = getCurrentFallInfo()

        // The first preview reads the taxpayer's first name, the second the spouse's. Missing info
        // yields an empty string.
        return if (isSecondPreview) {
            currentFallInfo?.get(TaxDeclarationFileInfoOption.OPTION_FALLINFO_EHEGATTEVORNAME) ?: ""
        } else {
            currentFallInfo?.get(TaxDeclarationFileInfoOption.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME) ?: ""
        }
    }

    private fun getDocumentCheckedPartner(): Boolean = isDocumentCheckedPartner

    private fun getDocumentCheckedResident(): Boolean = isDocumentCheckedResident

    /**
     * Returns the file name for the PDF document.
     * @return the file name for the PDF document
     */
    private fun getFileName(): String = getCurrentFirstName() + ".pdf"

    /**
     * returns the partner first name
     * @return the partner first name
     */
    private fun getPartnerFirstName(): String? =
        filingInfoPartner?.fallInfo?.get(TaxDeclarationFileInfoOption.OPTION_FALLINFO_EHEGATTEVORNAME)

    /**
     * Returns the PDF file for the preview, downloading and saving it if it is not available yet.
     * @return the PDF file for the preview, or null if none could be loaded
     */
    private suspend fun getPdfForPreview(): File? {
        // The file name is the shown person's first name plus ".pdf". With no name known it is
        // just ".pdf".
        val fileName = getFileName()
        // Snapshot taken before the suspending calls, so the cache lookup, the download and the
        // file name all refer to the same person even if loadPreviousPreview flips the property
        // meanwhile.
        val isSecondPreview = isSecondPreview

        // use the already downloaded document if there is one
        var pdfFile = filingPreviewRepository.getTaxDeclarationDocumentIfAlreadyDownloaded(fileName)
        // A cached file is reused only when the repository returns one and its length is
        // positive. Otherwise the PDF is downloaded and saved again.
        if (pdfFile != null && pdfFile.length() > 0L) {
            return pdfFile
        }

        val pdfResult = filingPreviewRepository.loadFilingPreviewPDF(
            taxYear, isExpressABA = false, isSecondPreview = isSecondPreview,
        ) ?: return null

        // save PDF as a file
        pdfFile = filingRepository.saveTaxDeclarationDocument(
            fileName, pdfResult
        )
        return pdfFile
    }

    /**
     * Determines the correct first name of the current resident to be used in the view.
     * @return the correct first name
     */
    private fun getResidentFirstName(): String = filingInfo?.fallInfo
        ?.get(TaxDeclarationFileInfoOption.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME) ?: ""

    /**
     * Called when sending ABA was aborted because of an error.
     * Publishes the error state to the view.
     * @param abaResult the ABA result
     */
    private fun handleSendAbaError(abaResult: ABAResponse?) {
        val error = abaResult.getErrorMessage()
        val pair = Pair(SendABAState.ERROR, error)
        sendABAModelLiveData.value =
            SendABAModel(pair,
                getAssessmentTypeInfoResult()?.isSpecialAssessmentAndHasTwoFilings ?: false,
                null,
                null,
                null,
                null,
                getResidentFirstName(),
                getPartnerFirstName(),
                getAssessmentTypeInfoResult()?.dispositionType)
    }

    /**
     * Publishes the pending state of the ABA.
     */
    private fun handleSendAbaPending(isSpecialAssessment: Boolean) {
        sendABAModelLiveData.value = SendABAModel(
            Pair(SendABAState.PENDING, null),
            isSpecialAssessment,
            null,
            null,
            null,
            null,
            getResidentFirstName(),
            getPartnerFirstName(),
            getAssessmentTypeInfoResult()?.dispositionType)
    }

    private fun initViews() {
        setTitle()
        updateNavigationButton()
    }

    /**
     * Load the filing info for the resident and the partner if needed, execute a given action after it.
     *
     * @param forBoth Whether to load the filing info for both the resident and the partner
     * @param action the action to execute afterwards
     */
    private suspend fun loadFilingInfoWithAction(
        forBoth: Boolean, action: () -> Unit,
    ) {
        // Both branches reload the resident, and true also reloads the partner. The action runs
        // only after all loads have returned.
        when (forBoth) {
            false -> {
                filingInfo = filingPreviewRepository.getFilingInfo(taxYear, false)
                action()
            }

            true -> {
                filingInfo = filingPreviewRepository.getFilingInfo(taxYear, false)
                filingInfoPartner = filingPreviewRepository.getFilingInfo(taxYear, true)
                action()
            }
        }
    }

    /**
     * Loads the previous preview
     */
    private fun loadPreviousPreview() {
        launchSafeWithLoading({
            // This reuses the current instance for the resident. Only the resident's filing info
            // is reloaded, and filingInfoPartner keeps its last value.
            isSecondPreview = false
            isPreviewConfirmed = false
            isDocumentCheckedResident = false

            // First, we load the fall info to know which first names to display
            val fallInfo = filingPreviewRepository.getFilingInfo(taxYear, false)
            filingInfo = fallInfo

            // do not check checkboxes on start
            documentMutableLiveData.value = false
            confirmMutableLiveData.value = false

            initViews()

            // load support documents required

            val supportDocumentsRequired =
                filingPreviewRepository.getTaxDeclarationSupportDocumentsRequired(taxYear)
            supportDocumentsRequiredModel = mapSupportDocumentsRequired(supportDocumentsRequired)
            supportDocumentsRequiredModel?.let {
                supportDocumentsRequiredLiveData.value = it
            }

            // PDF data might have been loaded in a prior execution, so let's delete it now, so that
            // we retrieve fresh data.
            filingPreviewRepository.deleteAllTaxDeclarationDocuments()

            showPdfPreviewPage()
        }, showLoading = true, dispatcher = dispatchers.main)
    }

    /**
     * Maps the given support documents required request to a SupportDocumentsRequiredModel.
     * @param supportDocumentsRequired the support documents required
     * @return the mapped SupportDocumentsRequiredModel
     */
    private fun mapSupportDocumentsRequired(
        supportDocumentsRequired: SupportDocumentsRequiredResponse,
    ): SupportDocumentsRequiredModel {
        // Null flags from the response map to false. The document texts are passed on unchanged
        // and may be null.
        return SupportDocumentsRequiredModel(supportDocumentsRequired.stpfl == true,
            supportDocumentsRequired.partner == true,
            supportDocumentsRequired.pflichtbelegeStpfl,
            supportDocumentsRequired.pflichtbelegePartner)
    }

    /**
     * Processes the results of sending the ABA for both persons, called by the method performing the ABA request.
     */
    private suspend fun processSendAbaResults(sendABAResult: ABAResponse?, sendABAResultPartner: ABAResponse?) {
        // The finished status is saved only when both persons succeeded. A partial success leaves
        // the declaration open and goes to the error branch.
        if (sendABAResult.wasSuccessful() && sendABAResultPartner.wasSuccessful()) {

            // Save the status of ABA fertig
            filingRepository.setABAFertigStatus(taxYear, isExpressABA = false)
        } else if (!sendABAResult.wasSuccessful() || !sendABAResultPartner.wasSuccessful()) {
            // The error message is built from the resident's response when it failed, otherwise
            // from the partner's response.
            handleSendAbaError(if (!sendABAResult.wasSuccessful()) sendABAResult else sendABAResultPartner)

            // we do not close the declaration if an error occurred
            return
        } else {
            // Should not be reached
            return
        }

        // Reached only after both responses counted as successful. A PENDING error on either side
        // shows the pending state instead of the success view.
        when (sendABAResult?.abaError == ABAError.PENDING || sendABAResultPartner?.abaError == ABAError.PENDING) {
            true -> handleSendAbaPending(true)
            false -> {
                // get only the result for the check boxes
                val supportDocumentsRequired =
                    filingPreviewRepository.getTaxDeclarationSupportDocumentsRequired(taxYear)

                // Filing info for both persons is reloaded after sending, so the success model
                // carries current representative hints. isSpecialAssessment is fixed to true
                // because only the two-filing flows get here.
                loadFilingInfoWithAction(true) {

                    // display the success view
                    sendABAModelLiveData.value = SendABAModel(
                        Pair(SendABAState.SUCCESS, null),
                        true,
                        supportDocumentsRequired.stpfl,
                        supportDocumentsRequired.partner,
                        filingInfo?.hintForRepresentative,
                        filingInfoPartner?.hintForRepresentative,
                        getResidentFirstName(),
                        getPartnerFirstName(),
                        getAssessmentTypeInfoResult()?.dispositionType)
                }
            }
        }
    }

    /**
     * Sends the ABA for a single filing.
     * @param explanationList the explanation list
     */
    private fun sendABA(explanationList: ArrayList<ProgressExplanationModel>) {
        launchSafeWithLoading({
            val sendABAResult = filingPreviewRepository.sendABA(
                taxYear, shouldSendAdditionByMail(false), isSecondPreview = false
            )
            if (!sendABAResult.wasSuccessful()) {
                handleSendAbaError(sendABAResult)

                // we do not close the declaration if an error occurred
                return@launchSafeWithLoading
            }

            // get only the result for the check boxes
            val supportDocumentsRequiredSingle =
                filingPreviewRepository.getTaxDeclarationSupportDocumentsRequired(taxYear)

            // Save the status of ABA fertig
            filingRepository.setABAFertigStatus(taxYear, isExpressABA = false)

            // Only the resident's info is reloaded, since a single filing has no partner data.
            loadFilingInfoWithAction(false) {
                when (sendABAResult.abaError) {
                    ABAError.NOERROR -> {
                        sendABAModelLiveData.value =
                            SendABAModel(Pair(SendABAState.SUCCESS, null),
                                isSpecialAssessment = false,
                                supportingDocumentsRequired = supportDocumentsRequiredSingle.stpfl,
                                supportingDocumentsRequiredForPartner = null,
                                hintForRepresentative = filingInfo?.hintForRepresentative,
                                null,
                                getResidentFirstName(),
                                null,
                                getAssessmentTypeInfoResult()?.dispositionType)
                    }
                    ABAError.PENDING -> {
                        handleSendAbaPending(false)
                    }

                    else -> {}
                }
            }
        }, explanationList = explanationList, dispatcher = dispatchers.main)
    }

    /**
     * Sends the ABA requests for the resident and the partner in parallel (EV).
     * @param explanationListForSelf the list of explanations for the affected resident
     * @param explanationListForPartner the list of explanations for the affected partner
     */
    private fun sendABAWithPartnerEV(
        explanationListForSelf: ArrayList<ProgressExplanationModel>,
        explanationListForPartner: ArrayList<ProgressExplanationModel>,
    ) {
        // cache the result to check if it is successful or not
        var sendABAResult: ABAResponse? = null

        // The shared var carries action1's response into action2. processSendAbaResults sees
        // whatever action1 has assigned by the time the partner request returns, or null if it has
        // not assigned it yet.
        launchSafeWithLoadingMultiple(
            explanationListForSelf = explanationListForSelf,
            explanationListForPartner = explanationListForPartner,
            action1 = {
                // send the ABA for the resident
                sendABAResult = filingPreviewRepository.sendABA(
                    taxYear, shouldSendAdditionByMail(false), isSecondPreview = false
                )
            },
            action2 = {
                val sendABAResultPartner = filingPreviewRepository.sendABA(
                    taxYear, shouldSendAdditionByMail(true), isSecondPreview = true
                )
                processSendAbaResults(sendABAResult, sendABAResultPartner)
            },
        )
    }

    /**
     * Sends the ABA requests for the resident and then for the partner (ZV).
     * @param explanationList the list of explanations for ZV requests
     */
    private fun sendABAWithPartnerZV(explanationList: ArrayList<ProgressExplanationModel>) {
        launchSafeWithLoading({
            // first we send an aba for the resident and then send an aba for the partner
            val sendABAResult = filingPreviewRepository.sendABA(
                taxYear, shouldSendAdditionByMail(false), isSecondPreview = false
            )
            // The partner request is sent even when the resident request failed, and both results
            // are evaluated together afterwards.
            val sendABAResultPartner = filingPreviewRepository.sendABA(
                taxYear, shouldSendAdditionByMail(true), isSecondPreview = true
            )
            processSendAbaResults(sendABAResult, sendABAResultPartner)
        }, explanationList = explanationList, dispatcher = dispatchers.main)
    }

    /**
     * Sets the title.
     */
    private fun setTitle() {
        val tdState = taxDeclarationStateRepository.taxDeclarationState

        // An active declaration always uses the active title, with the name argument empty unless
        // there are two filings.
        if (tdState?.isActive() == true) {
            // we have a tax declaration and in this case we need to customize the title
            val title = if (getAssessmentTypeInfoResult()?.isSpecialAssessmentAndHasTwoFilings == true) {
                getCurrentFirstName()
            } else {
                ""
            }
            titleLiveData.value = NavigationState.Title(StringRes.filing_preview_title_active, title)
        } else {
            val title = if (getAssessmentTypeInfoResult()?.isSpecialAssessmentAndHasTwoFilings == true) {
                NavigationState.Title(StringRes.filing_preview_title_with_name, getCurrentFirstName())
            } else {
                NavigationState.Title(StringRes.filing_preview_title)
            }
            titleLiveData.value = title
        }
    }

    /**
     * Returns true if the user ticked the checkbox for that person, or if support documents are
     * required. Before supportDocumentsRequiredModel is loaded, only the checkbox counts.
     */
    private fun shouldSendAdditionByMail(forPartner: Boolean): Boolean {
        if (forPartner) {
            if (isDocumentCheckedPartner) {
                return true // because user confirmed that they want it in PreviewView
            } else if (supportDocumentsRequiredModel?.supportDocumentsRequiredForPartner == true) {
                return true // support documents are required
            }
        } else {
            if (isDocumentCheckedResident) {
                return true // because user confirmed that they want it in PreviewView
            } else if (supportDocumentsRequiredModel?.supportDocumentsRequired == true) {
                return true // support documents are required
            }
        }

        return false
    }

    /**
     * Tracked for both pending and successful filings. The Q-Mode event is sent only while its
     * feature flag is active.
     */
    private fun trackFilingDone() {
        track(AnalyticsEvent.ABGABE_DIGITAL)

        // infer Q-Mode usage according to Q-Mode settings
        if (questionModeFeatureFlag.isActive()) {
            track(
                when (secureSharedPreferences.isQuestionModeOn()) {
                    true -> AnalyticsEvent.ABGABE_INFO_QMODE_ON
                    else -> AnalyticsEvent.ABGABE_INFO_QMODE_OFF
                })
        }
    }

    /**
     * Updates the navigation button.
     */
    private fun updateNavigationButton() {
        // set navigation button according to EV or ZV (resident or partner)
        if (getAssessmentTypeInfoResult()?.isSpecialAssessmentAndHasTwoFilings == true
            && !isSecondPreview
        ) {

            // the button is only primary once the preview is confirmed
            if (isPreviewConfirmed) {
                navigateButtonStateLiveData.value =
                    Pair(NavigateButtonState.NEXT_PRIMARY, getAbaFirstNames())
            } else {
                navigateButtonStateLiveData.value =
                    Pair(NavigateButtonState.NEXT_SECONDARY, getAbaFirstNames())
            }
        } else {
            // the button is only primary once the preview is confirmed
            if (isPreviewConfirmed) {
                navigateButtonStateLiveData.value =
                    Pair(NavigateButtonState.SEND_TAX_DECLARATION_PRIMARY, getAbaFirstNames())
            } else {
                navigateButtonStateLiveData.value =
                    Pair(NavigateButtonState.SEND_TAX_DECLARATION_SECONDARY, getAbaFirstNames())
            }
        }
    }

    fun closeTaxDeclaration() {
        // Without a declaration id nothing happens and no loading is shown.
        val taxDeclarationId = taxDeclarationStateRepository.taxDeclarationState?.declarationId
            ?: return

        launchSafeWithLoading({
            filingPreviewRepository.closeTaxDeclaration(taxYear, taxDeclarationId)
            // Open progress dialogs are dismissed before navigating away.
            ProgressDialogs.dismiss()

            // The box filters are cleared so the box list opens unfiltered after the declaration
            // is closed.
            boxFilterService.clear()

            navigationService.navigate(NavigationEvent.Navigate(FilingNavigationActions.actionCloseTaxDeclaration()))
        }, dispatcher = dispatchers.main)
    }

    /**
     * Returns the live data object containing the check confirm changes.
     * @return the live data object that notifies about changes in confirmation control
     */
    fun getCheckConfirmLiveData(): MutableLiveData<Boolean> = confirmMutableLiveData

    /**
     * Returns the live data object containing the check document changes.
     * @return the live data object that notifies about changes in document control
     */
    fun getCheckDocumentLiveData(): MutableLiveData<Boolean> = documentMutableLiveData

    /**
     * Returns the live data object containing the current name.
     * @return the live data object containing the current person to which the preview belongs,
     * i.e. the current resident or resident's partner
     */
    fun getCurrentNameLiveData(): MutableLiveData<NavigationState> = titleLiveData

    fun getNavigationButtonState(): MutableLiveData<Pair<NavigateButtonState, AbaFirstNames>> =
        navigateButtonStateLiveData

    /**
     * Returns the live data object containing the displayed PDF of the tax declaration.
     * @return the live data object containing the displayed PDF of the tax declaration.
     */
    fun getPDFLiveData(): MutableLiveData<File?> = pdfMutableLiveData

    fun getPdfPreviewImageLiveData(): MutableLiveData<Bitmap> = pdfPreviewImageLiveData

    fun getPopUpLiveData(): SingleLiveEvent<PopUpType> = popUpTypeLiveData

    /**
     * Returns the live data to "notify" about the sending ABA result
     * @return the live data to "notify" about the sending ABA result
     */
    fun getSendABAModel(): MutableLiveData<SendABAModel> = sendABAModelLiveData

    /**
     * Returns the live data [MutableLiveData] to react to changes of the support documents
     * required status.
     * @return the live data [MutableLiveData] for the support documents required status
     */
    fun getSupportDocumentsRequiredLiveData(): MutableLiveData<SupportDocumentsRequiredModel> =
        supportDocumentsRequiredLiveData

    fun getUserEmail(): String? {
        return filingPreviewRepository.getUserEmail()
    }

    fun ignoreFilingPlausis(): Boolean {
        return commonSettingsRepository.ignoreFilingPlausis()
    }

    override fun navigateBack() {
        // if we navigate back from the second partner preview we load the previous preview
        if (isSecondPreview) {
            loadPreviousPreview()
        } else {
            // go back to the plausi check
            val action = FilingPreviewFragmentDirections
                .actionFilingPreviewFragmentToFilingPlausiFragment(
                    FilingPlausiFragmentComingFrom.NONE)

            navigationService.navigate(NavigationEvent.Navigate(action))
        }
    }

    /**
     * Performs actions executed when the confirm checkbox is clicked.
     */
    fun onConfirmCheckBoxClicked() {
        // This toggles the value instead of setting it, so every click flips the state. The button
        // must follow, because its primary or secondary look depends on it.
        isPreviewConfirmed = !isPreviewConfirmed
        confirmMutableLiveData.value = isPreviewConfirmed
        // important. also update nav button
        updateNavigationButton()
    }

    /**
     * Performs actions executed when the view is being destroyed.
     */
    fun onDestroyView() {
        // remove the downloaded documents
        filingPreviewRepository.deleteAllTaxDeclarationDocuments()

        // Cleared after the files are deleted, so observers do not keep a reference to a removed
        // file.
        pdfMutableLiveData.value = null
    }

    fun onDocumentCheckBoxClicked() {
        // check the correct checkbox according to the selected person
        when (isSecondPreview) {
            true -> {
                isDocumentCheckedPartner = !isDocumentCheckedPartner
                documentMutableLiveData.value = isDocumentCheckedPartner
            }
            else -> {
                isDocumentCheckedResident = !isDocumentCheckedResident
                documentMutableLiveData.value = isDocumentCheckedResident
            }
        }
    }

    fun onFilingPending() {
        trackFilingDone()
    }

    /**
     * Performs actions executed when the filing was successful.
     * @param sendABAModel the model containing all the info about the ABA state
     */
    fun onFilingSuccess(sendABAModel: SendABAModel) {
        trackFilingDone()

        // navigate to the success screen
        val action = FilingPreviewFragmentDirections.actionFilingPreviewFragmentToFilingSuccessFragment(
            sendABAModel,
            getCurrentFirstName(),
            isVoluntarySupportDosPartnerRequired = getDocumentCheckedPartner(),
            isVoluntarySupportDocsResidentRequired = getDocumentCheckedResident(),
        )
        navigationService.navigate(NavigationEvent.Navigate(action))
    }

    fun onNavigateNextClicked(explanationLists: AbaExplanationLists) {
        if (conditionsForNextValid()) {
            // display second ABA tax declaration preview
            if (getAssessmentTypeInfoResult()?.isSpecialAssessmentAndHasTwoFilings == true
                && !isSecondPreview
            ) {
                // Opens this screen again, now as the partner preview, handing over the resident's
                // document choice.
                val action =
                    FilingPreviewFragmentDirections
                        .actionFilingPreviewFragmentSelf(
                            true,
                            isDocumentCheckedResident)

                navigationService.navigate(NavigationEvent.Navigate(action))
            } else {
                // send ABA and navigate to success fragment or to error dialog
                if (getAssessmentTypeInfoResult()?.isSpecialAssessmentAndHasTwoFilings == true && isSecondPreview) {
                    // BESONDEREVERANLAGUNG sends both filings through
                    // launchSafeWithLoadingMultiple with separate explanation lists. Every other
                    // two-filing type sends them one after the other with the neutral list.
                    if (getAssessmentTypeInfoResult()?.dispositionType == DispositionType.BESONDEREVERANLAGUNG) {
                        sendABAWithPartnerEV(explanationLists.explanationListSelf,
                            explanationLists.explanationListPartner)
                    } else {
                        sendABAWithPartnerZV(explanationLists.explanationListNeutral)
                    }
                } else {
                    sendABA(explanationLists.explanationListNeutral)
                }
            }
        }
    }

    /**
     * Performs the actions executed when the open preview button is clicked.
     */
    fun onOpenPreviewClicked() {
        launchSafeWithLoading({
            val fileName = getFileName()

            val isSecondPreview = isSecondPreview

            var pdfFile =
                filingPreviewRepository.getTaxDeclarationDocumentIfAlreadyDownloaded(fileName)

            // re-load PDF if file does not yet exist or is invalid
            if (pdfFile == null || pdfFile.length() <= 0L) {
                val pdf = filingPreviewRepository.loadFilingPreviewPDF(
                    taxYear, isExpressABA = false, isSecondPreview = isSecondPreview,
                )
                if (pdf != null) {
                    pdfFile = filingRepository.saveTaxDeclarationDocument(fileName, pdf)
                } else {
                    // no pdf given, show the error popup
                    popUpTypeLiveData.value = PopUpType.NO_ATTACHMENTS
                    return@launchSafeWithLoading
                }
            }
            // still null
            if (pdfFile == null) {
                popUpTypeLiveData.value = PopUpType.NO_ATTACHMENTS
            } else {
                // enable navigation button after loading the document
                updateNavigationButton()
                pdfMutableLiveData.value = pdfFile
            }
        }, showLoading = true, dispatcher = dispatchers.main)
    }

    /**
     * Opens the support documents required screen
     */
    fun onSupportDocumentsLinkClicked() {
        // The link text belongs to the person currently shown. A missing text becomes an empty
        // string.
        val link = when (isSecondPreview) {
            true -> supportDocumentsRequiredModel?.supportDocumentsRequiredPartnerText
            else -> supportDocumentsRequiredModel?.supportDocumentsRequiredText
        }
        val action = FilingPreviewFragmentDirections
            .actionSupportingDocumentsFragment(link ?: "")

        navigationService.navigate(NavigationEvent.Navigate(action))
    }

    /**
     * Factory for the FilingPreviewViewModel.
     */
    @AssistedFactory
    interface Factory {

        /**
         * Creates the FilingPreviewViewModel.
         *
         * @param isSecondPreview if it is the second preview panel (for partner)
         * @param isDocumentsChecked if the document checkbox is checked for the resident
         * @param pdfPreviewWidth the width of the PDF preview
         */
        fun create(
            @Assisted("isSecondPreview") isSecondPreview: Boolean,
            @Assisted("isDocumentsChecked") isDocumentsChecked: Boolean,
            @Assisted pdfPreviewWidth: Int,
        ): FilingPreviewViewModel
    }

    /**
     * Opens a PDF file and renders its first page into a bitmap.
     * @param pdfFile PDF file to open
     * @param widthOfView width of the view in which the PDF is to be displayed
     * @return bitmap of the first page
     */
    fun openPdfFileAndGetPages(pdfFile: File, widthOfView: Int): Bitmap {
        val fileDescriptor =
            ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        // PdfRenderer takes ownership of the descriptor and closes it together with the renderer.
        val renderer = PdfRenderer(fileDescriptor)

        // Only the first page is rendered. A PDF without pages makes openPage throw.
        val page = renderer.openPage(0)

        // The height keeps the page's aspect ratio and truncates. For example, width 1080 with a
        // 595x842 page gives 1080 / 0.7067 = 1528 px. ARGB_8888 uses 4 bytes per pixel, so that
        // bitmap takes 1080 * 1528 * 4 = 6,600,960 bytes.
        val bmp = Bitmap.createBitmap(
            widthOfView,
            (widthOfView / (page.width.toFloat() / page.height)).toInt(), // Cast to Int
            Bitmap.Config.ARGB_8888,
        )

        // With no clip and no transform, the page is scaled to fill the whole bitmap.
        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        // The page is closed before the renderer. PdfRenderer allows one open page at a time.
        page.close()
        renderer.close()

        return bmp
    }

    /**
     * Triggers the PDF rendering.
     */
    suspend fun showPdfPreviewPage() {
        // Without a PDF, the preview image keeps its previous value.
        getPdfForPreview()?.let {
            val bitmap = openPdfFileAndGetPages(it, pdfPreviewWidth)
            pdfPreviewImageLiveData.value = bitmap
        }
    }
}

/**
 * Null when there is no response and empty when the error is NOERROR or PENDING. Any other error
 * joins every formatted plausi text without a separator, so the result can still be empty.
 */
fun ABAResponse?.getErrorMessage(): String? {
    return when {
        this == null -> null
        abaError != ABAError.NOERROR && abaError != ABAError.PENDING -> {
            val errorMessage = StringBuilder()
            sendABAResultList?.forEach { send ->
                send.plausiList?.forEach { plausi ->
                    plausi.textBlock?.let {
                        TextFormatter.format(
                            TextBlockConverter().convert(
                                it
                            )
                        )?.let { content -> errorMessage.append(content) }
                    }
                }
            }
            errorMessage.toString()
        }
        else -> ""
    }
}
