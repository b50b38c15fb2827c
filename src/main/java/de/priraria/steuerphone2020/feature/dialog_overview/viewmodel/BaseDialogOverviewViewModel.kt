package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragmentDirections
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.feedback.model.FeedbackType
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.SendElsterForAssessmentResult
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.util.GoToFilingUtil
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

/**
 * Shared base for the dialog overview screens. refundRepository, dispatcher and sessionHandler are
 * not kept as properties; they are only handed to RefundViewModel together with the shared filing,
 * state and cache repositories.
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

    internal var filingInfo: AbgabeInfoResult_V_1_0? = null
    private var filingInfoPartner: AbgabeInfoResult_V_1_0? = null

    private var highlightPath: String? = null

    private val dialogOverviewModelLiveData = MutableLiveData<List<DialogOverviewModel>>()
    override fun getDialogOverViewLiveData() = dialogOverviewModelLiveData

    internal val abaNotPossibleMessageLiveData = MutableLiveData<String>()
    override fun getAbaNotPossibleMessageLiveData() = abaNotPossibleMessageLiveData

    private val buttonStateLiveData = MutableLiveData<ButtonState>()
    override fun getButtonStateLifeData() = buttonStateLiveData

    private val cancelPendingABALiveData = MutableLiveData<Boolean>()
    override fun getCancelPendingABALiveData() = cancelPendingABALiveData

    private val astStateLiveData = MutableLiveData<AstStateModel>()
    override fun getAstStateLiveData(): LiveData<AstStateModel> = astStateLiveData

    private val popupTypeLiveData = MutableLiveData<Triple<PopupType, String, String>>()
    override fun getPopupTypeLiveData() = popupTypeLiveData

    private val startSteuerabrufLiveData = MutableLiveData<Unit?>()
    override fun getStartSteuerabrufLiveData(): LiveData<Unit?> = startSteuerabrufLiveData
    
    private val assessmentTypeChangedMessageLiveData = MutableLiveData<String>()
    override fun getAssessmentTypeChangedMessageLiveData(): LiveData<String> {
        return assessmentTypeChangedMessageLiveData
    }
    
    private val headerLiveData = MutableLiveData<DialogOverviewHeaderModel>()
    override fun getHeaderLiveData(): LiveData<DialogOverviewHeaderModel> = headerLiveData

    /**
     * The feedback popup state belongs to feedbackViewModel; this only exposes its LiveData.
     */
    override fun getFeedbackPopupLiveData(): LiveData<FeedbackType?> {
        return feedbackViewModel.getFeedbackPopupLiveData()
    }

    private val buyButtonLiveData = MutableLiveData<Int>()
    override fun getBuyButtonLiveData(): LiveData<Int> {
        return buyButtonLiveData
    }

    private val sendElsterForAssessmentResultLiveData = MutableLiveData<Pair<SendElsterForAssessmentResult, String>>()
    /**
     * The mutable type is exposed, so callers outside this class can also post results.
     */
    override fun getsendElsterForAssessmentResultLiveData(): MutableLiveData<Pair<SendElsterForAssessmentResult, String>> {
        return sendElsterForAssessmentResultLiveData
    }

    private val showHintTextLiveData = MutableLiveData<String?>()
    override fun getShowHintTextLiveData(): MutableLiveData<String?> {
        return showHintTextLiveData
    }

    /**
     * Each call replaces the previous path, and null clears it.
     */
    override fun setHighlightPath(highlightPath: String?) {
        this.highlightPath = highlightPath
    }

    override fun reloadFragment(resetCash: Boolean, isFirstStart: Boolean) {
        // This uses the isFirstStart parameter, which shadows the constructor property of the same
        // name, so the stored flag is not consulted here.
        val safeArgs = DialogOverviewFragmentDirections.actionDialogOverViewFragmentToSelf(
            isFirstStart = isFirstStart
        )
        // The cache reset runs synchronously before the navigation event is posted, so when
        // resetCash is true the reloaded fragment starts from an empty cache.
        if (resetCash) cacheRepository.resetAll()
        navigationSafeArgsLiveData.postValue(safeArgs)
    }

    override fun reloadFragmentWithAst() {
        launchSafeWithLoading {
            // Unlike reloadFragment, this reloads in place without navigating, and it always
            // clears the cache before loading.
            cacheRepository.resetAll()
            loadData(this)
        }
    }

    private var dialogOverviewList = arrayListOf<DialogOverviewModel>()
    // Opens the additional topics page with the navigation nodes of the given service dialog group
    override fun openAdditionalTopics(
        serviceDialogGroup: ServiceDialogGroup,
        name: String,
    ) {
        launchSafeWithLoading {
            // The tax year comes from the server rather than the device, so the navigation nodes
            // match the server's current year.
            val navigationList = repository.getServiceNaviNodes(
                taxYear = getServerYear(),
                serviceDialogGroup = serviceDialogGroup
            )

            // The mapped list is converted to an array because the navigation arguments take an
            // array.
            val safeArgs = DialogOverviewFragmentDirections.actionDialogOverviewFragmentToAdditionalTopicsFragment(
                navigationByPathMapper.mapNavigationByPathModelList(navigationList).toTypedArray(),
                serviceDialogGroup
            )
            navigationSafeArgsLiveData.postValue(safeArgs)
        }
    }

    override fun navigateBack() {
        launchSafeWithLoading {
            // With no saved state or no declaration id, nothing is closed and no navigation
            // happens; the loading scope simply ends.
            val saved = taxDeclarationStateRepository.getTaxDeclarationState() ?: return@launchSafeWithLoading
            val taxDeclarationId = saved.getTaxDeclarationId() ?: return@launchSafeWithLoading

            val tdResponse = repository.closeTaxDeclaration(
                taxYear = getServerYear(),
                taxDeclarationId = taxDeclarationId
            )

            // Only a true result counts as closed. On false the stored state is kept and an
            // unexpected-type error is posted instead of navigating.
            if(tdResponse.getResult()!!) {
                // The declaration is closed on the server, so the local state is cleared before
                // leaving to the declarations list with the back stack cleared.
                taxDeclarationStateRepository.setTaxDeclarationState(null)
                navigateToTaxDeclarationsClearingBackstack(true)
            } else {
                val buhlException = BuhlException(
                    type = BuhlException.TYPE.UNEXPECTED,
                    errorMessage = "Error closing tax declaration"
                )
                exceptionLiveData.postValue(buhlException)
            }
        }
    }

    enum class ButtonState {
        EDIT_START, EDIT_CONTINUE, EDIT_CONTINUE_ANONYMOUS, ASSESSMENT_RETRIEVE, ASSESSMENT_REVIEW, ASSESSMENT_REVIEW_WITH_CHOOSE, PENDING
    }

    enum class PopupType {
        ASSESSMENT_CHOOSE,
        ASSESSMENT_RETRIEVE,
        ASSESSMENT_DIVA
    }

    companion object {
        const val OTHER_TOPICS = "Sonstige Angaben"
        const val ADDITIONAL_INCOME = "Weitere Einkünfte"
        const val GENERAL_COSTS = "Allgemeine Ausgaben"
        const val ADDITIONAL_TOPICS: String = "Themen hinzufügen"

        private const val ENOUGH_TOPICS_COUNT = 2
    }
}
