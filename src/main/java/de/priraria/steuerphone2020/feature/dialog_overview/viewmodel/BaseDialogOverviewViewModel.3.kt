package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.ActivateAstRecordRequest
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.view.AstCodePopupFragment
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.SendElsterForAssessmentResult
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseDialogOverviewViewModel(
    private val repository: IDialogOverviewRepository,
    private val filingPreviewRepository: IFilingPreviewRepository,
    private val commonSettingsRepository: ICommonSettingsRepository,
    private val lastOpenedDialogPath: String?,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val anonymous: Anonymous,
    private val anonymousViewModel: IAnonymousViewModel?
) : RefundViewModel(), IDialogOverviewViewModel {

    private var filingInfo: AbgabeInfoResult_V_1_0? = null
    private var filingInfoPartner: AbgabeInfoResult_V_1_0? = null

    private val astStateLiveData = MutableLiveData<AstStateModel>()

    override fun activateAstRecord(steuerID: String, unlockKey: String) {
        launchSafeWithLoading {
            val result = repository.activateAstRecord(
                serverYear = getServerYear(),
                request = ActivateAstRecordRequest(steuerID, unlockKey)
            )
            val codeArray = unlockKey.split("-")
            astStateLiveData.postValue(
                AstStateModel(
                    astState = when (result.status) {
                        // Any status other than SUCCESS or ERROR, including null, maps to the
                        // IGNORE state.
                        AstStatusResult_V_1_0.AstStatus.SUCCESS -> AstState.AST_RECORDS_ACTIVATED
                        AstStatusResult_V_1_0.AstStatus.ERROR -> AstState.AST_RECORDS_ACTIVATION_ERROR
                        else -> AstState.AST_RECORDS_ACTIVATION_IGNORE
                    },
                    steuerIdUnlock = steuerID,
                    astCodePopupModel = if (codeArray.isNotEmpty() && codeArray.size == 3) {
                        // Only a key of exactly three dash-separated parts gets a popup model. For
                        // example, "AB12-CD34-EF56" gives three parts, while a key with no dash
                        // gives one part and the model is null.
                        AstCodePopupFragment.AstCodeModel(
                            part1 = codeArray[0],
                            part2 = codeArray[1],
                            part3 = codeArray[2],
                            userMessageResultBackend = result.userMessage
                        )
                    } else {
                        null
                    }
                )
            )
        }
    }

    /**
     * ViewModel Operations when fragment is finished
     */
    override fun onDestroyView() {
        // Downloaded documents are removed and the PDF value is cleared, so a later view does not
        // show the previous document.
        filingPreviewRepository.deleteAllTaxDeclarationDocuments()
        getPdfMutableLiveData().postValue(null)
    }

    private val buyButtonLiveData = MutableLiveData<Int?>()

    /**
     * Meldet den Klick auf den Kaufen-Button mit dem Steuerjahr.
     */
    override fun onBuyButtonClicked() {
        val taxDeclarationState = taxDeclarationStateRepository.taxDeclarationState
        // Posts null when no tax declaration state is held.
        buyButtonLiveData.postValue(taxDeclarationState?.taxYear)
    }

    /**
     * Startet Login Fragment
     */
    override fun startLoginFragment() {
        // Does nothing when no anonymous view model was supplied.
        anonymousViewModel?.onLoginAndSaveTaxDeclarationClicked()
    }

    override fun isSteuerAbgabeAllowedByCommonSettings(): Boolean {
        return commonSettingsRepository.allowSteuerAbgabe()
    }


    enum class PopupType {
        ASSESSMENT_CHOOSE, ASSESSMENT_RETRIEVE, ASSESSMENT_DIVA
    }

    /**
     * The meaning of the two strings depends on the PopupType. DIVA uses neither, and RETRIEVE
     * uses only the first.
     */
    private val popupTypeLiveData = MutableLiveData<Triple<PopupType, String?, String?>?>()

    /**
     * Anzeigen des DivaPopups
     */
    override fun onDivaLinkClicked() {
        popupTypeLiveData.postValue(Triple(PopupType.ASSESSMENT_DIVA, null, null))
    }

    private val showHintTextLiveData = MutableLiveData<String?>()

    /**
     * Anzeigen eines Hinweistextes zu einer Schaltfläche.
     * @param hintText der anzuzeigende Hinweistext
     */
    override fun showHint(hintText: String) {
        showHintTextLiveData.postValue(hintText)
    }

    private val sendElsterForAssessmentResultLiveData =
        MutableLiveData<Pair<SendElsterForAssessmentResult?, String?>?>()

    /**
     * Erneute Übertragung des beim Amt eingereichten Dokumentes, um den Bescheid zu erhalten
     */
    override fun sendElsterForAssessment(lastFilingDate: String?) {
        // When the filing info has not been loaded yet, this counts as having no Elster delivery.
        val hasOwnFiling = filingInfo?.lastFiling?.isElsterDelivery() == true
        val hasPartnerFiling = filingInfoPartner?.lastFiling?.isElsterDelivery() == true
        val canSendOwnFiling = hasOwnFiling
        val canSendPartnerFiling = hasPartnerFiling
        // With no Elster delivery on either side, no request is made. The caller's date is passed
        // back with a null result instead.
        if (!canSendOwnFiling && !canSendPartnerFiling) sendElsterForAssessmentResultLiveData.postValue(
            Pair(null, lastFilingDate)
        )
        else {
            // The own filing is sent before the partner's inside one loading block. Each send
            // posts its own result, and LiveData keeps only the latest value if two posts land
            // before the main thread runs.
            launchSafeWithLoading(
                block = {
                    if (canSendOwnFiling) sendElsterForAssessment(false)
                    if (canSendPartnerFiling) sendElsterForAssessment(true)
                },
                showSuccessMessage = true
            )
        }
    }

    private suspend fun sendElsterForAssessment(isPartner: Boolean) {
        val result = filingPreviewRepository.sendElsterForAssessment(
            serverYear = getServerYear(),
            isPartner = isPartner
        )
        sendElsterForAssessmentResultLiveData.postValue(Pair(result, null))
    }

    /**
     * anonymous aktiv?
     */
    private val isAnonymous: Boolean get() = anonymous == Anonymous.ACTIVE

    private fun showAssessmentReviewPopup(showOptionBottom: Boolean) {
        if (showOptionBottom) {
            // The choose popup carries the taxpayer's first name and the spouse's first name.
            // Either name may be null when its filing info is missing.
            val fallInfo = filingInfo?.fallInfo
            val fallInfoPartner = filingInfoPartner?.fallInfo
            popupTypeLiveData.postValue(
                Triple(
                    PopupType.ASSESSMENT_CHOOSE,
                    fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME),
                    fallInfoPartner?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME)
                )
            )
        } else {
            // Without the bottom option, no popup is shown and the assessment comparison document
            // is downloaded directly.
            launchSafeWithLoading {
                downloadTempDocument(DocumentType.BESCHEIDVERGLEICH, false)
            }
        }
    }

    private fun showAssessmentRetrievePopup() {
        val abgabeDate: Date? = filingInfo?.lastFiling?.zeitpunktAsDate
        // The date is shown as day.month.four-digit year. An empty string is used when no filing
        // time is known.
        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
        popupTypeLiveData.postValue(
            Triple(
                PopupType.ASSESSMENT_RETRIEVE,
                if (abgabeDate != null) simpleDateFormat.format(abgabeDate) else "",
                null
            )
        )
    }

    private fun loadContinuedDialog() {
        launchSafeWithLoading(
            block = {
                val lastViewedDialog =
                    repository.getLastDialogPathModel(taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId)
                if (lastViewedDialog == null) {
                    // Order of fallbacks: first the saved last dialog for the current tax
                    // declaration, then the path given to the constructor, then the default
                    // dialog. A path is opened only if the server reports it as visible.
                    if (lastOpenedDialogPath != null) {
                        val existResult =
                            repository.getExistsDialog(getServerYear(), lastOpenedDialogPath!!)
                        if (existResult?.visible == true) {
                            // The constructor path is opened as its own parent, with an empty
                            // title.
                            openDialog(lastOpenedDialogPath!!, lastOpenedDialogPath!!, "")
                        } else {
                            loadDefaultDialog()
                        }
                    } else {
                        loadDefaultDialog()
                    }
                } else {
                    val dialogPath = lastViewedDialog.dialogPath
                    if (dialogPath == null) {
                        // A saved entry without a dialog path falls back to the default dialog.
                        loadDefaultDialog()
                    } else {
                        val existResult = repository.getExistsDialog(getServerYear(), dialogPath)
                        if (existResult?.visible == true) {
                            openDialog(
                                dialogPath,
                                lastViewedDialog.parentDialogPath!!,
                                lastViewedDialog.title.orEmpty()
                            )
                        } else {
                            loadDefaultDialog()
                        }
                    }
                }
            },
            showSuccessMessage = true
        )
    }
}
