/*
 * Shows the home screen as a Compose scaffold with two bottom tabs, the tax declaration list and
 * the document box, switched by an inner NavHost. Two fragment-scoped view models feed the tabs:
 * the declaration model's state blocks tab switching while loading and its events start purchases,
 * while the document overview model also serves as the fragment's navigate view model. Purchases
 * go through a PurchaseObserver made in onCreate and are started from a deep link read on each
 * resume or from the declaration list's empty-info event. Each tab hands its own top bar to the
 * scaffold through a shared composable state.
 */
package de.priraria.steuerphone.feature.home.view

import android.net.Uri
import dispatchers.AppDispatchers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import colors.R
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import navigation.NavigationEvent
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.feature.box.overview.view.DocumentOverviewViewModel
import de.priraria.feature.box.overview.view.DocumentPreviewFragmentDialog
import de.priraria.feature.purchase.PurchaseObserver
import de.priraria.steuerphone.feature.home.viewModel.TaxDeclarationViewModel
import de.priraria.steuerphone.feature.intent.DeepLinkStore
import de.priraria.steuerphone.feature.intent.DeepLinkStoreImpl
import de.priraria.steuerphone.feature.intent.readDeepLinkUri
import de.priraria.steuerphone.global.model.DeepLink
import de.priraria.steuerphone.global.viewmodel.DeepLinkViewModel
import text.FontSizes
import text.AppText
import dialogs.safeShow
import documents.DocumentIds
import documents.DocumentOverviewScreen
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import overview.TaxDeclarationEvent
import overview.TaxDeclarationViewState
import theme.setAppContent
import base.BaseFragment
import apierror.ServiceException
import errors.AppException
import shared.FilingNavigationActions
import toolbar.ToolbarUiState
import ui.TaxDeclarationScreen

/**
 * Hilt's generated Hilt_HomeFragment extends BaseFragment, so this class gets both injection and
 * the base fragment's members it overrides below.
 */
@AndroidEntryPoint(BaseFragment::class)
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Both are set in onCreate; touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var purchaseObserver: PurchaseObserver
    private lateinit var deeplinkStore: DeepLinkStore

    /**
     * Scoped to this fragment, so both tabs of the inner NavHost share the same instances and they
     * outlive configuration changes.
     */
    private val documentOverviewViewModel: DocumentOverviewViewModel by viewModels()
    private val taxDeclarationViewModel: TaxDeclarationViewModel by viewModels()

    /**
     * The superclass's navigation goes through the document overview model; onSafeArgsNavigation
     * feeds that same model's navigation service.
     */
    override val navigateViewModel: NavigateViewModel
        get() = documentOverviewViewModel
    private val deepLinkViewModel: DeepLinkViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext is valid here because onCreate runs after the fragment is attached.
        deeplinkStore = DeepLinkStoreImpl(requireContext())
        // Created in onCreate so the observer exists before onResume and onViewCreated start
        // purchases through it. The callback acts only on true: the purchases (and the
        // declarations) are loaded anew, so the new licence shows.
        purchaseObserver = PurchaseObserver(this) { successfullyLoggedIn ->
            if (successfullyLoggedIn) {
                taxDeclarationViewModel.load(true)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The shared toolbar is hidden because the scaffold's topBar draws whatever bar the
        // current tab supplies.
        toolbarRepository.update(ToolbarUiState.Hidden)
        return ComposeView(requireContext()).apply {
            setAppContent {
                HomeScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only on first start; when no URI is stored, nothing
        // happens.
        deeplinkStore.readDeepLinkUri()?.let { handleDeeplink(it) }
    }

    private fun handleDeeplink(uri: Uri) {
        // Runs in the fragment's lifecycle scope on the app dispatcher, so it ends when the
        // fragment is destroyed.
        lifecycleScope.launch(AppDispatchers.main()) {

            // The campaign keys come from a string-array resource and are handed over as a list
            // for the view model to match against the URI.
            val link = deepLinkViewModel.extractDeepLink(
                uri, resources.getStringArray(deeplinks.R.array.deeplink_campaign_keys).toList()
            )

            // Only purchase links act here; any other DeepLink kind is ignored by this fragment.
            if (link is DeepLink.Purchase) {
                // "deeplink" is the source tag passed with the link's tax year.
                purchaseObserver.startPurchase("deeplink", link.taxYear)
            }
        }
    }

    /** A wrong password (453) is asked for again: the view model's password popup says why, with no popup of its own. */
    override fun onException(exception: AppException) {
        // Only the cause is checked: an exception whose cause is not a ServiceException yields a
        // null status, which is not 453, so the base class handles it.
        if ((exception.cause as? ServiceException)?.statusCode != 453) super.onException(exception)
    }

    /** A document tapped in the box tab opens in its detail. */
    override fun onNavigationEvent(event: NavigationEvent) {
        // Any event that is not OpenDocument, or whose document is not DocumentIds, becomes null
        // and falls through to the base class; otherwise the detail opens with the first of the
        // document's ids.
        val document = (event as? NavigationEvent.OpenDocument)?.document as? DocumentIds
        if (document == null) super.onNavigationEvent(event)
        else navigate(FilingNavigationActions.actionToDocumentDetailFragment(document.ids.first()))
    }

    private fun onSafeArgsNavigation(navDirections: NavDirections) {
        // Directions are wrapped as a NavigationEvent and passed to the document model's
        // navigation service instead of calling a NavController here.
        documentOverviewViewModel.navigationService.navigate(NavigationEvent.Directions(navDirections))
    }

    private fun showDocumentPreviewFragment(uris: List<Uri>) {
        val dialog = DocumentPreviewFragmentDialog.newInstance(uris)
        // childFragmentManager throws when the fragment is not attached, so the dialog is shown
        // only while the fragment is added.
        if (isAdded) {
            dialog.safeShow(childFragmentManager)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so documents are reloaded when the view is rebuilt, for
        // example after returning from the back stack.
        documentOverviewViewModel.loadDocuments()
        val events = taxDeclarationViewModel.eventFlow
        val owner = viewLifecycleOwner
        // Bound to the view's lifecycle, the collection ends when the view is destroyed;
        // repeatOnLifecycle cancels both collectors on stop and restarts them on start.
        owner.lifecycleScope.launch(AppDispatchers.main()) {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // the list's own navigation (its top bar's menu: the settings)
                launch { taxDeclarationViewModel.navigationService.events.collect { onNavigationEvent(it) } }
                // Only ShowEmptyInfo is acted on; it starts a purchase tagged "falluebersicht" for
                // the event's tax year.
                events.collect { event ->
                    when (event) {
                        is TaxDeclarationEvent.ShowEmptyInfo -> {
                            purchaseObserver.startPurchase("falluebersicht", event.taxYear)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun HomeScreen() {


        // The status bar colour is set on each recomposition of HomeScreen.
        val systemUiController = rememberSystemUiController()
        systemUiController.setStatusBarColor(
            color = colorResource(R.color.statusBar)
        )

        val navController = rememberNavController()

        // collectAsState recomposes HomeScreen on every new overview state, which reaches the
        // bottom bar.
        val taxDeclarationViewState by taxDeclarationViewModel.overviewStateFlow.collectAsState()

        val focusManager = LocalFocusManager.current
        // Clears the focus (and with it the keyboard) as soon as the content is scrolled.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * Returning Offset.Zero consumes none of the scroll, so the list still scrolls
                 * normally; this connection is given only to the box tab.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    focusManager.clearFocus()
                    return Offset.Zero
                }
            }
        }
        // Holds the top bar composable that the active tab sets through its callback; it starts as
        // an empty lambda, so no top bar shows until a tab supplies one.
        var contentState by remember { mutableStateOf<@Composable () -> Unit>({}) }

        Scaffold(
            topBar = { contentState() },
            bottomBar = {
                HomeBottomBar(navController, taxDeclarationViewState)
            },
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Content is capped at 800 dp height and centred in the column.
                Box(
                    modifier = Modifier.heightIn(max = 800.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The tax tab is the start destination, so it is shown first and is the target
                    // of popUpTo in the bottom bar.
                    NavHost(
                        navController = navController,
                        startDestination = NavigationRoutes.Tax.route.name,
                        modifier = Modifier.background(colorResource(R.color.statusBar))
                    ) {
                        composable(NavigationRoutes.Tax.route.name) {
                            // Keyed on Unit, load() runs each time the tax destination enters
                            // composition, such as when switching back from the box tab, but not
                            // on recomposition.
                            LaunchedEffect(Unit) {
                                taxDeclarationViewModel.load()
                            }
                            TaxDeclarationScreen(
                                taxDeclarationViewModel, ::onSafeArgsNavigation, { contentState = it }
                            )
                        }
                        composable(NavigationRoutes.Box.route.name) {
                            DocumentOverviewScreen(
                                documentOverviewViewModel,
                                nestedScrollConnection,
                                ::showDocumentPreviewFragment,
                                navController,
                                { contentState = it }
                            )
                        }
                    }
                }
            }
        }

    }

    @Composable
    fun HomeBottomBar(navController: NavController, state: TaxDeclarationViewState) {
        // The list order gives each tab its index, used for the selected check and the
        // accessibility text.
        val items = listOf(
            NavigationRoutes.Tax, NavigationRoutes.Box
        )
        BottomAppBar(backgroundColor = colorResource(id = R.color.bottomBar)) {
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            // Null before the NavHost has a back stack entry, in which case no tab shows as
            // selected.
            val currentRoute = navBackStackEntry?.destination?.route
            items.forEachIndexed { index, item ->
                val isSelected = currentRoute == item.route.name
                BottomNavigationItem(
                    selected = isSelected,
                    onClick = {
                        // No tab switch while the state is still loading.
                        if (state is TaxDeclarationViewState.InProgress.Loading) return@BottomNavigationItem
                        navController.navigate(item.route.name) {
                            // Popping to the start destination with saveState keeps the back stack
                            // to the tax tab plus at most one tab, and saves the popped tab's
                            // state; e.g. going from box to tax pops box and saves its scroll and
                            // state.
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            // launchSingleTop stops a second copy when the current tab is tapped
                            // again, and restoreState brings back the target tab's saved state.
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    icon = {
                        BottomNavIcon(item, isSelected)
                    },
                    modifier = Modifier.semantics {
                        // Gives screen readers the position, e.g. "Tab 1 von 2" for the tax tab
                        // and "Tab 2 von 2" for the box tab.
                        contentDescription = "Tab ${index + 1} von ${items.size}"
                    },
                    label = {
                        BottomNavLabel(item, isSelected)
                    },
                    alwaysShowLabel = true,
                    unselectedContentColor = colorResource(id = R.color.unselected),
                )
            }
        }

    }

    /**
     * The icon has no content description because the label and the semantics text already name
     * the tab.
     */
    @Composable
    fun BottomNavIcon(item: NavigationRoutes, isSelected: Boolean) = Image(
        painterResource(
            id = if (isSelected) item.selectedIcon else item.icon
        ),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        alignment = Alignment.Center,
    )

    /**
     * The label colour follows the same selected flag as the icon, using the selected or
     * unselected colour resource.
     */
    @Composable
    fun BottomNavLabel(item: NavigationRoutes, isSelected: Boolean) = AppText(
        text = stringResource(id = item.label),
        color = colorResource(id = if (isSelected) R.color.selected else R.color.unselected),
        fontSize = FontSizes.small,
        fontWeight = FontWeight.SemiBold,
    )

}
