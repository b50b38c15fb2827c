/*
 * Builds the tax declaration overview screen. It combines the root dialog tree, the filing info of
 * the main person and the partner, assessments (Bescheid) and billing serial counts into an
 * ordered list of DialogOverviewModel tiles, plus a bottom ButtonState and a header model, and
 * posts all three to LiveData. loadCachedData and loadData run getDialogOverViewAndButtonState and
 * cache the resulting triple in cacheRepository; on a first start they await an AST state that
 * decides what is posted. filingInfo and filingInfoPartner are filled during a build and read by
 * later actions such as cancelling a pending ABA or opening assessment popups. Clicks become
 * navigation safe args, popup triples or repository calls.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AbgabeInfoDataModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.ActivateAstRecordRequest
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.model.PermissionStatus
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.model.getFullName
import de.priraria.steuerphone2020.feature.dialog_overview.view.AstCodePopupFragment
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogAssessmentModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModelType
import de.priraria.steuerphone2020.feature.dialog_overview.view.DifferenceType
import de.priraria.steuerphone2020.feature.dialog_overview.view.OverViewType
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.feedback.model.FeedbackType
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.isSpecialAssessmentAndHasTwoFilings
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.SendElsterForAssessmentResult
import de.priraria.steuerphone2020.feature.filing.preview.repository.containsPending
import de.priraria.steuerphone2020.feature.filing.preview.repository.isCancelable
import de.priraria.steuerphone2020.feature.filing.preview.repository.isCanceled
import de.priraria.steuerphone2020.feature.filing.preview.repository.isPending
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.Bescheid
import de.priraria.steuerphone2020.feature.filing.repository.Owner
import de.priraria.steuerphone2020.feature.filing.repository.SentTaxDeclarationInfo
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.hasPending
import de.priraria.steuerphone2020.feature.filing.repository.isSpecialAssessment
import de.priraria.steuerphone2020.feature.filing.util.GoToFilingUtil
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.purchase.model.SerialInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.global.extensions.containsABAPending
import de.priraria.steuerphone2020.global.extensions.containsPending
import de.priraria.steuerphone2020.global.extensions.extractRootDialogName
import de.priraria.steuerphone2020.global.extensions.parseForGuide
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import timber.log.Timber

/**
 * Abstract overview ViewModel that passes the filing preview, state, refund and cache repositories
 * on to RefundViewModel. It reuses that class's loading, navigation, exception and refund
 * LiveData. isFirstStart is a var because loadData reads it to decide whether to await an AST
 * state. lastOpenedDialogPath is the fallback used when no last viewed dialog is stored, both for
 * continuing editing and for highlighting a paragraph.
 */
abstract class BaseDialogOverviewViewModel(
    internal val repository: IDialogOverviewRepository,
    private val filingPreviewRepository: IFilingPreviewRepository,
    private val cacheRepository: DialogOverViewCacheRepository,
    private val steuerabrufRepository: ISteuerabrufRepository,
    private val billingRepository: IBillingRepository,
    private val commonSettingsRepository: ICommonSettingsRepository,
    private val feedbackRepository: IFeedbackRepository,
    private val feedbackViewModel: IFeedbackViewModel,
    private val lastOpenedDialogPath: String?,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val navigationByPathMapper: NavigationByPathMapper,
    internal val goToFilingUtil: GoToFilingUtil,
    private var isFirstStart: Boolean,
    private val euroParser: NumberEditControlTextParser,
    private val anonymous: Anonymous?,
    private val isFromOnBoarding: Boolean,
    private val anonymousViewModel: IAnonymousViewModel?,
    refundRepository: IRefundRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler
) : IDialogOverviewViewModel,
    RefundViewModel(
        dispatcher,
        sessionHandler,
        filingPreviewRepository,
        taxDeclarationStateRepository,
        refundRepository,
        cacheRepository
    ) {

    /**
     * Filing info of the main person. It is null until getFilingInfoModelList or
     * getFilingInfoModel loads it. cancelPendingABA, sendElsterForAssessment, the assessment
     * popups and getAssessmentData read whatever the latest build left here, so they see null
     * before the first build has run.
     */
    internal var filingInfo: AbgabeInfoResult_V_1_0? = null
    /**
     * Partner counterpart of filingInfo. It is only assigned inside getFilingInfoModel(true),
     * which getFilingInfoModelList calls when the main filing info is a special assessment or has
     * no abgaben. In every other case it keeps its previous value.
     */
    private var filingInfoPartner: AbgabeInfoResult_V_1_0? = null

    /**
     * When set, shouldHighlight compares each paragraph path with this path's root dialog name
     * instead of the stored last viewed dialog. onTileClick sets it before opening a single
     * dialog, and setHighlightPath sets it from outside.
     */
    private var highlightPath: String? = null

    /**
     * Holds the tile list of the latest build. loadDefaultDialog reads its current value directly,
     * so what that method opens depends on the last list that was posted and dispatched.
     */
    private val dialogOverviewModelLiveData = MutableLiveData<List<DialogOverviewModel>>()
    override val dialogOverViewLiveData get() = dialogOverviewModelLiveData

    override val abaNotPossibleMessageLiveData = MutableLiveData<String>()

    private val buttonStateLiveData = MutableLiveData<ButtonState>()
    override val buttonStateLifeData get() = buttonStateLiveData

    override val cancelPendingABALiveData = MutableLiveData<Boolean>()

    override val astStateLiveData = MutableLiveData<AstStateModel>()

    /**
     * Triple of popup type and two optional texts. ASSESSMENT_CHOOSE carries the first names of
     * the main person and the partner, ASSESSMENT_RETRIEVE carries the formatted last filing date,
     * and ASSESSMENT_DIVA carries no texts.
     */
    override val popupTypeLiveData = MutableLiveData<Triple<PopupType, String?, String?>>()

    override val startSteuerabrufLiveData = MutableLiveData<Unit>()
    
    override val assessmentTypeChangedMessageLiveData = MutableLiveData<String>()
    
    override val headerLiveData = MutableLiveData<DialogOverviewHeaderModel>()

    override val feedbackPopupLiveData: LiveData<FeedbackType?>
        get() = feedbackViewModel.feedbackPopupLiveData

    /**
     * Emits the tax year of the saved declaration, or null when no declaration state is stored.
     */
    override val buyButtonLiveData = MutableLiveData<Int>()

    /**
     * The first element is the server result, or null when no ELSTER delivery exists. The second
     * element is the last filing date, and it is passed only in that null case. One value is
     * posted per side that was actually sent.
     */
    private val sendElsterForAssessmentResultLiveData = MutableLiveData<Pair<SendElsterForAssessmentResult?, String?>>()
    override fun getsendElsterForAssessmentResultLiveData(): MutableLiveData<Pair<SendElsterForAssessmentResult?, String?>> {
        return sendElsterForAssessmentResultLiveData
    }

    /**
     * Carries the hint text for a button, as passed to showHint.
     */
    override val showHintTextLiveData = MutableLiveData<String>()

    /**
     * Only affects the next build, because highlighting is computed when the paragraph tiles are
     * created.
     */
    override fun setHighlightPath(highlightPath: String?) {
        this.highlightPath = highlightPath
    }

    /**
     * Reloads by navigating to the overview fragment itself with the given isFirstStart. With
     * resetCash the cache is cleared first, so the new instance finds no cached triple and
     * loadCachedData does a full load with fresh root info.
     */
    override fun reloadFragment(resetCash: Boolean, isFirstStart: Boolean) {
        val safeArgs = DialogOverviewFragmentDirections.actionDialogOverViewFragmentToSelf(
            isFirstStart = isFirstStart
        )
        if (resetCash) cacheRepository.resetAll()
        navigationSafeArgsLiveData.postValue(safeArgs)
    }

    /**
     * Clears the cache and rebuilds in place under the loading overlay. loadData then follows the
     * current isFirstStart, so the AST state check runs again only when that flag is still set.
     */
    override fun reloadFragmentWithAst() {
        launchSafeWithLoading({
            cacheRepository.resetAll()
            loadData(this)
        })
    }

    /**
     * Replaced by a new ArrayList at the start of every build and filled while the tiles are
     * assembled. onTileClick copies it to move the highlight, so clicks act on the tiles of the
     * most recent build.
     */
    private var dialogOverviewList = arrayListOf<DialogOverviewModel>()
    // Opens the additional topics page with the navigation nodes of the given service dialog group
    override fun openAdditionalTopics(
        serviceDialogGroup: ServiceDialogGroup,
        name: String,
    ) {
        launchSafeWithLoading({
            // Fetches the navigation nodes of the chosen service group for the current server
            // year. They are mapped through navigationByPathMapper and turned into an array,
            // because that is the form the navigation action takes.
            val navigationList = repository.getServiceNaviNodes(
                serverYear = getServerYear(),
                group = serviceDialogGroup
            )

            val safeArgs = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToAdditionalTopicsFragment(
                navigationByPathMapper.mapNavigationByPathModelList(navigationList).toTypedArray(),
                serviceDialogGroup
            )
            navigationSafeArgsLiveData.postValue(safeArgs)
        })
    }

    /**
     * Closes the open tax declaration on the server. Without a saved state or declaration id it
     * returns silently.
     */
    override fun navigateBack() {
        launchSafeWithLoading({
            val saved = taxDeclarationStateRepository.taxDeclarationState ?: return@launchSafeWithLoading
            val taxDeclarationId = saved.taxDeclarationId ?: return@launchSafeWithLoading

            val tdResponse = repository.closeTaxDeclaration(
                serverYear = getServerYear(),
                taxDeclarationId = taxDeclarationId
            )

            // On success the local declaration state is cleared before navigating to the
            // declaration list with the back stack cleared. Otherwise an UNEXPECTED BuhlException
            // is posted and the state is kept.
            if(tdResponse.result!!) {
                taxDeclarationStateRepository.taxDeclarationState = null
                navigateToTaxDeclarationsClearingBackstack(true)
            } else {
                val buhlException = BuhlException(
                    type = BuhlException.TYPE.UNEXPECTED,
                    msg = "Error closing tax declaration"
                )
                exceptionLiveData.postValue(buhlException)
            }
        })
    }


    /**
     * Cancels pending ABA requests and posts whether that worked. When both sides are pending,
     * both statuses are fetched first so that no side is cancelled while the other one cannot be.
     * When only one side is pending, that side's status decides whether its single cancel request
     * is sent.
     */
    override fun cancelPendingABA() {
        launchSafeWithLoading({
            // Both sides pending. For example, if the main side is pending and cancelable but the
            // partner side is pending and not cancelable, false is posted and nothing is
            // cancelled.
            if (filingInfo?.hasPending() == true && filingInfoPartner?.hasPending() == true) {
                //both for default and partner
                val cancelStatus = repository.getABAStatus(getServerYear(), false)
                val cancelStatusPartner = repository.getABAStatus(getServerYear(), true)
                if ((cancelStatus.isPending && !cancelStatus.isCancelable) ||
                    (cancelStatusPartner.isPending && !cancelStatusPartner.isCancelable)
                ) {
                    cancelPendingABALiveData.postValue(false)
                    return@launchSafeWithLoading
                }
                // Reached only when no side is pending without being cancelable, so a
                // non-cancelable side here is not pending and the other side is cancelled alone.
                // If neither side is cancelable, the method returns without posting anything.
                if (!cancelStatus.isCancelable || !cancelStatusPartner.isCancelable) {
                    if (cancelStatus.isCancelable) {
                        val response1 = repository.cancelABA(getServerYear(), false)
                        cancelPendingABALiveData.postValue(response1.isCanceled(false))
                        return@launchSafeWithLoading
                    } else if (cancelStatusPartner.isCancelable) {
                        val response1 = repository.cancelABA(getServerYear(), true)
                        cancelPendingABALiveData.postValue(response1.isCanceled(true))
                        return@launchSafeWithLoading
                    }
                    return@launchSafeWithLoading
                }
                // Both sides are cancelable. The result is true only if both cancel responses
                // report cancelled.
                val response1 = repository.cancelABA(getServerYear(), false)
                val response2 = repository.cancelABA(getServerYear(), true)
                cancelPendingABALiveData.postValue(
                    response1.isCanceled(false) && response2.isCanceled(true)
                )
            } else {
                // The partner is chosen only when the partner's filing info has a pending ABA.
                // Otherwise the main side is checked, even when its own filing info is not
                // pending.
                val isPartner = filingInfoPartner?.hasPending() == true
                val cancelStatus = repository.getABAStatus(getServerYear(), isPartner)
                if (!cancelStatus.isCancelable) {
                    cancelPendingABALiveData.postValue(false)
                    return@launchSafeWithLoading
                }

                val response = repository.cancelABA(getServerYear(), isPartner)
                cancelPendingABALiveData.postValue(response.isCanceled(isPartner))
            }
        })
    }

    /**
     * Moves the highlight to the clicked paragraph and then navigates. Tiles are matched by a
     * non-null rootNodeName, so clicking a tile without one, such as an assessment, AST or VAST
     * tile, leaves the highlight unchanged. toMutableList copies only the list, not the tiles, so
     * the isHighlighted flags change on the same tile objects that were already posted.
     */
    override fun onTileClick(dialogOverviewModel: DialogOverviewModel) {
        // Highlight
        val newList = dialogOverviewList.toMutableList()
        val idx = newList.indexOfFirst {
            it.rootNodeName != null && it.rootNodeName == dialogOverviewModel.rootNodeName
        }
        // indexOfFirst returns -1 when no tile matches, and in that case the highlight step is
        // skipped.
        if (idx < newList.size && idx > -1) {
            newList.forEach {
                it.isHighlighted = false
            }
            newList[idx].isHighlighted = true
            dialogOverviewList = ArrayList(newList)
            dialogOverviewModelLiveData.postValue(dialogOverviewList)
        }

        // Navigate
        if (dialogOverviewModel.dialogModelList?.size == 1) {
            val dialogModel = dialogOverviewModel.dialogModelList[0]
            val path = dialogModel.dialogPath
            val parentPath = dialogModel.parentDialogPath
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
        launchSafeWithLoading({
            doGoToFiling()
        })
    }

    /**
     * Needs the saved declaration id and does nothing without it. forPartner selects the partner's
     * copy of the document.
     */
    override fun onDownloadDocumentClicked(type: DocumentType, forPartner: Boolean) {
        launchSafeWithLoading({
            val taxDeclarationId =
                taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId
                    ?: return@launchSafeWithLoading
            downloadDocument(type, taxDeclarationId, forPartner)
        })
    }

    /**
     * Temporary documents are requested without a declaration id, so no saved declaration state is
     * needed.
     */
    override fun onDownloadTempDocumentClicked(type: DocumentType, forPartner: Boolean) {
        launchSafeWithLoading({
            downloadTempDocument(type, forPartner)
        })
    }


    /**
     * Maps each bottom button state to its action. PENDING and any other state do nothing.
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


    /**
     * Sends the tax id and unlock key to the server and posts an AstStateModel. SUCCESS maps to
     * activated, ERROR to activation error and any other status to ignore.
     */
    override fun activateAstRecord(steuerID: String, unlockKey: String) {
        launchSafeWithLoading({
            val result = repository.activateAstRecord(
                serverYear = getServerYear(),
                activateAstRecordRequest = ActivateAstRecordRequest(steuerID, unlockKey)
            )
            // The key is split on "-" so that the code popup can be refilled with the server's
            // message. Only a key with exactly three parts, such as "a-b-c", yields an
            // AstCodeModel; a key with no dash yields one part and therefore null.
            val codeArray = unlockKey.split("-")
            astStateLiveData.postValue(
                AstStateModel(
                    astState = when (result.status) {
                        AstStatusResult_V_1_0.AstStatus.SUCCESS -> AstState.AST_RECORDS_ACTIVATED
                        AstStatusResult_V_1_0.AstStatus.ERROR -> AstState.AST_RECORDS_ACTIVATION_ERROR
                        else -> AstState.AST_RECORDS_ACTIVATION_IGNORE
                    },
                    taxIdentificationNr = steuerID,
                    previousAstCodeModel = if (codeArray.isNotEmpty() && codeArray.size == 3) {
                        AstCodePopupFragment.AstCodeModel(
                            part1 = codeArray[0],
                            part2 = codeArray[1],
                            part3 = codeArray[2],
                            errorMessage = result.userMessage
                        )
                    } else {
                        null
                    }
                )
            )
        })
    }

    /**
     * ViewModel Operations when fragment is finished
     */
    override fun onDestroyView() {
        // Removes the downloaded declaration documents and posts null, so pdf observers no longer
        // hold the last document.
        filingPreviewRepository.deleteAllTaxDeclarationDocuments()
        pdfMutableLiveData.postValue(null)
    }

    /**
     * Meldet den Klick auf den Kaufen-Button mit dem Steuerjahr.
     */
    override fun onBuyButtonClicked() {
        val taxDeclarationState = taxDeclarationStateRepository.taxDeclarationState
        buyButtonLiveData.postValue(taxDeclarationState?.taxYear)
    }

    /**
     * Startet Login Fragment
     */
    override fun startLoginFragment() {
        anonymousViewModel?.onLoginAndSaveTaxDeclarationClicked()
    }

    override fun isSteuerAbgabeAllowedByCommonSettings(): Boolean {
        return commonSettingsRepository.allowSteuerAbgabe()
    }

    /**
     * Anzeigen des DivaPopups
     */
    override fun onDivaLinkClicked() {
        popupTypeLiveData.postValue(Triple(PopupType.ASSESSMENT_DIVA, null, null))
    }

    /**
     * Anzeigen eines Hinweistextes zu einer Schaltfläche.
     * @param hintText der anzuzeigende Hinweistext
     */
    override fun showHint(hintText: String) {
        showHintTextLiveData.postValue(hintText)
    }

    /**
     * Erneute Übertragung des beim Amt eingereichten Dokumentes, um den Bescheid zu erhalten
     */
    override fun sendElsterForAssessment(lastFilingDate: String?) {
        // Only each side's last filing counts, and only when it was an ELSTER delivery. If neither
        // side qualifies, no request is made and (null, lastFilingDate) is posted. Otherwise the
        // main side is sent before the partner side, and each request posts its own result.
        val hasOwnFiling = filingInfo?.getLastFiling()?.isElsterDelivery() == true
        val hasPartnerFiling = filingInfoPartner?.getLastFiling()?.isElsterDelivery() == true
        val canSendOwnFiling = hasOwnFiling
        val canSendPartnerFiling = hasPartnerFiling
        if (!canSendOwnFiling && !canSendPartnerFiling) sendElsterForAssessmentResultLiveData.postValue(
            Pair(null, lastFilingDate)
        )
        else {
            launchSafeWithLoading(
                work = {
                    if (canSendOwnFiling) sendElsterForAssessment(false)
                    if (canSendPartnerFiling) sendElsterForAssessment(true)
                }
            )
        }
    }

    /**
     * Sends one side's filing to ELSTER again for the current server year and posts that result
     * with no date.
     */
    private suspend fun sendElsterForAssessment(isPartner: Boolean) {
        val result = filingPreviewRepository.sendElsterForAssessment(
            serverYear = getServerYear(),
            forPartner = isPartner
        )
        sendElsterForAssessmentResultLiveData.postValue(Pair(result, null))
    }

    /**
     * anonymous aktiv?
     */
    private val isAnonymous: Boolean get() = anonymous == Anonymous.ACTIVE

    /**
     * With two assessments it asks the user to choose, labelled with the main person's taxpayer
     * first name and the partner's spouse first name. Either name can be null. With one assessment
     * it directly loads the BESCHEIDVERGLEICH temp document for the main side.
     */
    private fun showAssessmentReviewPopup(showOptionBottom: Boolean) {
        if (showOptionBottom) {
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
            launchSafeWithLoading({
                downloadTempDocument(DocumentType.BESCHEIDVERGLEICH, false)
            })
        }
    }

    /**
     * The date of the main person's last filing is formatted as day.month.year with German locale.
     * An empty string is passed when no filing or date exists.
     */
    private fun showAssessmentRetrievePopup() {
        val abgabeDate: Date? = filingInfo?.getLastFiling()?.getZeitpunktAsDate()
        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
        popupTypeLiveData.postValue(
            Triple(
                PopupType.ASSESSMENT_RETRIEVE,
                if (abgabeDate != null) simpleDateFormat.format(abgabeDate) else "",
                null
            )
        )
    }

    /**
     * Decides which dialog "continue" opens. The last viewed dialog stored for the declaration id
     * comes first, provided the server reports its path as visible. If no stored dialog exists,
     * lastOpenedDialogPath is tried as both target and parent with an empty title. Everything else
     * falls back to loadDefaultDialog. A stored dialog that is no longer visible goes straight to
     * the default without trying lastOpenedDialogPath.
     */
    private fun loadContinuedDialog() {
        launchSafeWithLoading(
            work = {
                val lastViewedDialog =
                    repository.getLastDialogPathModel(taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId)
                if (lastViewedDialog == null) {
                    if (lastOpenedDialogPath != null) {
                        val existResult =
                            repository.getExistsDialog(getServerYear(), lastOpenedDialogPath!!)
                        if (existResult?.visible == true) {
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
            }
        )
    }


    /**
     * Anonymous users have no stored dialog, so only lastOpenedDialogPath is considered. Without
     * it nothing is opened and the button state is only posted again. With it the button state is
     * reposted after navigating, whether the path was visible or not.
     */
    private fun loadContinuedAnonymousDialog() {
        launchSafeWithLoading({
            val path = lastOpenedDialogPath
            if (path == null) {
                buttonStateLiveData.postValue(ButtonState.EDIT_CONTINUE_ANONYMOUS)
            } else {
                val existsDialog = repository.getExistsDialog(getServerYear(), path)
                if (existsDialog?.visible == true) {
                    openDialog(path, path, "")
                } else {
                    loadDefaultDialog()
                }
                buttonStateLiveData.postValue(ButtonState.EDIT_CONTINUE_ANONYMOUS)
            }
        })
    }

    /**
     * With a cached triple, the loading overlay is hidden and the cache is shown. The refresh then
     * runs with launchSafe, which shows no loading overlay. Without a cache, the full load runs
     * under the overlay and forces fresh root info.
     */
    protected fun loadCachedData() {
        val tripleDialogOverList = cacheRepository.tripleDialogOverList
        if (tripleDialogOverList != null) {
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

    /**
     * Builds the overview and stores it in the cache before anything is posted, so a later
     * loadCachedData shows this build even when the AST branch posts nothing. On a first start
     * loadDataAsState runs in the given scope and is awaited at once, and its result decides which
     * LiveData receives values.
     */
    internal suspend fun loadData(coroutineScope: CoroutineScope, forceRootInfoToLoadNew: Boolean = false) {
        val tripleDateOverList = getDialogOverViewAndButtonState(forceRootInfoToLoadNew = forceRootInfoToLoadNew)
        cacheRepository.tripleDialogOverList = tripleDateOverList
        val astStateModelDeferred = if(isFirstStart) coroutineScope.async { loadDataAsState() } else null

        if(astStateModelDeferred == null) {
            postToDialogOverViewAndButtonStateLiveData(tripleDateOverList.first, tripleDateOverList.second, tripleDateOverList.third)
        } else {
            val astState = astStateModelDeferred.await()
            if(astState != null) {
                isFirstStart = true
                // AST_DATA_AVAILABLE rebuilds the whole overview with an AST tile at the top
                // instead of posting the first build. SHOW_WEB_HINT and PERMISSION_STATE_OPEN post
                // the build plus the AST state. The two activation states post only the AST state
                // and leave the overview LiveData unchanged. Any other state posts nothing.
                when (astState.astState) {
                    AstState.AST_DATA_AVAILABLE -> {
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

    /**
     * Opens the first dialog of the first tile in the posted list. Which tile comes first depends
     * on the order in getDialogOverViewAndButtonState, where assessment, filing or AST tiles come
     * before the paragraphs.
     */
    private fun loadDefaultDialog() {
        // Open the first dialog of the first overview section, or the personal data dialog as fallback
        val dialogModel = dialogOverviewModelLiveData.value?.firstOrNull()?.dialogModelList?.firstOrNull()
        if(dialogModel != null) {
            val dialogPath = dialogModel.dialogPath!!
            val parentDialogPath = dialogModel.parentDialogPath!!
            openDialog(dialogPath, parentDialogPath, dialogModel.name)
        } else {
            openDialog("AA[M]\\AA0001", "AA[M]\\AA0001", "Persönliche Daten")
        }
    }

    /**
     * Opens the filing plausibility check with NONE as origin.
     */
    internal fun startFilingPlausiFragment() {
        val direction = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToFilingPlausiFragment(FilingPlausiFragmentComingFrom.NONE)
        navigationSafeArgsLiveData.postValue(direction)
    }

    internal fun startCheckAssessmentFragment() {
        val direction = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToCheckAssessmentFragment()
        navigationSafeArgsLiveData.postValue(direction)
    }


    /**
     * Builds the dialog overview list, the main button state and the header model of the overview.
     */
    suspend fun getDialogOverViewAndButtonState(
        astStateModel: AstStateModel? = null,
        forceRootInfoToLoadNew: Boolean
    ): Triple<ArrayList<DialogOverviewModel>, ButtonState, DialogOverviewHeaderModel> {
        val serverYear = getServerYear()
        // A forced load always asks the server. Otherwise the repository's cache-aware variant is
        // used.
        val rootInfo: RootInfo_V_1_0 = if (forceRootInfoToLoadNew) {
            repository.getRootInfo(getServerYear())
        } else {
            repository.getRootInfoCachedAware(getServerYear())
        }

        // A fresh list, assigned to the field, so onTileClick always works on this build. Tiles
        // are added in this order: AST tile, assessment tiles, filing tile, VAST ad, paragraphs,
        // additional topics and finally the delivery and buy tile.
        dialogOverviewList = ArrayList()

        // The AST tile is added only for AST_DATA_AVAILABLE. Plain loads pass no state, so they
        // never include it.
        if (astStateModel != null && astStateModel.astState == AstState.AST_DATA_AVAILABLE) {
            val astDialogOverViewModel = getAstDialogOverViewModel(astStateModel)
            dialogOverviewList.add(astDialogOverViewModel)
        }

        // Stays true until any paragraph has an editing state other than ES_DEFAULT.
        // getButtonState uses it to choose between EDIT_START and the continue states.
        var isTaxDeclarationEmpty = true

        val filingInfoModelCachedList = getFilingInfoModelListCached()

        val taxAssessmentOverviewModelList = getDialogOverviewModelByTaxAssessment(filingInfoModelCachedList)
        // True when at least one assessment tile exists, including disabled ones. It switches the
        // filing tile title to "Deine Unterlagen".
        val isTaxAssessment = taxAssessmentOverviewModelList != null && taxAssessmentOverviewModelList.isNotEmpty()
        taxAssessmentOverviewModelList?.let { dialogOverviewList.addAll(it) }

        val filingOverviewModel = getDialogOverViewModelForFiling(filingInfoModelCachedList, isTaxAssessment)
        filingOverviewModel?.let { dialogOverviewList.add(it) }

        // A logged-in user without a filing tile whose VaSt retrieval is requested or active gets
        // no ad. Otherwise the ad is added when the list is still empty or no filing info exists.
        // For example, a user without filings and without VaSt sees the ad even if an AST tile was
        // already added.
        val hasActivatedVast = !isAnonymous && filingOverviewModel == null &&
                steuerabrufRepository.isVastRequestedOrActive(getServerYear())
        if (!hasActivatedVast && (dialogOverviewList.isEmpty() || filingInfoModelCachedList.isEmpty())) {
            val vastAdModel = getVastAdModel()
            dialogOverviewList.add(vastAdModel)
        }

        rootInfo.rootNode?.let {
            it.children?.let { paragraphList ->
                paragraphList.forEachIndexed { paragraphIndex, paragraph ->
                    if (paragraph.editingState != EditingState.ES_DEFAULT) {
                        isTaxDeclarationEmpty = false
                    }

                    // The list is handed to the tile before it is filled, and the same list object
                    // is then filled below, so the tile shows the topics added afterwards.
                    val topicList: ArrayList<DialogModel> = arrayListOf()

                    dialogOverviewList.add(
                        DialogOverviewModel(
                            paragraph.title,
                            topicList,
                            paragraph.editingState!!,
                            type = DialogOverviewModelType.PARAGRAPH,
                            rootNodeName = paragraph.dialogPath,
                            iconType = paragraph.icon,
                            isHighlighted = shouldHighlight(paragraph.dialogPath!!, paragraphIndex)
                        )
                    )
                    // Children without a title or path are skipped, so they never become clickable
                    // topics.
                    paragraph.children?.forEach {
                        if (null != it.title && null != it.dialogPath) {
                            topicList.add(
                                DialogModel(
                                    it.title!!,
                                    it.dialogPath!!,
                                    paragraph.dialogPath!!,
                                    it.editingState!!,
                                    overViewType = OverViewType.REGULAR,
                                    userEmail = repository.email,
                                    iconType = it.icon
                                )
                            )
                        }
                    }
                }
            }
        }

        // The additional topics tile and the delivery tile are always appended, even when the root
        // node is missing.
        dialogOverviewList.addAll(getAdditionalTopicsOverview())

        // Added last, so its pending check sees every tile built before it.
        // taxDeclarationAlreadyFiled is true exactly when a filing tile exists, and
        // openFeedBackPopup relies on that.
        dialogOverviewList.add(getDeliveryBuyButtonModel(dialogOverviewList, filingOverviewModel != null))

        // Pending ABA filings win over every other state inside getButtonState.
        val buttonState =
            getButtonState(
                filingOverviewModel,
                taxAssessmentOverviewModelList,
                isTaxDeclarationEmpty,
                isPending = filingInfoModelCachedList.containsABAPending()
            )

        // From onboarding no tax value is requested. The refund LiveData then receives 0.0, while
        // the header receives null.
        val details = if (isFromOnBoarding) {
            null // avoid taxAmount calculation if coming from Onboarding
        } else {
            repository.getTaxValue(getServerYear()).taxAmount?.toDouble()
        }
        refundLiveData.postValue(TaxValueModel(null, newValue = details ?: 0.0, show = false))

        // The owner name is taken from the first paragraph's owner info. Two filers are assumed
        // when the root owner is BEIDE. Only when the root owner info or owner is null does the
        // check fall back to " und " in the name; for example "A und B" then counts as two filers.
        var ownerName = rootInfo.rootNode?.children?.get(0)?.ownerInfo?.ownerName ?: ""
        val isTwoFileds = rootInfo.rootNode?.ownerInfo?.owner?.equals(Owner.BEIDE) ?: ownerName.contains(" und ")

        val ownerNameCleaned = getOwnerNameToDisplay(ownerName)

        val headerState = getHeaderState()

        val viewModel = DialogOverviewHeaderModel(ownerNameCleaned, headerState, isTwoFileds, details)
        return Triple(dialogOverviewList, buttonState, viewModel)
    }

    /**
     * Returns a cleaned and nice looking Name field for the viewModel of the overview
     */
    private fun getOwnerNameToDisplay(initialOwnerName: String): String {
        return initialOwnerName
            .replace("Herr und Ehefrau", "")
            .replace("Frau und Lebenspartnerin", "")
            .replace("Herr und Lebenspartner", "")
            .replace(" und Ehefrau", "")
            .replace(" und Lebenspartnerin", "")
            .replace(" und Lebenspartner", "")
            .replace("Steuerpflichtige Person und ", "")
            .replace("Steuerpflichtiger und ", "")
            .replace("Steuerpflichtige und ", "")
            .replace("Herr und ", "")
            .replace("Frau und ", "")
            .replace("Steuerpflichtige Person", "")
            .replace("Steuerpflichtiger", "")
            .replace("Steuerpflichtige", "")
    }

    /**
     * Only the onboarding flag decides the header state.
     */
    private fun getHeaderState(): DialogOverviewHeaderState {
        return if (isFromOnBoarding) DialogOverviewHeaderState.FROM_ON_BOARDING else DialogOverviewHeaderState.DEFAULT
    }

    /**
     * The AST tile carries only the state model. Its empty title, null root node name and null
     * editing state keep it out of highlighting and topic counts.
     */
    private fun getAstDialogOverViewModel(
        astStateModel: AstStateModel
    ): DialogOverviewModel {
        return DialogOverviewModel(
            "",
            editingState = null,
            type = DialogOverviewModelType.AST_DATA,
            rootNodeName = null,
            astStateModel = astStateModel,
            iconType = null,
            isHighlighted = false
        )
    }

    /**
     * The VAST ad tile has no content of its own. The view picks it out by its VAST_AD type.
     */
    private fun getVastAdModel(): DialogOverviewModel {
        return DialogOverviewModel(
            "",
            editingState = null,
            type = DialogOverviewModelType.VAST_AD,
            rootNodeName = null,
            iconType = null,
            isHighlighted = false
        )
    }

    /**
     * Picks the bottom button state in priority order: pending, assessments, filing, non-empty
     * declaration, start.
     */
    private fun getButtonState(
        filingOverviewModel: DialogOverviewModel?,
        taxAssessmentOverviewModelList: List<DialogOverviewModel>?,
        isTaxDeclarationEmpty: Boolean,
        isPending: Boolean
    ): ButtonState {
        if (isPending) {
            return ButtonState.PENDING
        }
        // Two tiles whose first two entries are both enabled give ASSESSMENT_REVIEW_WITH_CHOOSE.
        // For example, an enabled main tile plus a TAX_ASSESSMENT_DISABLED partner tile gives
        // ASSESSMENT_REVIEW.
        return if (taxAssessmentOverviewModelList?.isNotEmpty()
                ?: false
        ) {
            //two enabled assessments = ASSESSMENT_REVIEW_WITH_CHOOSE
            if (taxAssessmentOverviewModelList!!.size > 1 &&
                taxAssessmentOverviewModelList[0].type != DialogOverviewModelType.TAX_ASSESSMENT_DISABLED &&
                taxAssessmentOverviewModelList[1].type != DialogOverviewModelType.TAX_ASSESSMENT_DISABLED
            ) {
                ButtonState.ASSESSMENT_REVIEW_WITH_CHOOSE
            } else {
                //only one valid assessment = ASSESSMENT_REVIEW
                ButtonState.ASSESSMENT_REVIEW
            }
        } else if (filingOverviewModel != null) {
            ButtonState.ASSESSMENT_RETRIEVE
        } else if (!isTaxDeclarationEmpty) {
            when (isAnonymous) {
                true -> ButtonState.EDIT_CONTINUE_ANONYMOUS
                false -> ButtonState.EDIT_CONTINUE
            }
        } else {
            ButtonState.EDIT_START
        }
    }


    /**
     * Returns null for an empty filing list and an empty list when no assessment is found; in both
     * cases isTaxAssessment is false. Both first names come from the first filing model's
     * fallInfo.
     */
    internal suspend fun getDialogOverviewModelByTaxAssessment(filingInfoModelList: List<FilingInfoModel>): MutableList<DialogOverviewModel>? {
        if (filingInfoModelList.isEmpty()) return null
        val taxAssessmentDialogOverviewModelList = mutableListOf<DialogOverviewModel>()
        val firstNamePar =
            filingInfoModelList[0].fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME)
        val firstNamePartner =
            filingInfoModelList[0].fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME)

        val assessmentTypeInfo =
            filingPreviewRepository.getAssessmentTypeInfoResult(serverYear = getServerYear())

        // The partner assessment is only looked up for a special assessment with two filings whose
        // disposition type was not changed to ZV. Otherwise assessmentPartner stays null.
        val isZusammenFilingWithTaxAssessmentPartner =
            assessmentTypeInfo.isSpecialAssessmentAndHasTwoFilings() && assessmentTypeInfo.dispositionTypeDirtyChangedToZV != true

        val errorDispChangeZV = assessmentTypeInfo.dispositionTypeDirtyChangedToZV == true
        if (errorDispChangeZV) {
            assessmentTypeInfo.dispositionTypeAssessmentErrorMessage?.length
        }

        // The BESCHEIDBETRAG tax value gives the expected amount for each side, which
        // getAssessmentDialogOverviewModel compares with the assessed amount.
        val refundTaxModel = repository.getTaxValue(getServerYear(), taxValueType = "BESCHEIDBETRAG")
        val assessmentPar = getAssessmentData(false)
        val assessmentPartner = if (isZusammenFilingWithTaxAssessmentPartner) {
            getAssessmentData(true)
        } else {
            null
        }
        when {
            (assessmentPar != null && !isZusammenFilingWithTaxAssessmentPartner) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.steuerpflichtiger,
                        assessmentPar,
                        "Dein Steuerbescheid ist da!"
                    )
                )
                //Todo Hardcoded text
            }
            (assessmentPar != null && isZusammenFilingWithTaxAssessmentPartner && assessmentPartner == null) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.steuerpflichtiger,
                        assessmentPar,
                        "Steuerbescheid $firstNamePar"
                    )
                )
                taxAssessmentDialogOverviewModelList.add(
                    DialogOverviewModel(
                        "Steuerbescheid $firstNamePartner",
                        null,
                        null,
                        DialogOverviewModelType.TAX_ASSESSMENT_DISABLED,
                        null
                    )
                )
                //Todo Hardcoded text
            }
            (assessmentPar != null && assessmentPartner != null) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.steuerpflichtiger,
                        assessmentPar,
                        "Steuerbescheid $firstNamePar"
                    )
                )
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.partner,
                        assessmentPartner,
                        "Steuerbescheid $firstNamePartner"
                    )
                )
                //Todo Hardcoded text
            }
            (assessmentPar == null && assessmentPartner != null) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.partner,
                        assessmentPartner,
                        "Steuerbescheid $firstNamePartner"
                    )
                )
                taxAssessmentDialogOverviewModelList.add(
                    DialogOverviewModel(
                        "Steuerbescheid $firstNamePar",
                        null,
                        null,
                        DialogOverviewModelType.TAX_ASSESSMENT_DISABLED,
                        null
                    )
                )
                //Todo Hardcoded text
            }
        }

        return taxAssessmentDialogOverviewModelList
    }

    /**
     * Compares the assessed amount with the expected amount and builds a single-entry assessment
     * tile. The entry has no dialog path, so onTileClick's single-dialog branch opens nothing for
     * it.
     */
    private fun getAssessmentDialogOverviewModel(
        refundTaxPar: BigDecimal?,
        assessmentPar: Bescheid,
        name: String
    ): DialogOverviewModel {
        val assessmentTax: BigDecimal? = assessmentPar.festsetzungBescheid
        val absRestTax = refundTaxPar?.abs()
        val absAssessmentTax = assessmentTax?.abs()

        // The assessment and the refund value use opposite sign conventions
        val taxAssessmentIsPositiveValue = BigDecimal.ZERO >= (assessmentPar.festsetzungBescheid ?: BigDecimal.ZERO)
        val refundTaxIsPositiveValue = BigDecimal.ZERO <= (refundTaxPar ?: BigDecimal.ZERO)

        var deltaText: String
        var displayDeltaPos = false

        // displayDeltaPos marks an outcome better than expected. Assessed -500 against expected
        // +300: both are refunds, 500 is not below 300, so the delta is 200 and positive. Assessed
        // +200 against expected +100: a payment where a refund was expected gives 300, negative.
        // Assessed -100 against expected -50: a refund where a payment was expected gives 150,
        // positive.
        if (absRestTax != null && absAssessmentTax != null) {
            var bigDelta: BigDecimal
            // Both values are payments. Assessed 400 against expected -300 gives 100, negative;
            // assessed 200 against expected -300 gives 100, positive.
            if (!taxAssessmentIsPositiveValue && !refundTaxIsPositiveValue) {
                if (absAssessmentTax >= absRestTax) {
                    bigDelta = absAssessmentTax.subtract(absRestTax)
                    displayDeltaPos = false
                } else {
                    bigDelta = absRestTax.subtract(absAssessmentTax)
                    displayDeltaPos = true
                }
            } else if (!taxAssessmentIsPositiveValue && refundTaxIsPositiveValue) {

                bigDelta = absAssessmentTax.add(absRestTax)
                displayDeltaPos = false
            } else if (taxAssessmentIsPositiveValue && !refundTaxIsPositiveValue) {
                bigDelta = absAssessmentTax.add(absRestTax)
                displayDeltaPos = true
            } else if (taxAssessmentIsPositiveValue && refundTaxIsPositiveValue) {
                if (absAssessmentTax < absRestTax) {
                    bigDelta = absRestTax.subtract(absAssessmentTax)

                } else {
                    bigDelta = absAssessmentTax.subtract(absRestTax)
                    displayDeltaPos = true
                }
            } else {
                bigDelta = BigDecimal.ZERO
                displayDeltaPos = false
            }
            // The delta is converted to Double and formatted by euroParser, and that formatted
            // text decides the difference type below.
            deltaText = euroParser.formatTypingToDisplay(bigDelta.toDouble())
        } else {
            // When either amount is missing, zero is formatted as the delta.
            deltaText = euroParser.formatTypingToDisplay(0.0)
        }
        // Only a delta whose formatted text is exactly "0,00" gives NONE. Any other text takes its
        // sign from displayDeltaPos.
        val differenceType = when (deltaText) {
            "0,00" -> DifferenceType.NONE
            else -> {
                if (displayDeltaPos) {
                    DifferenceType.POSITIVE
                } else {
                    DifferenceType.NEGATIVE
                }
            }
        }

        // Amounts are shown as absolute values. The two refund flags carry the direction. The DIVA
        // marker needs both the flag and a DIVA PDF.
        val taxAssessmentModel = DialogAssessmentModel(
            assessmentDate = assessmentPar.bescheidDatum,
            assessmentValue = euroParser.formatTypingToDisplay(absAssessmentTax?.toDouble() ?: 0.0),
            assessmentIsRefund = taxAssessmentIsPositiveValue,
            taxValue = euroParser.formatTypingToDisplay(absRestTax?.toDouble() ?: 0.0),
            taxValueIsRefund = refundTaxIsPositiveValue,
            differenceValue = deltaText,
            differenceType = differenceType,
            deadlineDate = assessmentPar.einspruchsfrist,
            isDiva = (assessmentPar.isDiva && assessmentPar.hasDivaPdf())
        )
        val dialogModel = DialogModel(
            "",
            null,
            null,
            null,
            OverViewType.TAX_ASSESSMENT,
            userEmail = null,
            assessmentModel = taxAssessmentModel
        )

        val dialogModelList = listOf(dialogModel)

        return DialogOverviewModel(
            name,
            dialogModelList,
            null,
            DialogOverviewModelType.TAX_ASSESSMENT,
            null
        )
    }

    /**
     * Returns the first Bescheid of the chosen side. Bescheid data in the loaded filing info is
     * used first. Otherwise the server's ABA assessment is queried and the first Bescheid of its
     * first result is taken. An empty list at either level gives null.
     */
    internal suspend fun getAssessmentData(isPartner: Boolean): Bescheid? {

        val bescheid = when (isPartner) {
            false -> {
                filingInfo
            }
            true -> {
                filingInfoPartner
            }
        }

        val bescheidPresent = bescheid?.bescheidDaten
        val hasPDF = !bescheidPresent.isNullOrEmpty()



        val result = when (hasPDF) {
            true -> {
                bescheidPresent[0]
            }
            false -> {
                val abaResult =
                    repository.getAssessmentABA(serverYear = getServerYear(), forPartner = isPartner)

                val hasPDF2 = !abaResult.sendABAResultList.isNullOrEmpty()

                when (hasPDF2) {
                    true -> {
                        val bescheidDaten = abaResult.sendABAResultList?.get(0)?.bescheidDaten
                        val hasPDF3 = !bescheidDaten.isNullOrEmpty()
                        when (hasPDF3) {
                            true -> {
                                bescheidDaten.get(0)
                            }
                            false -> {
                                null
                            }
                        }
                    }
                    false -> {
                        null
                    }
                }
            }
        }

        return result
    }

    /**
     * Anonymous users make no billing call, so both quantities are 0. Otherwise serial info is
     * requested for the server year and the year before.
     */
    internal suspend fun getDeliveryBuyButtonModel(
        dialogOverviewList: List<DialogOverviewModel>,
        taxDeclarationAlreadyFiled: Boolean
    ): DialogOverviewModel {
        val serialInfoResult = if (isAnonymous) {
            null
        } else {
            billingRepository.getSerialInfo(getServerYear(), getServerYear() - 1)
        }
        val editingState = EditingState.ES_DEFAULT
        // The pending variant is chosen when the tiles built so far contain a pending entry.
        val dialogOverviewModelType = when {
            dialogOverviewList.containsPending() -> DialogOverviewModelType.DELIVERY_BUY_PENDING
            else -> DialogOverviewModelType.DELIVERY_BUY
        }

        val possibleQuantity = getUserFilingPossibleQuantity(serialInfoResult)
        val usedQuantity = getUserFilingUsedQuantity(serialInfoResult)

        return DialogOverviewModel(
            "",
            editingState = editingState,
            type = dialogOverviewModelType,
            taxDeclarationAlreadyFiled = taxDeclarationAlreadyFiled,
            rootNodeName = null,
            userFilingUsedQuantity = usedQuantity,
            userFilingPossibleQuantity = possibleQuantity
        )
    }


    /**
     * Loads the side's filing info on first use and maps it to a model. SENT is returned directly.
     * PENDING is confirmed first by the ABA status and then by the ABA send results. If neither
     * still reports pending, the filing info is fetched again and returned as SENT. Any other
     * state, or missing info, gives null.
     */
    internal suspend fun getFilingInfoModel(forPartner: Boolean): FilingInfoModel? {
        if (forPartner && filingInfoPartner == null) {
            filingInfoPartner = repository.getFilingInfo(getServerYear(), true)
        } else if (!forPartner && filingInfo == null) {
            filingInfo = repository.getFilingInfo(getServerYear(), false)
        }

        val filingInfoCurrent = if (forPartner) filingInfoPartner else filingInfo

        when (filingInfoCurrent?.getSentTaxDeclarationInfo()) {
            SentTaxDeclarationInfo.SENT -> return FilingInfoModel(
                filingInfoCurrent.fallInfo,
                forPartner,
                SentTaxDeclarationInfo.SENT
            )
            SentTaxDeclarationInfo.PENDING -> {
                return if (repository.getABAStatus(getServerYear(), forPartner).isPending) {
                    FilingInfoModel(filingInfoCurrent.fallInfo, forPartner, SentTaxDeclarationInfo.PENDING)
                } else if (repository.getSendResultABA(getServerYear(), forPartner).containsPending()) {
                    FilingInfoModel(filingInfoCurrent.fallInfo, forPartner, SentTaxDeclarationInfo.PENDING)
                } else {
                    // No ABA is pending anymore: reload the filing info and report the filing as sent.
                    val newFilingInfo = repository.getFilingInfo(getServerYear(), forPartner)
                    if (forPartner) {
                        filingInfoPartner = newFilingInfo
                    } else {
                        filingInfo = newFilingInfo
                    }
                    FilingInfoModel(
                        if (forPartner) filingInfoPartner?.fallInfo else filingInfo?.fallInfo,
                        forPartner,
                        SentTaxDeclarationInfo.SENT
                    )
                }
            }
            else -> return null
        }
    }

    /**
     * Builds the filing tile, or returns null for an empty list. The tile contains the main page
     * guide hint, then either a single pending entry or the document entries per filing.
     */
    internal suspend fun getDialogOverViewModelForFiling(
        filingInfoModelList: List<FilingInfoModel>,
        isTaxAssessment: Boolean,
    ): DialogOverviewModel? {
        if (filingInfoModelList.isEmpty()) {
            return null
        }

        val mainPage = repository.getMainPageInfo(getServerYear())

        // The document explanation replaces the plain overlay only when an overlay is already
        // showing, so a background refresh started with launchSafe shows none.
        val loadingWasVisible = isLoadingVisible
        if (loadingWasVisible) {
            showExplanationLoading(getFilingDocumentsExplanation())
        }
        val taxDeclarationId =
            taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId
        val documents =
            filingPreviewRepository.getTaxDeclarationDocuments(getServerYear(), taxDeclarationId)
        if (loadingWasVisible) {
            hideExplanationLoading()
        }

        val dialogs = arrayListOf<DialogModel>()
        // A non-blank guide text becomes the first entry of the tile.
        mainPage.guide?.let { guide ->
            guide.guideText?.let { text ->
                if (text.isNotBlank()) {
                    dialogs.add(
                        DialogModel(
                            text,
                            null,
                            null,
                            EditingState.ES_DEFAULT,
                            OverViewType.HINT,
                            userEmail = repository.email
                        )
                    )
                }
            }
        }

        // A pending ABA gives a PENDING tile with only the guide hint and the pending entry. The
        // fetched documents are not listed.
        if (filingInfoModelList.containsABAPending()) {
            dialogs.add(
                getAbgabeInfoDialogModel(
                    "Die Abgabe der Steuererklärung läuft noch",
                    OverViewType.PENDING,
                    AbgabeInfoDataModel(null, null, true)
                )
            )
            return DialogOverviewModel(
                null,
                dialogs,
                null,
                DialogOverviewModelType.PENDING,
                null
            )
        } else {
            filingInfoModelList.forEachIndexed { index, filingModel ->
                if (filingInfoModelList.size > 1) {
                    dialogs.add(
                        getAbgabeInfoDialogModel(
                            "Unterlagen von ${getAbgabeInfoName(filingModel.fallInfo, index)}",
                            OverViewType.GROUP_HEADER
                        )
                    )
                }

                // Documents are matched to a filing by the forPartner flag, so each group lists
                // only its own side's documents.
                val filteredDocuments =
                    documents.filter { docResult -> docResult.forPartner == filingModel.forPartner }

                for (document in filteredDocuments) {
                    // Tax office copies, full copies and the send report get their own labels.
                    // Other document types are only logged.
                    when (document.documentType) {
                        DocumentType.ELSTER_STEUER, DocumentType.KLASSISCH_STEUER -> dialogs.add(
                            getAbgabeInfoDialogModel(
                                "Für das Finanzamt",
                                OverViewType.ABGABE_INFO,
                                AbgabeInfoDataModel(document.documentType, filingModel.forPartner, null)
                            )
                        )
                        DocumentType.ELSTER_KOMPLETT, DocumentType.KLASSISCH_KOMPLETT -> dialogs.add(
                            getAbgabeInfoDialogModel(
                                "Für deine Unterlagen",
                                OverViewType.ABGABE_INFO,
                                AbgabeInfoDataModel(document.documentType, filingModel.forPartner, null)
                            )
                        )
                        DocumentType.ELSTER_SENDEBERICHT -> dialogs.add(
                            getAbgabeInfoDialogModel(
                                "Sendebericht",
                                OverViewType.ABGABE_INFO,
                                AbgabeInfoDataModel(document.documentType, filingModel.forPartner, null)
                            )
                        )
                        else -> Timber.d("Unsupported document type: ${document.documentType}")
                    }
                }

            }

            return DialogOverviewModel(
                if (isTaxAssessment) "Deine Unterlagen" else "Steuererklärung abgegeben",
                dialogs,
                null,
                DialogOverviewModelType.FILING_INFO,
                null
            )
        }
    }


    /**
     * When the reload flag is set, it is cleared and the list is fetched and cached, so one flag
     * setting causes one refetch. Otherwise the cached list is returned, or fetched and cached
     * when none exists.
     */
    suspend fun getFilingInfoModelListCached(): List<FilingInfoModel>{
        if(cacheRepository.shouldReloadFilingInfoList){
            cacheRepository.shouldReloadFilingInfoList = false
            val filingInfoList = getFilingInfoModelList()
            cacheRepository.filingInfoList = filingInfoList
            return filingInfoList
        }
        val cachedFilingInfos = cacheRepository.filingInfoList
        if(cachedFilingInfos != null){
            return cachedFilingInfos
        }
        val filingInfoList = getFilingInfoModelList()
        cacheRepository.filingInfoList = filingInfoList
        return filingInfoList
    }

    /**
     * Always fetches the main filing info again first, replacing filingInfo.
     * getFilingInfoModel(false) adds the main person's entry, and getFilingInfoModel(true) adds
     * the partner's entry. When the main entry is missing, the partner entry moves to index 0,
     * which other methods use for the taxpayer first name.
     */
    suspend fun getFilingInfoModelList(): List<FilingInfoModel> {
        val list = mutableListOf<FilingInfoModel>()
        filingInfo = repository.getFilingInfo(getServerYear(), false)
        // For a special assessment the main model is added, and the main filing info is fetched
        // once more. The partner is then checked only if that fresh info is still a special
        // assessment.
        if (filingInfo?.isSpecialAssessment == true) {
            val partnerModel = getFilingInfoModel(false)
            if (partnerModel != null)
                list.add(partnerModel)
            filingInfo = repository.getFilingInfo(getServerYear(), false)
            if (filingInfo?.isSpecialAssessment == true) {
                val userModel =  getFilingInfoModel(true)
                if(userModel!=null)
                    list.add(userModel)
                return list
            }
            return list
        } else if (filingInfo?.abgaben.isNullOrEmpty()) {
            val partnerModel = getFilingInfoModel(false)
            if (partnerModel != null)
                list.add(partnerModel)
            val userModel = getFilingInfoModel(true)
            if(userModel!=null)
                list.add(userModel)
        } else {
            val partnerModel = getFilingInfoModel(false)
            if (partnerModel != null)
                list.add(partnerModel)
        }
        return list
    }

    /**
     * Builds a non-navigable filing entry with no dialog paths. Only the label, the entry type and
     * the optional document data differ.
     */
    private fun getAbgabeInfoDialogModel(
        name: String,
        type: OverViewType,
        data: AbgabeInfoDataModel? = null
    ): DialogModel = DialogModel(
        name,
        null,
        null,
        null,
        overViewType = type,
        serviceDialogGroup = null,
        abgabeInfoData = data,
        userEmail = repository.email
    )

    /**
     * Index 0 uses the taxpayer first name and every other index the spouse first name. A missing
     * name gives an empty string.
     */
    private fun getAbgabeInfoName(
        fallInfo: Map<TaxDeclarationFileInfoOption_V_1_0, String>?,
        index: Int
    ): String {
        return when (index) {
            0 -> fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME) ?: ""
            else -> fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME) ?: ""
        }
    }

    /**
     * Builds one "Themen hinzufügen" paragraph with three service group entries. It has three
     * entries and a null root node name, so a click opens the sub page and never moves the
     * highlight.
     */
    private fun getAdditionalTopicsOverview(): List<DialogOverviewModel> {
        val additionalTopicDialogModel = { name: String, topicGroup: ServiceDialogGroup ->
            DialogModel(
                name,
                null,
                null,
                null,
                overViewType = OverViewType.ADDITIONAL_TOPIC,
                serviceDialogGroup = topicGroup,
                userEmail = repository.email
            )
        }

        val node1List = mutableListOf<DialogModel>().apply {
            add(
                additionalTopicDialogModel(
                    "Weitere Einkünfte",
                    ServiceDialogGroup.EINNAHME
                )
            )
            add(
                additionalTopicDialogModel(
                    "Allgemeine Ausgaben",
                    ServiceDialogGroup.AUSGABE
                )
            )
            add(
                additionalTopicDialogModel(
                    "Sonstige Angaben",
                    ServiceDialogGroup.ANGABE
                )
            )
        }

        return mutableListOf<DialogOverviewModel>().apply {
            add(
                DialogOverviewModel(
                    "Themen hinzufügen",
                    node1List,
                    null,
                    DialogOverviewModelType.PARAGRAPH,
                    null
                )
            )
        }
    }

    /**
     * Anonymous users get null. If any person's permission is OPEN, the first such person is
     * returned as PERMISSION_STATE_OPEN.
     */
    suspend fun getVastState(): AstStateModel? {
        if (isAnonymous) {
            return null
        }
        val year = getServerYear()
        val data = steuerabrufRepository.getVaStSessionStatus(year)

        val filtered = data.personDataList?.filter{it.astStatusInfoObject?.permissionStatus == PermissionStatus.OPEN}
        filtered?.firstOrNull()?.let {
            return AstStateModel(
                astState = AstState.PERMISSION_STATE_OPEN,
                taxIdentificationNr = it.personDataItem?.steuerID ?: "",
                name = it.astStatusInfoObject?.getFullName() ?: ""
            )
        } ?: run {
            // Persons without status info are ignored in both counts. Automatic retrieval runs
            // only when at least one person has status info and all of them are APPROVED; for
            // example, two approved persons run it, while one approved and one rejected give null.
            val sizeOfAllData = data.personDataList?.filter{it.astStatusInfoObject!= null }?.size
            val sizeOfAll_GENEHMIGT = data.personDataList?.filter{it.astStatusInfoObject?.permissionStatus == PermissionStatus.APPROVED }?.size
            return if(sizeOfAllData == sizeOfAll_GENEHMIGT && sizeOfAllData != null && sizeOfAllData > 0){
                runAutomaticVast()
            } else{
                null
            }
        }
    }


    /**
     * Runs nothing and returns null when the server reports no new records. Otherwise it shows the
     * explanation overlay and runs the automatic retrieval.
     */
    internal suspend fun runAutomaticVast(): AstStateModel? {

        val astNewRecordCheck = repository.checkVaStNewRecords(getServerYear())
        if (astNewRecordCheck.newRecords <= 0)
            return null

        loadingWithExplanationLiveData.postValue(getRunAutomaticVastExplanation())
        val automaticVaSt = repository.runAutomaticVast(getServerYear())

        // A required-data dialog path means the user must complete data first, so the overlay is
        // cleared and SHOW_WEB_HINT is returned with that path.
        val webHintPath = automaticVaSt.requiredDataDialogPath
        if (!webHintPath.isNullOrEmpty()) {
            loadingWithExplanationLiveData.postValue(null)
            return AstStateModel(
                    AstState.SHOW_WEB_HINT,
                    dialogPath = webHintPath
            )
        }

        // A missing end result, a missing count or a count of zero or below clears the overlay and
        // gives null.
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
        val mainPageInfo = repository.getMainPageInfo(getServerYear())

        val hintHTML = mainPageInfo.vaStAssistentEndResult?.dataTransferHint
        val guideHTML = mainPageInfo.guide
        // The main page guide is needed for AST_DATA_AVAILABLE. Headings in the hint become bold
        // text: "<h1>T</h1>" becomes "<b>T</b><br>", and h2 headings get two line breaks.
        if (guideHTML != null) {
            return AstStateModel(
                    AstState.AST_DATA_AVAILABLE,
                    guideTitle = guideHTML.guideTitle,
                    guideText = guideHTML.guideText?.parseForGuide(true),
                    hintText = hintHTML?.parseForGuide(true)?.replace("<h1>", "<b>")?.replace("</h1>", "</b><br>")
                            ?.replace("<h2>", "<b>")?.replace("</h2>", "</b><br><br>")
            )
        }
        loadingWithExplanationLiveData.postValue(null)
        return null
    }

    /**
     * Loads in the background without the loading overlay. Only when the main page has a guide is
     * the overview rebuilt with an AST tile carrying that guide, without a hint text.
     */
    override fun loadMainPageInfo() {
        launchSafe({
            val mainPageInfo = repository.getMainPageInfo(getServerYear())
            val guideHTML = mainPageInfo.guide
            if (guideHTML != null) {
                val astStateModel = AstStateModel(
                        AstState.AST_DATA_AVAILABLE,
                        guideTitle = guideHTML.guideTitle,
                        guideText = guideHTML.guideText?.parseForGuide(true)
                )
                reloadDialogOverviewData(astStateModel)
            }
        })
    }

    /**
     * A single explanation step shown while the retrieval loads certificates.
     */
    private fun getRunAutomaticVastExplanation(): ArrayList<ProgressExplanationModel> {
        return arrayListOf(
                ProgressExplanationModel("", R.string.progress_dialog_load_bescheinigungen, "", 0L)
        )
    }

    /**
     * A single explanation step shown while filing documents load.
     */
    private fun getFilingDocumentsExplanation(): ArrayList<ProgressExplanationModel> {
        return arrayListOf(
                ProgressExplanationModel("", R.string.progress_dialog_load_filing_documents, "", 0L)
        )
    }

    /**
     * Runs after every overview post, but only Anonymous.OPEN_STEUERABRUF starts the setup.
     */
    private fun openSteuerabrufSetupDialog() {
        if (anonymous == Anonymous.OPEN_STEUERABRUF) {
            startSteuerabrufLiveData.postValue(Unit)
        }

    }
    /**
     * Runs after every overview post and is skipped for anonymous users, when settings disable it
     * and on a first start. A filed declaration asks for feedback right away. Otherwise at least
     * two ready tiles and more than five overview sessions are needed. Whether the popup actually
     * appears is decided by feedbackViewModel.
     */
    private fun openFeedBackPopup(dialogOverView: List<DialogOverviewModel>) {
        if (isAnonymous) {
            return
        }

        if (isFeedbackDisabledForUIAutomation() || isFirstStart) {
            return
        }

        if (dialogOverView.any { it.taxDeclarationAlreadyFiled == true }) { // Wenn bereits eine Steuererklärung abgegeben wurde
            feedbackViewModel.showFeedbackPopup(taxDeclarationStateRepository.taxDeclarationState?.taxYear!!)
        } else if (hasEnoughReadyTopics(dialogOverView) && isMoreThanFiveDialogOverviewOpens()) { // 2 Themen ausgefüllt bzw. übernommen und mehr als 5x Dialog Übersicht gesehen, dann zeige des Feedback Popup.
            feedbackViewModel.showFeedbackPopup(taxDeclarationStateRepository.taxDeclarationState?.taxYear!!)
        }
    }

    /**
     * Counts tiles of any type whose editing state is ES_FILLED or ES_HINT. Paragraph tiles in the
     * states filled, hint and default count 2, which reaches ENOUGH_TOPICS_COUNT.
     */
    private fun hasEnoughReadyTopics(dialogOverView: List<DialogOverviewModel>) = dialogOverView.filter {
        it.editingState == EditingState.ES_FILLED
                || it.editingState == EditingState.ES_HINT
    }.size >= ENOUGH_TOPICS_COUNT

    private fun isMoreThanFiveDialogOverviewOpens(): Boolean = feedbackRepository.isMoreThanFiveSessionOpens

    private fun isFeedbackDisabledForUIAutomation(): Boolean = commonSettingsRepository.isFeedbackPopupDeactivated()

    /**
     * Posts the list, the button state and the header in that order, then runs the feedback and
     * setup checks. Every path that shows an overview goes through here.
     */
    private fun postToDialogOverViewAndButtonStateLiveData(
            dialogOverView: List<DialogOverviewModel>,
            buttonState: ButtonState,
            headerModel: DialogOverviewHeaderModel
    ) {
        dialogOverviewModelLiveData.postValue(dialogOverView)
        buttonStateLiveData.postValue(buttonState)
        headerLiveData.postValue(headerModel)
        openFeedBackPopup(dialogOverView)
        openSteuerabrufSetupDialog()
    }

    /**
     * Rebuilds with fresh root info and posts the result without caching it.
     */
    internal suspend fun reloadDialogOverviewData(astStateModel: AstStateModel?) {
        val dialogOverviewModel = getDialogOverViewAndButtonState(astStateModel, true)
        postToDialogOverViewAndButtonStateLiveData(
                dialogOverviewModel.first,
                dialogOverviewModel.second,
                dialogOverviewModel.third
        )
    }

    /**
     * Quantities come from the serial marked as leading. No such serial, or no serial info, gives
     * 0.
     */
    private fun getUserFilingPossibleQuantity(serialInfoResult: SerialInfoResult_V_1_0?): Int {
        return serialInfoResult?.value?.serials?.find { it.leading == true }?.quantity ?: 0
    }

    private fun getUserFilingUsedQuantity(serialInfoResult: SerialInfoResult_V_1_0?): Int {
        return serialInfoResult?.value?.serials?.find { it.leading == true }?.quantityUsed ?: 0
    }

    /**
     * Opens the dialog input screen for the given paths with NONE as origin.
     */
    override fun openDialog(targetDialogPath: String, parentDialogPath: String, dialogTitle: String) {
        val pathNavigation = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToDialogInputFragment(targetDialogPath,parentDialogPath,dialogTitle, ComingFrom.NONE)
        this.navigationSafeArgsLiveData.postValue(pathNavigation)
    }

    /**
     * Checks in this order: highlightPath, then the stored last viewed dialog, then the first
     * paragraph for anonymous users, then lastOpenedDialogPath. Without highlightPath the stored
     * dialog is looked up once per paragraph. Comparisons use the root dialog name of the stored
     * path.
     */
    private fun shouldHighlight(dialogPath: String, position: Int): Boolean {
        if (highlightPath != null){
            return dialogPath == highlightPath!!.extractRootDialogName()
        } else {
            val lastDialogPathModel = repository.getLastDialogPathModel(taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId)
            if (lastDialogPathModel != null) {
                return if (lastDialogPathModel.dialogPath != null)
                    dialogPath == lastDialogPathModel.dialogPath.extractRootDialogName()
                else
                    shouldHighlightWithLastOpenedDialogPath(dialogPath)
            } else {
                return if (isAnonymous && (position == 0)) {
                    true
                } else {
                    shouldHighlightWithLastOpenedDialogPath(dialogPath)
                }
            }
        }
    }

    private fun shouldHighlightWithLastOpenedDialogPath(dialogPath: String): Boolean =
            lastOpenedDialogPath?.extractRootDialogName() == dialogPath


    /**
     * Bottom button states. onBottomButtonClicked gives PENDING no action.
     */
    enum class ButtonState {
        EDIT_START, EDIT_CONTINUE, EDIT_CONTINUE_ANONYMOUS, ASSESSMENT_RETRIEVE, ASSESSMENT_REVIEW, ASSESSMENT_REVIEW_WITH_CHOOSE, PENDING
    }

    /**
     * Kinds of popup sent through popupTypeLiveData with two optional texts.
     */
    enum class PopupType {
        ASSESSMENT_CHOOSE,
        ASSESSMENT_RETRIEVE,
        ASSESSMENT_DIVA
    }

    companion object {
        /**
         * These labels match the texts used in getAdditionalTopicsOverview.
         */
        const val OTHER_TOPICS = "Sonstige Angaben"
        const val ADDITIONAL_INCOME = "Weitere Einkünfte"
        const val GENERAL_COSTS = "Allgemeine Ausgaben"
        const val ADDITIONAL_TOPICS: String = "Themen hinzufügen"

        /**
         * Minimum number of filled or hint tiles for the feedback popup.
         */
        private const val ENOUGH_TOPICS_COUNT = 2
    }
}
