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

/**
 * The overview of the open tax declaration: its topics (the paragraphs of the declaration's tree of
 * pages, each with its pages) as cards, then the card to add topics; a card opens the topic's sub page.
 */
class DialogOverviewViewModel(
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
    private val subPageFragmentNavigator: SubPageFragmentNavigator,
    override val navigationService: NavigationService,
) : ViewModel(), NavigateViewModel {

    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getRootInfo")
        suspend fun getRootInfo(@Path("year") year: Int): RootInfoResponse
    }

    /** Makes the overview's view model with what the app injects. */
    class DialogOverviewViewModelFactory @Inject constructor(
        private val retrofit: Retrofit,
        private val taxYearProvider: TaxYearProvider,
        private val subPageFragmentNavigator: SubPageFragmentNavigator,
    ) {
        fun create() = DialogOverviewViewModel(retrofit, taxYearProvider, subPageFragmentNavigator, NavigationService())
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

    fun getTaxYear(): Int = taxYearProvider.getTaxYear()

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
    fun refresh(force: Boolean) {
        if (!force && state.value is DialogOverviewViewState.UIData) return
        viewModelScope.launch(AppDispatchers.dispatcher()) {
            val root = try {
                endpoint.getRootInfo(getTaxYear()).rootNode
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                errors.trySend(e.message ?: e.toString())
                return@launch
            }
            state.value = DialogOverviewViewState.UIData(
                dialogOverviewList = root?.children.orEmpty().map { it.toCard() } + DialogOverviewCardModel.AdditionalThemes(),
                carouselList = emptyList(),
                headerModel = DialogOverviewHeaderState.OnlyNames(root?.title.orEmpty()),
                retrieveAssessmentButton = null,
                scrollState = scrollState,
                onSaveState = { scrollState = it },
            )
        }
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
}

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
