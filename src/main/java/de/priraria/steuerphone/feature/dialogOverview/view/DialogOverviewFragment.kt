/*
 * Renders the tax overview screen in Compose inside a fragment, and routes the view model's
 * one-shot events to popups, dialogs, navigation and purchases. onCreate starts loading for the
 * navigation source. onCreateView builds a ComposeView whose top bar combines the post box and
 * bookmark counts. onViewCreated then starts flow collectors tied to the view lifecycle.
 * DialogOverviewViewModel, created lazily from the injected factory, is the hub: its state flows
 * feed the list of header, topic cards, carousel, filing and retrieval items, and its event flows
 * trigger the show and handle methods. User actions go back to that view model, to
 * PdfHandlingViewModel for document downloads, and to PurchaseObserver for buying.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import de.priraria.steuerphone.R
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.DialogAssessmentModel
import addtopics.AddTopicsBottomSheet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import assessment.AssessmentComparison
import assessment.FilingDocumentType
import assessment.FilingInfo
import assessment.Sign
import cards.CardContent
import cards.CardModel
import cards.CardVisibility
import theme.setThemedContent
import de.priraria.core.network.api.modules.filing.entities.CheckAssessmentResponse
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType
import de.priraria.feature.addtopics.viewModel.AddTopicsViewModel
import de.priraria.feature.purchase.PurchaseObserver
import de.priraria.feature.support.feedback.viewmodel.FeedbackViewModel
import de.priraria.feature.support.serviceContent.ServiceContentFragment
import de.priraria.steuerphone.dialogfragment.DialogFragmentStack
import de.priraria.steuerphone.feature.abruf.view.AbrufStoryDialogFragment
import de.priraria.steuerphone.feature.anonymous.AnonymousViewModel
import de.priraria.steuerphone.feature.belegabruf.view.BelegabrufPopup
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.dialogInput.model.CarouselCardModel
import de.priraria.steuerphone.feature.dialogInput.view.CustomersRecruitCustomersFragment
import de.priraria.steuerphone.feature.dialogOverview.model.AstState
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import de.priraria.steuerphone.feature.dialogOverview.model.DatenuebernahmeType
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewEditingState
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewFilingButtonError
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewHeaderState
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewViewState
import de.priraria.steuerphone.feature.dialogOverview.model.UIPopupData
import de.priraria.steuerphone.feature.postbox.viewmodel.PostBoxViewModel
import de.priraria.steuerphone.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone.feature.steuerabruf.view.BaseSteuerabrufPopup
import de.priraria.steuerphone.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone.global.parser.impl.NumberEditControlTextParser
import de.priraria.steuerphone.global.view.MainActivity
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import de.priraria.steuerphone.ui.PopupDialogFragment
import dispatchers.mainDispatcher
import extensions.openUrl
import helpers.toHtml
import filing.FilingState
import filingui.FilingComponents
import fragments.ActivityPopups
import fragments.FragmentHosts
import kotlinx.coroutines.flow.combine
import modifiers.priceBadge
import modifiers.semanticsTag
import navigation.NavigateViewModel
import overview.AbrufComponents
import base.BaseFragment
import overview.DialogOverviewFragmentArgs
import overview.DialogOverviewHeader
import overviewstate.DialogOverviewViewModel
import pdf.setupPdfHandling
import navigation.NavigationEvent
import servicecontent.ServiceContentType
import dimens.Dimens
import toolbar.ToolbarUiState
import tracking.TrackingEvent
import text.FontSizes
import typography.appFontFamily
import uikit.IconResolver
import uikit.IconSize
import popup.PopupDataBuilder
import popup.PopupDialogs
import featureflags.SteuerGptFeatureFlag as FeatureFlag
import utils.HtmlParser
import analytics.AnalyticsTracker as KeyboardUtils
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import state.OverviewHeaderState
import tj.ActionIds
import appresources.R as AppR
import designresources.R as DesignR
import filingresources.R as FilingR
import sharedresources.R as SharedR
import uikit.R as UiR

@AndroidEntryPoint(BaseFragment::class)
class DialogOverviewFragment : Hilt_DialogOverviewFragment() {

    /**
     * Read lazily from the fragment arguments; source is used in onCreate and loadData in
     * onViewCreated, so the arguments must be set before either runs.
     */
    internal val navArgs: DialogOverviewFragmentArgs by navArgs()

    /**
     * Activity-scoped view models are shared with the other fragments of the same activity; the
     * feedback, anonymous, bookmark and post box state therefore outlives this fragment.
     */
    private val feedbackViewModel: FeedbackViewModel by activityViewModels()
    private val anonymousViewModel: AnonymousViewModel by activityViewModels()
    private val bookmarkViewModel: BookmarkViewModel by activityViewModels()
    /**
     * Fragment-scoped view models are recreated together with this fragment, so PDF, refund and
     * add-topics state is local to one overview instance.
     */
    internal val pdfHandlingViewModel: PdfHandlingViewModel by viewModels()
    private val refundViewModel: RefundViewModel by viewModels()
    private val addTopicsViewModel: AddTopicsViewModel by viewModels()
    private val postBoxViewModel: PostBoxViewModel by activityViewModels()

    /**
     * Injected before onCreate; dialogOverviewViewModel must not be touched earlier, or the
     * lateinit factory is still unset and access throws.
     */
    @Inject
    lateinit var viewModelFactory: DialogOverviewViewModel.DialogOverviewViewModelFactory

    @Inject
    lateinit var featureFlagSteuerGpt: FeatureFlag

    /**
     * Assigned in onCreate; startPurchase relies on it, so a purchase can only start once onCreate
     * has run.
     */
    private lateinit var purchaseObserver: PurchaseObserver

    /**
     * Shared between AdditionalThemesView, which sets it to true, and AddTopicsBottomSheet, which
     * receives this same MutableState and whose callbacks set it back to false, so the composition
     * reacts to both sides.
     */
    private val loadingState = mutableStateOf(false)

    /**
     * Built by the factory on first access and then reused for the rest of this fragment instance;
     * every view-model call in the fragment goes through this property.
     */
    val dialogOverviewViewModel: DialogOverviewViewModel by lazy {
        viewModelFactory.create()
    }

    override val backButtonDrawable: Int get() = DesignR.drawable.ic_back

    /**
     * Hands the overview view model to BaseFragment as the navigation source, so base navigation
     * handling runs through the same instance.
     */
    override val navigateViewModel: NavigateViewModel get() = dialogOverviewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The purchase callback only switches the view model into loading; resetFilterState clears
        // it again the next time a view is created.
        purchaseObserver = PurchaseObserver(this) { dialogOverviewViewModel.setLoading(true) }
        // Loading starts in onCreate rather than per view, so returning from the back stack, which
        // recreates only the view, does not reload the feature for the same source.
        dialogOverviewViewModel.loadFeature(navArgs.source)
        // The post box is loaded early because the top bar badge counts its items.
        postBoxViewModel.load()
    }


    /**
     * Maps the placeholder "-,--" and null to an empty string and passes every other value
     * through, e.g. "-,--" gives "" and "12,50" stays "12,50"; showTaxValuePopup treats an empty
     * result as no difference.
     */
    private fun formatDifference(differenceValue: String?): String = differenceValue?.let {
        if (it == "-,--") "" else it
    }.orEmpty()

    /**
     * Lets the host change the purchase or feature source after creation; it only forwards the
     * value to the view model.
     */
    fun setSource(source: String) {
        dialogOverviewViewModel.setSource(source)
    }

    /**
     * The whole UI is a ComposeView, so no layout file is inflated and everything drawn comes from
     * DialogOverview.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // setThemedContent wraps the composition in the app theme before DialogOverview is
        // composed.
        setThemedContent {
            rememberLazyListState()
            DialogOverview()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.apply {
            setMenuMode(GlobalNavigationView.MenuMode.NORMAL)
            hideTitleViews()
        }
        // The event collectors start here and are bound to viewLifecycleOwner, so they stop when
        // the view is destroyed and restart with a new view.
        observeViewModel()
        // Clears any loading flag left over, for example from the purchase callback set in
        // onCreate.
        resetFilterState()
        observeFeedback()
        // Anonymous users get a blank user name, so no stale name from an earlier session remains
        // shown.
        checkAnonymousState()
        observeRefund()
        observePdfFile()
        // The navigation hint is visible only when the tax year is 2021 or later, e.g. 2020 hides
        // it and 2022 shows it.
        mainActivity?.setNavigationHintVisible(
            dialogOverviewViewModel.getTaxYear() >= 2021
        )
        // A missing activity or session counts as not logged in, so the flag becomes false.
        val isActive = baseActivity?.userSession?.isLoggedIn() ?: false
        dialogOverviewViewModel.setFlag(isActive)
        // Bookmarks and refund data reload only when the navigation argument asks for it, which
        // avoids a reload on every view recreation.
        if (navArgs.loadData) {
            bookmarkViewModel.loadBookmarks()
            refundViewModel.reload()
        }
    }

    override fun onDestroyView() {
        // The view model is told before super, while the view lifecycle has not yet reached its
        // destroyed state.
        dialogOverviewViewModel.onDestroyView()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Lets the hosting activity react to this fragment pausing.
        baseActivity?.onFragmentPaused()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is reset to its default state on every resume, because another screen may
        // have changed the shared toolbar repository.
        toolbarRepository.setState(ToolbarUiState.Default)
    }

    @Composable
    private fun DialogOverview() {
        // The Scaffold puts the top bar above the content; its inner padding keeps the content
        // from sliding under that bar.
        Scaffold(
            topBar = {
                val counts by combine(
                    postBoxViewModel.postBoxItemsFlow,
                    bookmarkViewModel.bookmarks,
                ) { postBoxItems, bookmarks -> postBoxItems.size to bookmarks.size }
                    .collectAsState(0 to 0)
                val (postBoxCount, bookmarkCount) = counts
                DialogOverviewComponents.TopBar(
                    anonymousViewModel.isAnonymous(),
                    { anonymousViewModel.startLogin() },
                    buildOverviewCards(postBoxCount, bookmarkCount),
                )
            },
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // Content and bottom sheet share one Box, so the sheet is drawn above the list.
                DialogOverviewContent()
                // The callbacks are passed by position: the first only resets loadingState, the
                // second also refreshes the overview, and the third resets the add-topics state.
                AddTopicsBottomSheet(
                    loadingState,
                    addTopicsViewModel,
                    { loadingState.value = false },
                    {
                        // Clearing loadingState before the refresh lets the sheet close while the
                        // overview reloads.
                        loadingState.value = false
                        dialogOverviewViewModel.refresh(true)
                    },
                    { addTopicsViewModel.resetState() },
                )
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun DialogOverviewContent() {
        // All four flows are collected here so the list and filing items recompose whenever one of
        // them changes; cardsDisabled starts as false and filingState starts as Hidden.
        val viewState by dialogOverviewViewModel.viewState.collectAsState()
        val isLoading by dialogOverviewViewModel.cardsDisabled.collectAsState(false)
        val filingState by dialogOverviewViewModel.filingState.collectAsState(FilingState.Hidden)
        // A null AST state means the retrieval item is left out of the list.
        val astState by dialogOverviewViewModel.astState.collectAsState(null)
        var isRefreshing by remember { mutableStateOf(false) }
        // A pull gesture triggers a forced refresh of the overview through refresh(true).
        val pullRefreshState = rememberPullRefreshState(isRefreshing, {
            isRefreshing = true
            dialogOverviewViewModel.refresh(true)
            isRefreshing = false
        })
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(DesignR.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The width is capped at 800 dp and centered by the Column, so on tablets the list
            // does not stretch edge to edge.
            Box(
                modifier = Modifier
                    .pullRefresh(pullRefreshState)
                    .widthIn(max = 800.dp)
                    .semanticsTag(stringResource(SharedR.string.overview_list_tag)),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Copying the delegated state into a local value makes the smart cast to UIData
                // possible; other view states render no list.
                val state = viewState
                if (state is DialogOverviewViewState.UIData) {
                    // The saved index and offset are only initial values for the list state, so
                    // they apply when this state is first remembered.
                    val listState = rememberLazyListState(
                        state.scrollState.firstVisibleItemIndex,
                        state.scrollState.firstVisibleItemScrollOffset,
                    )
                    OverviewItemList(state, filingState, astState, isLoading, listState)
                }
                // Composed whatever the view state is, so filing errors can show even while no
                // list data is present.
                FilingButtonPopups()
                // Aligned to the top so the refresh indicator overlays the first list item.
                DialogOverviewPullRefreshIndicator(
                    Modifier.align(Alignment.TopCenter),
                    isRefreshing,
                    pullRefreshState,
                )
            }
        }
    }

    /**
     * Builds the list in a fixed order: header, topic cards, carousel, filing item and, when an
     * AST state exists, the retrieval card.
     */
    @Composable
    private fun OverviewItemList(
        data: DialogOverviewViewState.UIData,
        filingState: FilingState,
        astStateModel: AstStateModel?,
        isLoading: Boolean,
        listState: LazyListState,
    ) {
        val spacing = Dimens.medium
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(Dimens.medium),
        ) {
            item { HeaderView(Modifier.padding(horizontal = spacing), data.headerModel) }
            items(data.dialogOverviewList) { card ->
                TopicItem(Modifier.padding(horizontal = spacing), card, isLoading)
            }
            item { CarouselViewContainer(carouselCards = data.carouselList) }
            item { FilingView(Modifier.padding(horizontal = spacing), filingState, data.filingInfo) }
            if (astStateModel != null) {
                item { AbrufView(Modifier.padding(horizontal = spacing), data.abrufTitle, data.abrufText) }
            }
        }
        // LaunchedEffect with Unit runs once each time this list enters composition, so it
        // restores the saved scroll position on entry and ignores later changes to
        // data.scrollState.
        LaunchedEffect(Unit) {
            listState.scrollToItem(
                data.scrollState.firstVisibleItemIndex,
                data.scrollState.firstVisibleItemScrollOffset,
            )
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun DialogOverviewPullRefreshIndicator(
        modifier: Modifier,
        refreshing: Boolean,
        state: PullRefreshState,
    ) {
        // Uses the app's refresh colors instead of the Material defaults.
        PullRefreshIndicator(
            refreshing,
            state,
            modifier,
            backgroundColor = colorResource(DesignR.color.refresh_background),
            contentColor = colorResource(DesignR.color.refresh_content),
        )
    }

    @Composable
    private fun FilingButtonPopups() {
        // Holds the most recent filing button error; it is set by the collector below and read by
        // the when branch.
        var filingButtonError by remember { mutableStateOf<DialogOverviewFilingButtonError?>(null) }
        LaunchedEffect(Unit) {
            // Inside LaunchedEffect the implicit receiver is the fragment, so collection follows
            // the fragment's lifecycle rather than the view lifecycle.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dialogOverviewViewModel.filingButtonError.collect { filingButtonError = it }
            }
        }
        // Each error type leads to its own popup; a null state falls into the else branch and
        // shows nothing.
        when (val error = filingButtonError) {
            DialogOverviewFilingButtonError.Anonymous -> showLicensePopup()
            is DialogOverviewFilingButtonError.FilingNotAllowed -> {
                // With a license only an alert is shown; without one the popup also offers to buy
                // a license.
                if (error.hasLicense) {
                    // The strings are formatted with the year after the tax year, e.g.
                    // error.taxYear 2022 puts 2023 into the text.
                    val message = getString(AppR.string.filing_not_allowed_message, error.taxYear + 1)
                    val title = getString(AppR.string.filing_not_allowed_title, error.taxYear + 1)
                    FragmentHosts.showAlert(this, title, message)
                } else {
                    val message = getString(AppR.string.filing_not_allowed_message, error.taxYear + 1)
                    val title = getString(AppR.string.filing_not_allowed_no_license_title, error.taxYear + 1)
                    FragmentHosts.showActionPopup(
                        this,
                        title,
                        message,
                        AppR.string.buy_license,
                        AppR.string.later,
                    ) { startPurchase("abgabe_gesperrt") }
                }
            }

            is DialogOverviewFilingButtonError.MaxFilingsReached -> {
                // Family licenses get their own message text; the positive button opens the
                // contact web page in the browser through openUrl.
                FragmentHosts.showPopup(
                    this,
                    PopupDataBuilder().title(AppR.string.max_filings_title)
                        .message(
                            if (!error.isFamilyLicense) AppR.string.max_filings_message
                            else AppR.string.max_filings_family_message
                        )
                        .positiveButton(AppR.string.contact)
                        .negativeButton(AppR.string.cancel),
                ) {
                    context?.openUrl("https://www.vendor.example/kontakt/page.html")
                }
            }

            // A pending submission shows its popup, which leads back to the previous screen.
            DialogOverviewFilingButtonError.PendingSubmission -> showPendingSubmissionPopup()
            else -> Unit
        }
        // each error is shown only once
        filingButtonError = null
    }

    @Composable
    internal fun AbrufView(modifier: Modifier, title: String, text: String) {
        // The text is converted to HTML and parsed with the context before the card shows it; the
        // top padding separates the card from the filing item.
        AbrufComponents.AbrufCard(
            title,
            HtmlParser.parse(text.toHtml(), context),
            modifier.padding(top = Dimens.small),
        )
    }

    @Composable
    private fun FilingView(modifier: Modifier, filingState: FilingState, filingInfo: FilingInfo) {
        // Only the Submitted and Ready states render a filing item; every other state leaves the
        // slot empty.
        when (filingState) {
            is FilingState.Submitted -> FilingComponents.SubmittedFilingView(
                filingState,
                modifier.nestedScroll(rememberNestedScrollInteropConnection()),
            ) {
                // Tapping the submitted view offers a new filing; only the positive button starts
                // one.
                FragmentHosts.showPopup(
                    this,
                    PopupDataBuilder().title(AppR.string.filing_submitted_title)
                        .message(AppR.string.filing_submitted_message)
                        .positiveButton(AppR.string.new_filing)
                        .negativeButton(AppR.string.close),
                ) { dialogOverviewViewModel.startNewFiling() }
            }

            is FilingState.Ready -> {
                // Assessment availability decides the action for the assessment button: the
                // formula screen when an assessment is available, otherwise the tax value check.
                val assessmentAvailable by dialogOverviewViewModel.isAssessmentAvailable.collectAsState()
                // Parameters are passed by position: document download, filing click, the
                // assessment action chosen above, and info click, followed by the filing info.
                FilingComponents.ReadyFilingView(
                    filingState,
                    modifier,
                    ::startFiling,
                    dialogOverviewViewModel::onFilingClicked,
                    if (assessmentAvailable) ::navigateToFormula else ::showTaxValuePopup,
                    dialogOverviewViewModel::onFilingInfoClicked,
                    filingInfo,
                )
            }

            else -> Unit
        }
    }

    @Composable
    internal fun HeaderView(modifier: Modifier, headerState: DialogOverviewHeaderState) {
        // A header tap goes to the refund view model; the refund flow collected in observeRefund
        // reacts to it.
        DialogOverviewHeader(modifier, headerState) { refundViewModel.onRefundClick() }
    }

    @Composable
    internal fun TopicItem(modifier: Modifier, card: DialogOverviewCardModel, isLoading: Boolean) {
        // Dispatches on the card type; card types that are not listed render nothing.
        when (card) {
            is DialogOverviewCardModel.AdditionalThemes -> AdditionalThemesView(modifier, card)
            is DialogOverviewCardModel.BuyButtonModel -> BuyButtonModelView(modifier, card)
            is DialogOverviewCardModel.DialogOverviewModel -> DialogOverviewModelView(modifier, card, isLoading)
            else -> Unit
        }
    }

    @Composable
    private fun AdditionalThemesView(modifier: Modifier, themes: DialogOverviewCardModel.AdditionalThemes) {
        DialogOverviewComponents.AdditionalThemesCard(
            themes,
            modifier.semanticsTag(stringResource(AppR.string.additional_themes_tag)),
        ) {
            // The add-topics state is reset before the view model is notified, so the sheet does
            // not open with results from an earlier session.
            addTopicsViewModel.resetState()
            dialogOverviewViewModel.onAdditionalThemesClicked()
            // Setting the shared flag is what AddTopicsBottomSheet receives as its loading state.
            loadingState.value = true
        }
    }

    @Composable
    private fun BuyButtonModelView(
        modifier: Modifier = Modifier,
        model: DialogOverviewCardModel.BuyButtonModel,
    ) {
        val title = stringResource(model.name)
        val cardData = DialogOverviewComponents.CardData(
            DesignR.drawable.ic_cart,
            DesignR.drawable.ic_cart_large,
            title,
            isHighlighted = model.isHighlighted,
        )
        // The price badge is added only when the model has a price; otherwise the caller's
        // modifier is used unchanged.
        val priceModifier = model.price?.let { price ->
            val badgeColor = colorResource(DesignR.color.price_background)
            val textStyle = TextStyle(
                color = colorResource(DesignR.color.price_text),
                fontSize = FontSizes.small,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
            )
            modifier.priceBadge(price, badgeColor, textStyle)
        } ?: modifier
        DialogOverviewComponents.OverviewCard(
            cardData,
            priceModifier.semanticsTag(stringResource(AppR.string.buy_button_tag)),
            onClick = model.onClick,
        )
    }

    @Composable
    private fun DialogOverviewModelView(
        modifier: Modifier = Modifier,
        model: DialogOverviewCardModel.DialogOverviewModel,
        isLoading: Boolean,
    ) {
        // Two icon sizes are resolved for the same icon type, a large one and a big one, and
        // passed to the card together.
        val icon = IconResolver.resolve(LocalContext.current, model.iconType, IconSize.LARGE).resId
        val largeIcon = IconResolver.resolve(LocalContext.current, model.iconType, IconSize.BIG).resId
        // Only the error, generated and VAST states get a label; every other editing state yields
        // null and shows no label.
        val editingLabel = when (model.editingState) {
            DialogOverviewEditingState.ERROR -> stringResource(AppR.string.editing_state_error)
            DialogOverviewEditingState.GENERATED -> stringResource(AppR.string.editing_state_generated)
            DialogOverviewEditingState.VAST -> stringResource(AppR.string.editing_state_vast)
            else -> null
        }
        // A missing name becomes an empty string, which also serves as the card's semantics tag.
        val name = model.name ?: ""
        val cardData = DialogOverviewComponents.CardData(
            icon,
            largeIcon,
            name,
            model.editingState,
            editingLabel,
            model.addedThemesCount,
            model.isHighlighted,
        )
        // isLoading comes from cardsDisabled; the click passes the model on to the view model.
        DialogOverviewComponents.OverviewCard(cardData, modifier.semanticsTag(name), isLoading) {
            dialogOverviewViewModel.onCardClicked(model)
        }
    }

    @Composable
    internal fun CarouselViewContainer(
        modifier: Modifier = Modifier,
        carouselCards: List<CarouselCardModel>,
    ) {
        // Each carousel model is copied with a click listener bound to this fragment's actions;
        // BasicModel is passed through unchanged.
        val cards = carouselCards.map { model ->
            when (model) {
                is CarouselCardModel.BuyAppModel -> model.copy(clickListener = {
                    if (anonymousViewModel.isAnonymous()) {
                        // Anonymous users are asked to log in before any purchase is started from
                        // the carousel.
                        showLicensePopup()
                    } else {
                        startPurchase("carousel")
                    }
                })

                is CarouselCardModel.VastAdModel -> model.copy(clickListener = {
                    (activity as? MainActivity)?.showVastAd()
                })

                is CarouselCardModel.ReferralAppModel -> model.copy(clickListener = {
                    showCustomersRecruitDialog()
                })

                is CarouselCardModel.BasicModel -> model
            }
        }
        // The factory builds the carousel view once, while update runs on every recomposition with
        // both the original models and the models that have bound listeners.
        AndroidView(
            factory = { DialogOverviewCarouselView(it) },
            modifier = modifier,
            update = { view -> view.setCards(carouselCards, cards) },
        )
    }

    /**
     * Each flow gets its own coroutine on the view lifecycle scope with the main dispatcher, so a
     * slow handler in one collector does not block the others.
     */
    private fun observeViewModel() {
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Source events go through handleSource, which picks between the login popup
                    // and a purchase.
                    dialogOverviewViewModel.sourceEvents.collect { handleSource(it) }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    dialogOverviewViewModel.progressVisible.collect {
                        // A missing base activity skips the loading overlay in both directions.
                        if (it) baseActivity?.showLoading() else baseActivity?.hideLoading()
                    }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    dialogOverviewViewModel.messages.collect {
                        FragmentHosts.showMessage(this@DialogOverviewFragment, message = it)
                    }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                // The AST state is collected from CREATED rather than STARTED, so state changes
                // are still handled while the view exists but is stopped.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    dialogOverviewViewModel.astState.collect { handleAstState(it) }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The event value is ignored; each emission shows the activation popup once.
                    dialogOverviewViewModel.abrufActivationEvents.collect { showAbrufFreischaltungPopup() }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    dialogOverviewViewModel.datenuebernahmeEvents.collect { showAbrufStoryDialog(it) }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    dialogOverviewViewModel.popupEvents.collect { handlePopupData(it) }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Each emission of the counter asks the feedback view model to show its popup;
                    // the counter value itself is not used.
                    dialogOverviewViewModel.feedbackCounter.collect { feedbackViewModel.showFeedbackPopup() }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The event carries no data; the target is read from selectedDialog when the
                    // event arrives.
                    dialogOverviewViewModel.dialogNavigationEvents.collect { navigateToSelectedDialog() }
                }
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch(mainDispatcher()) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    dialogOverviewViewModel.assessmentCheckResult.collect { handleAssessmentCheck(it) }
                }
            }
        }
    }

    private fun observeFeedback() {
        // Feedback results arrive as LiveData bound to the view lifecycle and are shown by the
        // main activity.
        feedbackViewModel.feedbackResult.observe(viewLifecycleOwner) { type ->
            mainActivity?.showFeedbackPopup(type)
        }
    }

    private fun resetFilterState() {
        // Clears the view model's loading flag whenever a view is created.
        dialogOverviewViewModel.setLoading(false)
    }

    private fun checkAnonymousState() {
        if (anonymousViewModel.isAnonymous()) {
            // An empty name is written only for anonymous users; logged-in users keep the name the
            // view model already has.
            dialogOverviewViewModel.updateUserName("")
        }
    }

    private fun observePdfFile() {
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each downloaded file is opened by the main activity; without one, the file is
                // not opened.
                pdfHandlingViewModel.observeDownloadedFiles().collect { mainActivity?.openPdf(it) }
            }
        }
        // setupPdfHandling connects this fragment and its PDF view model.
        setupPdfHandling(this, pdfHandlingViewModel)
    }

    private fun observeRefund() {
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each tax value is forwarded together with its own tax year, so the view model
                // can assign it to the matching year.
                refundViewModel.taxValueFlow.collect { taxValue ->
                    dialogOverviewViewModel.updateTaxValue(taxValue.taxYear, taxValue)
                }
            }
        }
        // A tap on the header loads the refund's explanation: its page opens.
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher()) {
            // This call passes four arguments, so it resolves to another observeRefund and not to
            // this method itself.
            observeRefund(viewLifecycleOwner, Lifecycle.State.STARTED, refundViewModel.refundStateFlow, this@DialogOverviewFragment)
        }
    }

    private fun showRecordAssignmentPopup(dialogPath: String) {
        val popup: BaseSteuerabrufPopup = BelegabrufPopup.newInstance(dialogPath)
        // Only an accepted close marks the record as assigned and reloads refund data; declining
        // leaves both unchanged.
        popup.setCloseListener { accepted, _ ->
            if (accepted) {
                dialogOverviewViewModel.onRecordAssigned()
                refundViewModel.reload()
            }
        }
        // Shown through the child fragment manager, so the popup belongs to this fragment.
        FragmentHosts.show(popup, childFragmentManager)
    }

    private fun showAstCodePopup(astStateModel: AstStateModel) {
        // Without a fragment manager nothing is shown, and the loading overlay is left as it is.
        val fragmentManager = FragmentHosts.findFragmentManager(this) ?: return
        val data = PopupDataBuilder()
            .positiveButton(UiR.string.ast_confirm)
            .negativeButton(UiR.string.ast_cancel)
            .build()
        val dialog = AstCodePopupFragment.create(
            data, astStateModel.previousAstCodeModel, astStateModel.name
        )
        // The keyboard is hidden with force before the input is checked; input that is not a
        // String is ignored, and a String key opens the activation dialog, which receives the code
        // popup so it can dismiss it later.
        dialog.setOnSubmitListener { dialogFragment, _, input ->
            context?.let { KeyboardUtils.hideKeyboard(it, force = true) }
            (input as? String)?.let {
                showAstActivationDialog(astStateModel, it, dialogFragment)
            }
        }
        // Closing the code popup sends the user back to the start and dismisses the popup if one
        // is passed.
        dialog.setOnCloseListener {
            dialogOverviewViewModel.navigateBackToStart()
            it?.dismiss()
        }
        FragmentHosts.show(dialog, fragmentManager)
        // The loading overlay is hidden only after the popup has been handed to the fragment
        // manager.
        baseActivity?.hideLoading()
    }

    private fun showAbrufFreischaltungPopup() {
        // On confirmation the keyboard is hidden, retrieval is unlocked and refund data is
        // reloaded, so the refund reflects the unlocked state.
        FragmentHosts.showMessage(
            this,
            titleRes = AppR.string.abruf_activation_title,
            description = getString(AppR.string.abruf_activation_message),
            onPositiveClick = {
                context?.let { KeyboardUtils.hideKeyboard(it) }
                dialogOverviewViewModel.unlockAbruf()
                refundViewModel.reload()
            },
        )
        // The tracking event is sent when the popup is shown, not when it is confirmed.
        dialogOverviewViewModel.track(TrackingEvent.ABRUF_FREISCHALTUNG)
    }

    internal fun showAbrufStoryDialog(datenuebernahmeType: DatenuebernahmeType) {
        // The story dialog's flag is true only for the Datenuebernahme_und_Belegabruf type; every
        // other type passes false.
        AbrufStoryDialogFragment.newInstance(datenuebernahmeType == DatenuebernahmeType.Datenuebernahme_und_Belegabruf)
            .also { FragmentHosts.show(it, parentFragmentManager) }
    }

    private fun handleAssessmentCheck(pair: Pair<CheckAssessmentResponse?, Boolean>?) {
        // A null pair is ignored, so no popup appears.
        if (pair == null) return
        val (response, forPartner) = pair
        // The partner flag picks between partner and own texts for both message and title.
        val message = if (forPartner) {
            getString(AppR.string.assessment_check_message_partner)
        } else {
            getString(AppR.string.assessment_check_message)
        }
        val title = if (forPartner) {
            getString(AppR.string.assessment_check_title_partner)
        } else {
            getString(AppR.string.assessment_check_title)
        }
        // With no response the message offers a retry: its positive action calls
        // retrieveAssessment again.
        if (response == null) {
            FragmentHosts.showMessage(
                this,
                title = title,
                message = message,
                onPositiveClick = dialogOverviewViewModel::retrieveAssessment,
            )
        } else if (response.newAssessments != 0) {
            dialogOverviewViewModel.loadAssessments(true, true)
        } else {
            FragmentHosts.showMessage(this, title = title, message = message)
        }
    }

    internal fun handlePopupData(popupData: UIPopupData) {
        when (popupData.type) {
            PopupDialogs.PopupType.ASSESSMENT_CHOOSE -> {
                // Without a fragment manager the choice popup is skipped and no assessment is
                // chosen.
                val fragmentManager = FragmentHosts.findFragmentManager(this) ?: return
                val data = PopupDataBuilder()
                    .title(AppR.string.assessment_title)
                    .message(AppR.string.assessment_content)
                    .negativeButton(AppR.string.cancel)
                    .build()
                DialogOverviewChooseAssessmentPopupFragment
                    .create(data)
                    .apply {
                        // The view binder only dismisses the popup; the two options below decide
                        // which assessment is chosen.
                        setViewBinder { _, _, _ -> dismiss() }
                        // The taxpayer option passes false and the partner option passes true to
                        // chooseAssessment; both dismiss the popup first.
                        setUserOption(
                            text = this@DialogOverviewFragment.getString(
                                AppR.string.assessment_option,
                                popupData.steuerpflichtiger,
                            ),
                            listener = {
                                dismiss()
                                dialogOverviewViewModel.chooseAssessment(false)
                            },
                        )
                        setPartnerOption(
                            text = this@DialogOverviewFragment.getString(
                                AppR.string.assessment_option,
                                popupData.partner,
                            ),
                            listener = {
                                dismiss()
                                dialogOverviewViewModel.chooseAssessment(true)
                            },
                        )
                    }
                    .also { FragmentHosts.show(it, fragmentManager) }
            }

            // The retrieve type needs no popup and starts the retrieval directly.
            PopupDialogs.PopupType.ASSESSMENT_RETRIEVE -> dialogOverviewViewModel.retrieveAssessment()
            PopupDialogs.PopupType.ASSESSMENT_DIVA -> {
                // The title comes from the DIVA string, while the message reuses the general
                // assessment content text.
                FragmentHosts.showMessage(
                    this,
                    titleRes = AppR.string.diva_title,
                    message = getString(AppR.string.assessment_content),
                )
            }

            else -> {
                // nothing to do here
            }
        }
    }

    internal fun handleAstState(astState: AstStateModel) {
        with(astState) {
            when (this.astState) {
                // The record assignment popup appears only when a dialog path is present; a null
                // path does nothing.
                AstState.SHOW_RECORD_ASSIGNMENT_POPUP -> dialogPath?.let { showRecordAssignmentPopup(it) }
                // A failed activation shows the code popup again, so the user can enter another
                // key.
                AstState.PERMISSION_STATE_OPEN, AstState.AST_ACTIVATION_FAILED -> showAstCodePopup(astState)
                else -> Unit
            }
        }
    }

    private fun handleSource(source: String) {
        // Anonymous users are asked to log in instead of starting a purchase.
        if (anonymousViewModel.isAnonymous()) {
            showLicensePopup()
        } else {
            startPurchase(source)
        }
    }

    private fun showLicensePopup() {
        FragmentHosts.showPopup(
            this,
            PopupDataBuilder().title(AppR.string.license_title)
                .message(AppR.string.license_content)
                .positiveButton(UiR.string.license_confirm)
                .negativeButton(AppR.string.cancel),
        ) { anonymousViewModel.startLogin() }
    }

    private fun showCustomersRecruitDialog() {
        CustomersRecruitCustomersFragment
            .newInstance()
            .also { FragmentHosts.show(it, parentFragmentManager) }
    }

    private fun showPendingSubmissionPopup() {
        val fragmentManager = FragmentHosts.findFragmentManager(this) ?: return
        PopupDataBuilder().title(FilingR.string.pending_title)
            .message(getString(AppR.string.pending_content, dialogOverviewViewModel.getFilingName()))
            .positiveButton(AppR.string.ok).build()
            .let { PopupDialogFragment.newInstance(it) }
            .apply {
                // Confirming dismisses the popup, clears the dialog fragment stack and navigates
                // back, so no stacked dialogs stay behind.
                setViewBinder { dialog, _, _ ->
                    dialog?.dismiss()
                    DialogFragmentStack.clear()
                    dialogOverviewViewModel.navigateBack()
                }
            }
            .also { FragmentHosts.show(it, fragmentManager) }
    }

    private fun showTaxValuePopup(model: AssessmentComparison?) {
        val difference = NumberEditControlTextParser(null)
            .formatDisplayToTyping(formatDifference(model?.difference))
            .replace(",", ".")
        // The warning appears only for a non-empty difference above 100 with a negative sign;
        // otherwise the comparison document is downloaded directly, or nothing happens for a null
        // model.
        if (difference.isNotEmpty()
            && difference.toDouble() > 100
            && model?.sign == Sign.NEGATIVE
        ) {
            showTaxValueWarning(model)
        } else {
            model?.let {
                pdfHandlingViewModel
                    .onDownloadDocumentClicked(
                        TaxDeclarationDocumentType.BESCHEIDVERGLEICH,
                        it.isChecked == true
                    )
            }
        }
    }

    private fun showTaxValueWarning(model: AssessmentComparison?) {
        // The title string is also used as the label of the positive button.
        val titleRes = FilingR.string.tax_value_title
        val data = PopupDataBuilder().title(titleRes)
            .message(AppR.string.tax_value_content)
            .negativeButton(AppR.string.cancel)
            .positiveButton(titleRes).build()
        val fragmentManager = FragmentHosts.findFragmentManager(this) ?: return
        PopupDialogFragment.newInstance(data)
            .apply {
                // Confirming downloads the comparison document with the same isChecked rule as the
                // direct path.
                setViewBinder { _, _, _ ->
                    pdfHandlingViewModel.onDownloadDocumentClicked(
                        TaxDeclarationDocumentType.BESCHEIDVERGLEICH,
                        model?.isChecked == true
                    )
                }
                // Cancel dismisses the warning without downloading.
                setNegativeAction { dismiss() }
            }
            .also { FragmentHosts.show(it, fragmentManager) }
    }

    private fun showAstActivationDialog(
        astStateModel: AstStateModel,
        unlockKey: String,
        dialogFragment: DialogFragment?
    ) {
        // Without an activity no dialog is shown and the code popup stays open.
        activity?.let {
            // Both placeholders are replaced by the AST name, or by an empty string when the name
            // is null.
            val placeholders = arrayListOf("replacement0", "replacement1")
            val message = arrayListOf(astStateModel.name ?: "", astStateModel.name ?: "")
            // Confirming activates with the entered key and closes the code popup; cancelling goes
            // back to the start and closes it; the link opens the privacy policy in the child
            // fragment manager. KEEP_DIALOG sets how this popup itself is dismissed.
            ActivityPopups.showActivation(
                it,
                AppR.string.ast_activation_title,
                AppR.string.ast_activation_message,
                positiveRes = AppR.string.ast_activation_confirm,
                negativeRes = AppR.string.cancel,
                onPositive = {
                    dialogOverviewViewModel.activateAst(astStateModel, unlockKey)
                    dialogFragment?.dismiss()
                },
                onNegative = {
                    dialogOverviewViewModel.navigateBackToStart()
                    dialogFragment?.dismiss()
                },
                onLink = {
                    ServiceContentFragment
                        .newInstance(ServiceContentType.PrivacyPolicy)
                        .also { fragment -> FragmentHosts.show(fragment, childFragmentManager) }
                },
                dismissBehavior = PopupDialogFragment.DismissMode.KEEP_DIALOG,
                placeholders = placeholders,
                replacements = message,
            )
        }
    }

    private fun navigateToSelectedDialog() {
        // The selected dialog is read at the time of the event, so it must be set before the view
        // model emits the navigation event.
        val model = dialogOverviewViewModel.selectedDialog
        DialogOverviewFragmentDirections
            .dialogInput(model)
            .also { dialogOverviewViewModel.navigationService.navigate(NavigationEvent.Directions(it)) }
    }

    private fun navigateToFormula(model: AssessmentComparison?) {
        // The formula screen starts with authentication only when isChecked is exactly true; a
        // null model counts as false.
        DialogOverviewFragmentDirections
            .formula(initialScreenWithAuth = model?.isChecked == true)
            .also { dialogOverviewViewModel.navigationService.navigate(NavigationEvent.Directions(it)) }
    }

    /**
     * Navigates to SteuerGPT via the navigation service.
     */
    private fun navigateToSteuerGpt() {
        // Reached only from the top bar card, which exists only while the feature flag is active.
        DialogOverviewFragmentDirections
            .steuerGpt()
            .also { dialogOverviewViewModel.navigationService.navigate(NavigationEvent.Directions(it)) }
    }

    private fun startFiling(filingDocumentType: FilingDocumentType, isPartner: Boolean) {
        // Each filing document type maps to a document download, except PartnerFiling, which only
        // switches the filing to the partner.
        when (filingDocumentType) {
            is FilingDocumentType.Named -> TaxDeclarationDocumentType.valueOf(filingDocumentType.name)
                .let { pdfHandlingViewModel.onDownloadDocumentClicked(it, isPartner) }

            is FilingDocumentType.Elster -> when (filingDocumentType.isComplete) {
                // A complete ELSTER filing downloads ELSTER_KOMPLETT and an incomplete one
                // KLASSISCH_KOMPLETT.
                true -> TaxDeclarationDocumentType.ELSTER_KOMPLETT
                false -> TaxDeclarationDocumentType.KLASSISCH_KOMPLETT
            }.let { pdfHandlingViewModel.onDownloadDocumentClicked(it, isPartner) }

            FilingDocumentType.Report -> pdfHandlingViewModel.onDownloadDocumentClicked(
                TaxDeclarationDocumentType.ELSTER_SENDEBERICHT,
                isPartner
            )

            is FilingDocumentType.PartnerFiling -> dialogOverviewViewModel.setPartnerFiling(isPartner = isPartner)
        }
    }

    private fun startPurchase(source: String) {
        // The purchase always carries the view model's current tax year along with the given
        // source.
        purchaseObserver.start(
            source = source,
            year = dialogOverviewViewModel.getTaxYear()
        )
    }

    /**
     * Builds up to five top bar cards in a fixed order: the bookmark card only when bookmarks is
     * above 0, the GPT card only while the feature flag is active; e.g. 0 bookmarks with the flag
     * off gives three cards: post box, help and menu.
     */
    private fun buildOverviewCards(postbox: Int, bookmarks: Int): List<CardModel> = listOf(
        CardModel(
            content = CardContent.Badge(DesignR.drawable.ic_postbox, postbox),
            contentDescriptionRes = UiR.string.postbox_description,
            headlineRes = AppR.string.postbox_title,
            visibility = CardVisibility.ALWAYS,
            onClick = { mainActivity?.openPostBox() },
        ),
        CardModel(
            content = CardContent.Badge(DesignR.drawable.ic_bookmark, bookmarks, SharedR.string.bookmark_badge_label),
            contentDescriptionRes = UiR.string.bookmarks_description,
            headlineRes = AppR.string.bookmark_title,
            visibility = CardVisibility.ALWAYS,
            onClick = { mainActivity?.showBookmarks() },
        ).takeIf { bookmarks > 0 },
        CardModel(
            content = CardContent.Icon(DesignR.drawable.ic_gpt),
            contentDescriptionRes = UiR.string.steuergpt_description,
            headlineRes = null,
            onClick = { navigateToSteuerGpt() },
            visibility = CardVisibility.ALWAYS,
        ).takeIf { featureFlagSteuerGpt.isActive() },
        CardModel(
            content = CardContent.Icon(DesignR.drawable.ic_help),
            contentDescriptionRes = UiR.string.help_description,
            headlineRes = AppR.string.help_title,
            visibility = CardVisibility.ALWAYS,
            onClick = { mainActivity?.openHelp() },
        ),
        CardModel(
            content = CardContent.Icon(DesignR.drawable.ic_menu),
            contentDescriptionRes = UiR.string.menu_description,
            headlineRes = AppR.string.menu_title,
            visibility = CardVisibility.ALWAYS,
            onClick = { mainActivity?.toggleDrawer() },
        ),
    ).filterNotNull()

    /**
     * The up button is shown only while the PDF view model reports a logged-in user.
     */
    override fun shouldShowToolbarUpButton(): Boolean = pdfHandlingViewModel.isLoggedIn()

    val viewModel: DialogOverviewViewModel get() = dialogOverviewViewModel

    /**
     * Null when the fragment is detached or hosted by another activity; callers skip their action
     * in that case.
     */
    internal val mainActivity: MainActivity? get() = activity as? MainActivity

    /**
     * Activity-scoped, so document loads triggered here are seen by other fragments of the
     * activity.
     */
    private val documentsViewModel: DocumentsViewModel by activityViewModels()

    // Each flow is collected only while the fragment is at least started
    private fun observe() {
        // These collectors use the fragment's own lifecycle rather than the view lifecycle.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // receiveAsFlow hands each channel element to only one collector; a null element
                // is ignored and any other value reloads the documents.
                viewModel.onGetDocumentsChannel.receiveAsFlow().collect {
                    if (it != null) {
                        documentsViewModel.loadDocuments()
                    }
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each navigation string is passed to handleString, which navigates with the nav
                // controller.
                viewModel.handleNavigation.collect { handleString(it) }
            }
        }
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.alertFlow.collect { handlePair(it) }
            }
        }
    }

    internal fun pdfListener(model: DialogAssessmentModel) {
        // The model is put into the bundle through putRender and handed to the PDF fragment as its
        // arguments.
        val bundle = Bundle()
        bundle.putRender(render = model)

        val fragmentPdf = OpenPdfFragment()
        fragmentPdf.arguments = bundle

        // Replacing the sendBundle container and adding the transaction to the back stack under
        // PDF lets the back button return to the previous content.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.sendBundle, fragmentPdf).addToBackStack(PDF).commit()

    }

    private fun handlePair(args: Pair<*, *>) {

        // Only a first value of exactly false shows the add dialog, once the manager is started;
        // any other value skips it.
        if (args.first == false) {
            AddDialogFragment(viewModel, ::adapterForView)
                .showWhenStarted(parentFragmentManager, topLevelFragmentTag)
        }
        // The deep link flag is cleared in every case, e.g. for Pair(true, x) only this reset
        // happens.
        viewModel.deepLinkActive.value = false

    }

    private fun handleString(argument: String) {
        // Navigation itself is left to the view model, which receives this fragment's nav
        // controller.
        viewModel.navIn(argument, findNavController())
    }

    @Composable
    private fun MyContent(
        onPdfClick: (DialogAssessmentModel) -> Unit,
        onStartSupportingDocumentsAssistant: (Boolean) -> Unit,
        onRefresh: () -> Unit
    ) {

        // The fragment is provided as LocalLifecycleOwner, so lifecycle-aware code in StatusBar
        // follows the fragment lifecycle.
        CompositionLocalProvider(
            LocalLifecycleOwner provides this
        ) {

            StatusBar(
                viewModel,
                onPdfClick,
                onStartSupportingDocumentsAssistant,
                onRefresh
            )
        }
    }

    private suspend fun adapterForView(adapter: Boolean) {

        // Navigation to the web view destination runs first; the login flag is set only
        // afterwards, and only when adapter is true.
        viewModel.navIn(webViewDestination, findNavController())
        if (adapter) {

            viewModel.loggedInOnceOrMore.value = true
        }
    }

    /**
     * The button that retrieves the tax office's assessment, while the overview offers it ([action]); after a failed
     * retrieval ([headerState]) it says so above.
     */
    @Composable
    internal fun retrieveButtonView(modifier: Modifier, headerState: OverviewHeaderState, action: ActionIds?) {
        // A null action renders nothing, not even the error text.
        if (action == null) return
        Column(modifier) {
            if (headerState is OverviewHeaderState.OverviewHeaderError) {
                androidx.compose.material3.Text(stringResource(R.string.overview_assessment_error))
            }
            // The button calls retrieveAssessment on the overview view model, the same call used
            // by the retry and retrieve popups.
            androidx.compose.material3.Button(onClick = dialogOverviewViewModel::retrieveAssessment) {
                androidx.compose.material3.Text(stringResource(R.string.overview_assessment_retrieve))
            }
        }
    }
}
