package overviewstate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.priraria.core.network.api.modules.navigation.entities.NavigationByPathResponse
import de.priraria.core.network.api.modules.navigation.entities.RootInfoResponse
import de.priraria.steuerphone.feature.dialogOverview.model.DialogInputListModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewEditingState
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewHeaderState
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewScrollState
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewViewState
import de.priraria.steuerphone.feature.dialogOverview.model.OverViewType
import de.priraria.steuerphone.feature.dialogOverview.model.UIPopupData
import dispatchers.AppDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import navigation.NavigationService
import popup.PopupDialogs
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import subpage.SubPageFragmentNavigator
import de.priraria.core.network.api.modules.filing.entities.CheckAssessmentResponse
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import de.priraria.steuerphone.feature.dialogOverview.model.AstState
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import de.priraria.steuerphone.feature.dialogOverview.model.DatenuebernahmeType
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewFilingButtonError
import filing.FilingState
import assessment.AssessmentComparison
import assessment.FilingInfo
import assessment.Sign
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone.feature.filing.util.GoToFilingUtil
import de.priraria.steuerphone.filing.disposition.service.IDispositionService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import tracking.EventTracker
import de.priraria.core.network.api.modules.ast.entities.ActivateAstRecordRequest
import de.priraria.core.network.api.modules.ast.entities.AstStatusResult
import de.priraria.core.network.api.modules.vast.entities.PermissionStatus
import de.priraria.core.network.api.modules.vast.entities.VaStNewRecordsResponse
import de.priraria.steuerphone.feature.dialogInput.model.AstCodeModel
import ho.BelegabrufRepository
import retrofit2.http.Body
import retrofit2.http.POST
import vast.VastService
import tracking.TrackingEvent

/**
 * The overview of the open tax declaration: its topics (the paragraphs of the declaration's tree of
 * pages, each with its pages) as cards, then the card to add topics; a card opens the topic's sub page.
 */
class DialogOverviewViewModel(
    private val retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
    private val subPageFragmentNavigator: SubPageFragmentNavigator,
    override val navigationService: NavigationService,
    /** The tax year the overview shows; null: the open declaration's. */
    private val taxYear: Int? = null,
    private val filingInfoService: IFilingInfoService? = null,
    private val dispositionService: IDispositionService? = null,
) : ViewModel(), NavigateViewModel {

    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getRootInfo")
        suspend fun getRootInfo(@Path("year") year: Int): RootInfoResponse

        @GET("cluster/{year}/rest/vast/checkVaStNewRecords")
        suspend fun checkVaStNewRecords(@Path("year") year: Int): VaStNewRecordsResponse

        @POST("cluster/{year}/rest/ast/activateRecordRequest")
        suspend fun activateRecordRequest(@Path("year") year: Int, @Body request: ActivateAstRecordRequest): AstStatusResult
    }

    /** Makes the overview's view model with what the app injects. */
    class DialogOverviewViewModelFactory @Inject constructor(
        private val retrofit: Retrofit,
        private val taxYearProvider: TaxYearProvider,
        private val subPageFragmentNavigator: SubPageFragmentNavigator,
        private val filingInfoService: IFilingInfoService,
        private val dispositionService: IDispositionService,
    ) {
        fun create() = DialogOverviewViewModel(retrofit, taxYearProvider, subPageFragmentNavigator, NavigationService(), null, filingInfoService, dispositionService)

        /**
         * The overview's view model for [taxYear] (null: the open declaration's). The overview has no use for the
         * premium, tablet and test-build flags its assessment helpers hand in: it shows the same for each.
         */
        fun create(isPremium: Boolean, taxYear: Int?, isTablet: Boolean, isTest: Boolean) =
            DialogOverviewViewModel(retrofit, taxYearProvider, subPageFragmentNavigator, NavigationService(), taxYear, filingInfoService, dispositionService)
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val state = MutableStateFlow<DialogOverviewViewState>(DialogOverviewViewState.Loading)
    private val loading = MutableStateFlow(false)
    private val sources = Channel<String>(Channel.UNLIMITED)
    private val errors = Channel<String>(Channel.UNLIMITED)
    private val popups = Channel<UIPopupData>(Channel.UNLIMITED)
    private var scrollState = DialogOverviewScrollState()

    val viewState: StateFlow<DialogOverviewViewState> = state

    /** True while the cards take no clicks (a purchase or a load runs). */
    val cardsDisabled: Flow<Boolean> = loading

    /** The purchase sources to start a purchase from (a link or a screen that asked for the shop). */
    val sourceEvents: Flow<String> = sources.receiveAsFlow()

    /** Why the overview could not be loaded, to show to the user. */
    val messages: Flow<String> = errors.receiveAsFlow()

    /** The popups the overview asks its screen to show. */
    val popupEvents: Flow<UIPopupData> = popups.receiveAsFlow()

    fun getTaxYear(): Int = taxYear ?: taxYearProvider.getTaxYear()

    /** Loads the overview; a [source] given to the screen starts a purchase from there. */
    fun loadFeature(source: String?) {
        source?.let(::setSource)
        refresh(false)
    }

    fun setSource(source: String) {
        sources.trySend(source)
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /** Loads the declaration's tree anew; unless [force], only when nothing is shown yet. */
    fun refresh(force: Boolean): Job? {
        if (!force && state.value is DialogOverviewViewState.UIData) return null
        return viewModelScope.launch(AppDispatchers.dispatcher()) {
            val root = try {
                endpoint.getRootInfo(getTaxYear()).rootNode
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                errors.trySend(e.message ?: e.toString())
                return@launch
            }
            loads.value++
            if (filing.value == FilingState.Hidden && !root?.children.isNullOrEmpty()) filing.value = FilingState.Ready
            val shown = DialogOverviewViewState.UIData(
                dialogOverviewList = root?.children.orEmpty().map { it.toCard() } + DialogOverviewCardModel.AdditionalThemes(),
                carouselList = emptyList(),
                headerModel = header(root?.title.orEmpty()),
                retrieveAssessmentButton = null,
                scrollState = scrollState,
                onSaveState = { scrollState = it },
            )
            state.value = shown
            // A sent declaration's filing info: the tax office's assessment, once there, can be compared.
            val assessment = runCatching {
                filingInfoService?.loadDialogOverviewFilingInfoPair(getTaxYear(), true)
                filingInfoService?.parsedFilingInfoModelPairFlow?.value?.self?.assessments?.firstOrNull()
            }.getOrNull()
            assessmentAvailable.value = assessment != null
            runCatching { retrievalState() }.getOrNull()?.let { ast.value = it }
            if (assessment != null) state.update { current -> if (current !is DialogOverviewViewState.UIData) current else current.copy(filingInfo = FilingInfo(assessmentComparison = assessment.festsetzungBescheid?.let { amount ->
                AssessmentComparison(amount.abs().toPlainString(), if (amount.signum() < 0) Sign.NEGATIVE else Sign.POSITIVE, false)
            })) }
        }
    }

    /**
     * The tax office's retrieval: a person's open permission asks for the activation code of the tax office's letter;
     * once every permission holds, new records come on their page, which the record assignment (Belegabruf) shows.
     */
    private suspend fun retrievalState(): AstStateModel? {
        val persons = VastService(retrofit).fetchPersons(getTaxYear())
        persons.firstOrNull { it.astStatusInfoObject?.permissionStatus == PermissionStatus.OPEN }?.let { person ->
            val name = "${person.astStatusInfoObject?.firstName} ${person.astStatusInfoObject?.name}"
            return AstStateModel(AstState.PERMISSION_STATE_OPEN, name = name, taxIdentificationNr = person.personDataItem?.steuerID)
        }
        val permissions = persons.mapNotNull { it.astStatusInfoObject?.permissionStatus }
        if (permissions.isEmpty() || permissions.any { it != PermissionStatus.APPROVED }) return null
        if (endpoint.checkVaStNewRecords(getTaxYear()).newRecords <= 0) return null
        val path = BelegabrufRepository(retrofit).fetchAutomaticVaSt(getTaxYear(), false).requiredDataDialogPath
        return path?.takeIf { it.isNotEmpty() }?.let { AstStateModel(AstState.SHOW_RECORD_ASSIGNMENT_POPUP, dialogPath = it) }
    }

    /** The DIVA link of the assessment's card: the screen shows the note on DIVA. */
    fun onDivaLinkClicked() {
        popups.trySend(UIPopupData(PopupDialogs.PopupType.ASSESSMENT_DIVA))
    }

    /** The topic card shown for [path]: the topic itself or the topic holding that page; null if none is shown. */
    fun findModel(path: String): DialogOverviewCardModel.DialogOverviewModel? =
        (state.value as? DialogOverviewViewState.UIData)?.dialogOverviewList
            ?.filterIsInstance<DialogOverviewCardModel.DialogOverviewModel>()
            ?.firstOrNull { card -> card.rootNodeName == path || card.dialogInputListModels.orEmpty().any { it.dialogPath == path } }

    /** Opens the topic's sub page with its pages. */
    fun onCardClicked(model: DialogOverviewCardModel.DialogOverviewModel) {
        subPageFragmentNavigator.navigateToSubPage(model, model.rootNodeName)
    }

    private val loads = MutableStateFlow(0)
    private val assessmentAvailable = MutableStateFlow(false)
    private val loggedIn = MutableStateFlow(false)
    private val filing = MutableStateFlow<FilingState>(FilingState.Hidden)
    private val ast = MutableStateFlow<AstStateModel?>(null)
    private val filingErrors = Channel<DialogOverviewFilingButtonError>(Channel.UNLIMITED)
    private val progress = MutableStateFlow(false)
    private val abrufActivations = Channel<Unit>(Channel.UNLIMITED)
    private val datenuebernahmen = Channel<DatenuebernahmeType>(Channel.UNLIMITED)
    private val dialogNavigations = Channel<Unit>(Channel.UNLIMITED)
    private val assessmentChecks = MutableStateFlow<Pair<CheckAssessmentResponse?, Boolean>?>(null)
    private val eventTracker = EventTracker()
    private var userName: String? = null
    private var partnerFiling = false

    /** The filing card's state: hidden until the declaration has topics, then ready to file. */
    val filingState: Flow<FilingState> = filing

    /** The state of the tax office's retrieval (its activation code); null until there is one. */
    val astState: Flow<AstStateModel> = ast.filterNotNull()

    /** Why the filing button cannot file now (each shown once). */
    val filingButtonError: Flow<DialogOverviewFilingButtonError> = filingErrors.receiveAsFlow()

    /** True while an action of the overview runs behind the progress indicator. */
    val progressVisible: Flow<Boolean> = progress

    /** The retrieval is unlocked: the screen confirms it. */
    val abrufActivationEvents: Flow<Unit> = abrufActivations.receiveAsFlow()

    /** A data takeover was started: the screen tells its story. */
    val datenuebernahmeEvents: Flow<DatenuebernahmeType> = datenuebernahmen.receiveAsFlow()

    /** How often the overview was loaded: the screen asks for feedback on it. */
    val feedbackCounter: Flow<Int> = loads

    /** The form page to open ([selectedDialog]) was chosen. */
    val dialogNavigationEvents: Flow<Unit> = dialogNavigations.receiveAsFlow()

    /** The page [dialogNavigationEvents] opens. */
    var selectedDialog: String? = null
        private set

    /** The result of the check for new assessments and whether it was the partner's. */
    val assessmentCheckResult: Flow<Pair<CheckAssessmentResponse?, Boolean>?> = assessmentChecks

    /** Whether the tax office's assessment can be compared (the filed declaration has one). */
    val isAssessmentAvailable: StateFlow<Boolean> get() = assessmentAvailable

    /** Whether the user is logged in (a guest files nothing). */
    fun setFlag(isLoggedIn: Boolean) {
        loggedIn.value = isLoggedIn
    }

    /** The screen's view goes: no progress indicator stays up for it. */
    fun onDestroyView() {
        progress.value = false
    }

    /**
     * The filing button: a guest is asked to log in first; else the filing starts as [GoToFilingUtil] leads it (the
     * check of the assessment type, or the plausibility check of a single person's return), or tells why the return
     * cannot be filed.
     */
    fun onFilingClicked() {
        if (!loggedIn.value) {
            filingErrors.trySend(DialogOverviewFilingButtonError.Anonymous)
            return
        }
        viewModelScope.launch(AppDispatchers.dispatcher()) {
            val notPossible = MutableStateFlow<String?>(null)
            try {
                dispositionService?.loadDispositionType(getTaxYear(), true)
                GoToFilingUtil.goToFiling(
                    dispositionService?.dispositionTypeFlow?.value,
                    filingInfoService?.getFilingInfoResultPair(getTaxYear(), true),
                    { navigate(shared.FilingNavigationActions.dialogActionToCheckAssessmentFragment()) },
                    { navigate(shared.FilingNavigationActions.dialogActionToFilingPlausiFragment(FilingPlausiFragmentComingFrom.NONE)) },
                    notPossible,
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                notPossible.value = e.message ?: e.toString()
            }
            notPossible.value?.let(errors::trySend)
        }
    }

    private fun navigate(directions: androidx.navigation.NavDirections) =
        navigationService.navigate(navigation.NavigationEvent.Directions(directions))

    fun onFilingInfoClicked() = onDivaLinkClicked()

    /** The card to add topics was tapped (its sheet opens): logged as an event. */
    fun onAdditionalThemesClicked() = eventTracker.track("additional_themes")

    /** A new filing of the filed declaration: the filing card is ready again. */
    fun startNewFiling() {
        filing.value = FilingState.Ready
    }

    fun setPartnerFiling(isPartner: Boolean) {
        partnerFiling = isPartner
    }

    fun getFilingName(): String = userName.orEmpty()

    fun updateUserName(name: String) {
        userName = name
    }

    /** The refund computed after a page was saved: the header shows it. */
    fun updateTaxValue(dialogPath: String, taxValue: TaxValueModel) {
        refund = taxValue.newValue
        state.update { current ->
            if (current is DialogOverviewViewState.UIData) current.copy(headerModel = header(current.headerModel.displayName)) else current
        }
    }

    /** The last refund loaded ([updateTaxValue]), which the header shows with the name once there is one. */
    private var refund: Double? = null

    private fun header(name: String): DialogOverviewHeaderState =
        refund?.let { DialogOverviewHeaderState.DialogOverviewWelcomeModel(name, false, getTaxYear(), it) }
            ?: DialogOverviewHeaderState.OnlyNames(name)

    /** The retrieved receipts were assigned: the retrieval's state is done. */
    fun onRecordAssigned() {
        ast.value = null
        refresh(true)
    }

    fun navigateBackToStart() {
        ast.value = null
        navigateBack()
    }

    fun unlockAbruf() {
        ast.value = ast.value?.copy(astState = AstState.AST_ACTIVATION_SUCCEEDED)
        refresh(true)
    }

    /** The tax office checks the letter's activation code: a wrong one asks again, with the code and why. */
    fun activateAst(astStateModel: AstStateModel, unlockKey: String) {
        viewModelScope.launch(AppDispatchers.dispatcher()) {
            val request = ActivateAstRecordRequest(astStateModel.taxIdentificationNr.orEmpty(), unlockKey)
            val result = try {
                endpoint.activateRecordRequest(getTaxYear(), request)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                errors.trySend(e.message ?: e.toString())
                null
            }
            val activated = result?.status == AstStatusResult.AstStatus.SUCCESS
            val parts = unlockKey.split("-")
            val code = if (parts.size == 3) AstCodeModel(parts[0], parts[1], parts[2], result?.userMessage) else null
            ast.value = astStateModel.copy(
                astState = if (activated) AstState.AST_ACTIVATION_SUCCEEDED else AstState.AST_ACTIVATION_FAILED,
                previousAstCodeModel = if (activated) null else code,
            )
            if (activated) abrufActivations.trySend(Unit)
        }
    }

    fun track(event: TrackingEvent) {
        eventTracker.track(event)
    }

    /** Asks for the tax office's assessment (for the partner when chosen so). */
    fun retrieveAssessment() {
        assessmentChecks.value = null to partnerFiling
    }

    fun loadAssessments(force: Boolean, showProgress: Boolean) {
        if (showProgress) progress.value = true
        val job = refresh(force)
        viewModelScope.launch {
            job?.join()
            progress.value = false
        }
    }

    /**
     * The declaration's dialogs changed ([hasDialogs]: it has any, [hasDraftDialogs]: some are begun): the overview
     * loads anew, so that its cards and its filing card follow the declaration's tree (as the form screen reloads its page).
     */
    fun updateDialogState(hasDialogs: Boolean, hasDraftDialogs: Boolean) = refresh(true)

    /** The check's result was handled: cleared, so that it is not handled again. */
    fun resetAssessmentResult() {
        assessmentChecks.value = null
    }

    /** Joint or separate assessment chosen: the assessment of that person is retrieved. */
    fun chooseAssessment(forPartner: Boolean) {
        partnerFiling = forPartner
        retrieveAssessment()
    }

    /** The topic card of the open form page, for the toolbar's notes; null while none is chosen. */
    fun currentModel(): DialogOverviewCardModel.DialogOverviewModel? = selectedDialog?.let(::findModel)

    /** Opens the form page [path] of the topic [boxId] (a bookmark or search hit); a topic alone opens its sub page. */
    fun openPath(path: String, boxId: String?, tag: String) {
        val card = findModel(path) ?: boxId?.let(::findModel)
        if (card != null && card.rootNodeName == path) return onCardClicked(card)
        selectedDialog = path
        dialogNavigations.trySend(Unit)
    }

    private val navigations = Channel<String>(Channel.UNLIMITED)
    private val alerts = Channel<Pair<*, *>>(Channel.UNLIMITED)

    /** Asks the screen to load the box's documents anew (null: nothing to load). */
    val onGetDocumentsChannel = Channel<Unit?>(Channel.UNLIMITED)

    /** Destinations of the main graph (their ids' names) the screen goes to. */
    val handleNavigation: Flow<String> = navigations.receiveAsFlow()

    /** A deep link's question: first false asks whether to add its dialog. */
    val alertFlow: Flow<Pair<*, *>> = alerts.receiveAsFlow()

    /** True while a deep link is being handled. */
    val deepLinkActive = MutableStateFlow(false)

    /** True once the user was logged in. */
    val loggedInOnceOrMore = MutableStateFlow(false)

    /** Goes to the main graph's destination named [destination] (the name of its id); an unknown name goes nowhere. */
    fun navIn(destination: String, navController: androidx.navigation.NavController) {
        val id = navController.context.resources.getIdentifier(destination, "id", navController.context.packageName)
        if (id != 0 && navController.graph.findNode(id) != null) navController.navigate(id)
    }
}

/** The topic (paragraph) at [path] in the declaration's tree for [taxYear]; null for an unknown path or without the tree (no connection). */
suspend fun DialogOverviewViewModel.Endpoint.findTopic(taxYear: Int, path: String): NavigationByPathResponse? =
    runCatching { getRootInfo(taxYear) }.getOrNull()?.rootNode?.children?.firstOrNull { it.dialogPath == path }

/** A paragraph of the declaration's tree as the overview's card, with its pages. */
fun NavigationByPathResponse.toCard() = DialogOverviewCardModel.DialogOverviewModel(
    name = title,
    dialogInputListModels = children.orEmpty().map { page ->
        DialogInputListModel(
            name = page.title.orEmpty(),
            dialogPath = page.dialogPath,
            parentDialogPath = dialogPath,
            editingState = page.editingState,
            overViewType = OverViewType.REGULAR,
            iconType = page.icon,
            containsNewThemes = false,
            hasBookmark = page.bookmark != null,
        )
    },
    editingState = DialogOverviewEditingState.getStateByApiValue(editingState),
    rootNodeName = dialogPath,
    iconType = icon,
    isHighlighted = false,
)
