/*
 * Hosts the app's main screen: a navigation host framed by a toolbar, an end-side drawer with the
 * global navigation, and a Compose action sheet laid over the content. View models and services
 * feed it through LiveData and flows collected while started, and it turns their events into
 * drawer actions, popups and navigation on the nav host. The toolbar is redrawn from a combined
 * stream of toolbar state, the latest options menu, unread post-box items and bookmarks, so
 * nothing reaches the toolbar before the menu exists. It also runs the identification SDK round
 * trip, document uploads from the scanner or the picker, and a staged back handling.
 */
package de.priraria.steuerphone.global.view

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import timber.log.Timber
import androidx.documentfile.provider.DocumentFile
import android.view.Menu
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import purchase.PurchaseManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import toolbar.ToolbarUiState
import extensions.ViewUtils
import android.animation.AnimatorInflater
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.iterator
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import actionsheet.ActionSheet
import actionsheet.MainContentHost
import popup.PopupType
import navigation.NavigationTarget
import de.priraria.feature.purchase.PurchaseViewModel
import de.priraria.feature.purchase.buhl.BuhlWebShopPurchaseOptionsFragment
import app.R
import avv.AvvContractService
import boxsync.BoxSyncService
import com.google.android.gms.common.util.DeviceProperties
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import anonymous.AnonymousService
import kotlinx.coroutines.flow.combine as combineLatest
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.identity.entities.IdentityStatus
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.base.BaseFragmentWithKeyboard
import de.priraria.feature.base.R as BaseR
import de.priraria.feature.ident.IdentificationFragment
import de.priraria.feature.ident.providers.postident.PostIdentTasksViewModel
import de.priraria.feature.settings.debug.EventLogPopupFragment
import de.priraria.feature.support.feedback.FeedbackPopup
import de.priraria.feature.support.feedback.viewmodel.FeedbackViewModel
import de.priraria.feature.support.serviceContent.ServiceContentFragment
import de.priraria.scanner.camera.ScannerActivity
import de.priraria.scanner.camera.activityResult.models.AppInitializer
import de.priraria.scanner.core.entities.MetadataBase1
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.dialogfragment.DialogFragmentStack
import de.priraria.steuerphone.feature.anonymous.AnonymousRequiredSavingDialogFragment
import de.priraria.steuerphone.feature.anonymous.AnonymousSavingDialogFragment
import de.priraria.steuerphone.feature.anonymous.AnonymousViewModel
import de.priraria.steuerphone.feature.bookmark.view.BookmarksListFragment
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.box.document.view.SideBarBoxFragment
import de.priraria.steuerphone.feature.dialogInput.table.EuroTableFragment
import de.priraria.steuerphone.feature.dialogInput.table.regular.RegularTableRowFragment
import de.priraria.steuerphone.feature.dialogInput.view.CustomersRecruitCustomersFragment
import de.priraria.steuerphone.feature.dialogInput.view.DialogInputFragment
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.dialogOverview.view.DialogOverviewFragment
import de.priraria.steuerphone.feature.dialogOverview.view.DialogOverviewFragmentDirections
import de.priraria.steuerphone.feature.dialogSubpage.DialogSubPageFragment
import de.priraria.steuerphone.feature.filing.preview.view.FilingPreviewFragment
import de.priraria.steuerphone.feature.home.view.HomeFragment
import de.priraria.steuerphone.feature.login.LoginActivity
import de.priraria.steuerphone.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone.feature.postbox.viewmodel.PostBoxViewModel
import de.priraria.steuerphone.feature.search.view.GlobalSearchFragment
import de.priraria.steuerphone.feature.steuerabruf.view.SteuerabrufPopup
import de.priraria.steuerphone.global.navigation.GlobalNavigationItem
import de.priraria.steuerphone.global.navigation.GlobalNavigationViewModel
import de.priraria.steuerphone.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone.progressbar.model.LoadingType
import de.priraria.steuerphone.ui.PopupDialogFragment
import de.belviria.ident.api.core.PostidentSdk
import design.R as DesignR
import destination.Destination
import dialogpage.DialogPageEvent
import dialogpage.DialogPageFragment
import document.AddDocumentListener
import documentintent.extractDocumentUris
import feedback.FeedbackResult
import feedbackui.R as FeedbackR
import homenav.HomeFragmentDirections
import icons.R as IconsR
import identity.IdentityListener
import identui.R as IdentR
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import menuids.ToolbarMenuIds
import navigation.NavigationEvent
import navigator.SettingsNavigator
import de.priraria.core.util.collectWith
import de.priraria.steuerphone.feature.dialogOverview.view.openPostBox
import permission.NotificationPermissionObserver
import pinning.PinnedCertificate
import popup.PopupDataBuilder
import popupbuilder.R as PopupR
import mainpage.MainPageInfoService
import postbox.countUnread
import cache.CacheRepository
import servicecontent.ServiceContentType
import errors.HttpException as ServiceException
import membership.MembershipService as SteuerBoxRepository
import store.R as StoreR
import subpage.SubPageFragmentNavigator
import shared.FilingNavigationActions
import toolbarstate.ToolbarAppearance
import toolbarstate.ToolbarState
import tracking.AnalyticsEvent
import tracking.EventTracker
import uiextensions.addComposeView
import extensions.setVisible
import uiextensions.showConfirmPopup
import dialogs.showDialog
import dialogs.showInfoDialog
import dialogs.showSafely
import de.priraria.steuerphone.feature.dialogInput.view.MainActivityRefreshAction
import lq.ScanState
import de.priraria.steuerphone.feature.scan.viewmodel.ScanViewModel
import de.priraria.steuerphone.feature.scan.ScanDocumentDialogFragment
import uiextensions.showInfoPopup
import uiextensions.showLinkPopup
import uiextensions.showPopup
import analytics.AnalyticsTracker as KeyboardHelper
import utils.decodeTicket
import utils.extractBoxId
import html.parseHtml
import utils.navigateSafely
import utils.openDestination
import extensions.openUrl
import utils.resetToolbar
import utils.sendEmail
import statusbar.setStatusBarColor
import jk.IdentificationHost
import lk.NavigationState
import server.ServerSpec
import serversettings.ServerSettingsRepository

@AndroidEntryPoint(BaseActivity::class)
class MainActivity :
    Hilt_MainActivity(),
    MainContentHost,
    IdentityListener,
    IdentificationHost,
    AddDocumentListener {

    /**
     * Set once by inflateBinding in onCreate. Every view access goes through it, so code running
     * before that point would throw for an uninitialized lateinit.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Holds the overview's scroll positions for as long as this activity lives; onDestroy empties
     * it.
     */
    @Inject
    lateinit var dialogOverviewScrollStateCache: CacheRepository

    @Inject
    lateinit var settingsNavigator: SettingsNavigator

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var avvContractService: AvvContractService

    @Inject
    lateinit var boxSyncService: BoxSyncService

    @Inject
    lateinit var itemCounter: MainPageInfoService

    /**
     * Membership source: addDocumentPressed reads its ticket to open the web portal.
     */
    @Inject
    lateinit var steuerBoxRepository: SteuerBoxRepository

    @Inject
    lateinit var appConfig: AnonymousService

    /**
     * Emits directions that onCreate forwards to the nav host while started. Bookmark selections
     * also push pages through it.
     */
    @Inject
    lateinit var toSubPageFragmentNavigator: SubPageFragmentNavigator

    /**
     * Its loaded state decides the drawer's Buy entry and isPremium, and its purchase result
     * drives the restore snackbar.
     */
    @Inject
    lateinit var purchaseManager: PurchaseManager

    /**
     * Chooses the identification environment, and outside live its base URL, in navigate and
     * startIdentification.
     */
    @Inject
    lateinit var serverSettingsRepository: ServerSettingsRepository

    /**
     * Internal, so module code can share this activity-scoped instance. Its status LiveData drives
     * onIdentityStatusChanged, and onPause and onResume stop and restart its polling.
     */
    internal val postIdentTasksViewModel: PostIdentTasksViewModel by viewModels()
    /**
     * Activity-scoped view models, each created lazily on first access; fragments that ask for
     * activity view models get these same instances.
     */
    private val anonymousViewModel: AnonymousViewModel by viewModels()
    private val feedbackViewModel: FeedbackViewModel by viewModels()
    private val globalNavigationViewModel: GlobalNavigationViewModel by viewModels()
    private val bookmarkViewModel: BookmarkViewModel by viewModels()
    private val postBoxViewModel: PostBoxViewModel by viewModels()
    private val purchaseViewModel: PurchaseViewModel by viewModels()

    /**
     * Set when the user comes back from identification without an outcome; from then on every
     * onResume restarts status polling.
     */
    private var needsRefresh = false

    /**
     * Only stored here: callers set it through setPopupShowing and read it through isPopupShowing.
     */
    private var popupShowing = false

    /**
     * Carries the options menu from onCreateOptionsMenu to the toolbar pipeline. One replayed slot
     * with DROP_OLDEST keeps only the newest menu and lets tryEmit succeed without suspending, and
     * a collector that starts later still receives that menu.
     */
    private val menuEvents = MutableSharedFlow<Menu>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Compose state read by the action sheet. It starts as true, and onBackPressed hides a visible
     * sheet before any other back handling.
     */
    private val actionSheetVisible = mutableStateOf(true)

    /**
     * Sheet body supplied through setActionSheetContent; holding it in Compose state makes the
     * sheet recompose when it is swapped. The initial lambda draws nothing.
     */
    private var actionSheetContent = mutableStateOf<@Composable ColumnScope.() -> Unit>({})

    // ================= Activity Result =================

    /** The shop page's answer (bought or cancelled) to a purchase started from the side menu or the settings. */
    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        purchaseViewModel.onPurchaseActivityResult(it)
    }

    /**
     * Result of ScannerActivity. The launchers are registered while the activity is constructed,
     * as the Activity Result API requires registration before the activity is started.
     */
    private val scannerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {

            // A scanner result may carry the PDF as a content Uri. The metadata extra travels
            // along when it is present and of the expected type, otherwise null is passed.
            result.data?.getParcelableExtra<Uri>(KEY_DOCUMENT_PDF)?.let { uri ->

                uploadPdf(
                    metadata = result.data
                        ?.getSerializableExtra(KEY_DOCUMENT_METADATA) as? MetadataBase1,
                    uri = uri
                )

            }

            // Or the PDF comes as a wrapped Intent, from which the first document Uri is uploaded.
            // The two extras are checked separately, so a result carrying both leads to two
            // uploads.
            result.data?.extras?.get(KEY_DOCUMENT_PDF_INTENT)
                ?.let { it as? Intent }
                ?.let { intent ->

                    val uri = extractDocumentUris(intent)[0]

                    uploadPdf(
                        metadata = result.data
                            ?.getSerializableExtra(KEY_DOCUMENT_METADATA) as? MetadataBase1,
                        uri = uri
                    )
                }

        } else if (result.resultCode == Activity.RESULT_CANCELED) {

            result.data?.extras?.getSerializable(KEY_RESULT_EXCEPTION)?.let {
                if (it is Throwable) {}
            }
        }
    }

    /**
     * GetContent hands back null when the user leaves the picker without choosing, which is
     * ignored; a picked file is uploaded without scanner metadata.
     */
    private val pdfPickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->

        if (uri != null) {

            uploadPdf(null, uri)

        }

    }

    // ================= Lifecycle =================

    override fun onCreate(savedInstanceState: Bundle?) {

        // Hilt injection happens inside this call, before any injected field is used below.
        super.onCreate(savedInstanceState)

        // Runs before the views exist; on a recreated activity it ends the session (see
        // restoreState).
        restoreState(savedInstanceState)

        // Notification permission and box sync are only wired for a logged-in user; an anonymous
        // session gets neither observer.
        if (!isAnonymous()) {

            // The runtime notification permission exists from Android 13 (API 33) on, hence the
            // version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                lifecycle.addObserver(NotificationPermissionObserver())
            }

            // BoxSyncService follows the activity lifecycle as an observer.
            lifecycle.addObserver(boxSyncService)
        }

        // Every setup step below reads binding, so the layout must be inflated first.
        inflateBinding()

        setupDrawerListener()

        setupToolbar()

        hideTitleViews()

        observeAnonymousPopups()

        // Also applies the tablet drawer width and hands the drawer view its view models and
        // fragment manager.
        observeUiState()

        observeIdentityStatus()

        observeAvvContract()

        observePurchaseState()

        // The status bar appearance is applied only when the two configured values differ
        setStatusBarAppearance {
            getString(de.priraria.feature.base.R.string.status_bar_appearance) !=
                getString(de.priraria.feature.base.R.string.status_bar_appearance_default)
        }
        observePurchaseManager()

        // The sub pages that the overview's topic cards, the post box and the links ask for open on this navigation.
        lifecycleScope.launch {
            // Collects only while started, so no navigation is attempted on a stopped activity.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                toSubPageFragmentNavigator.directions.collect {
                    Navigation.findNavController(this@MainActivity, BaseR.id.nav_host_fragment).navigateSafely(it)
                }
            }
        }

        // Registered recursively (the true flag), so fragments nested in other fragments count as
        // well: any resumed keyboard-aware fragment unlocks the drawer again.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentResumed(fm, f)
                    if (f is BaseFragmentWithKeyboard) {
                        unlockDrawer()
                    }
                }
            },
            true
        )

        // A launch intent may carry an identification return Uri or the debug event-log scheme.
        handleIncomingIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A running activity receives later identification redirects here instead of in a new
        // instance.
        handleIncomingIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation or resizing changes the screen width, so the tablet drawer width is computed
        // again.
        applyDrawerWidth()
    }

    // ================= Intent =================

    private fun handleIncomingIntent(intent: Intent?) {

        // Debug builds only: an intent with this scheme opens the event log and is not treated as
        // an identification return.
        if (buildInfo.isDebugBuild() &&
            intent?.scheme == "appOpenEventLog"
        ) {

            EventLogPopupFragment.newInstance().show(supportFragmentManager, "EventLog")

            return
        }

        // Return Uris are only handled while the identification screen is current; otherwise the
        // intent is ignored apart from the log line.
        val fragment = currentFragment() as? IdentificationFragment

        val data = intent?.data

        Timber.i(data?.encodedPath)

        if (fragment != null && data != null) {

            // The scheme is compared with string resources: the first marks a successful
            // identification, the second an error, and the third counts as an error only when its
            // path contains the configured host path.
            when (data.scheme) {

                getString(R.string.homeURL) ->
                    fragment.handleIdentifiedUri(data)

                getString(R.string.pagePath) ->
                    fragment.handleErrorUri(data)

                getString(R.string.imageName) ->
                    if (data.path?.contains(
                            getString(R.string.imageHostPath)
                        ) == true
                    ) {

                        fragment.handleErrorUri(data)

                    }
            }
        }
    }

    // ================= UI =================

    private fun observeAnonymousPopups() {

        // Each popup event picks a dialog by its type; the when has no else, so it covers exactly
        // these two popup types.
        anonymousViewModel.popups
            .observe(this) { event ->

                val dialog: BaseFragmentDialog =
                    when (event.type) {

                        PopupType.ANONYMOUS_SAVING_POPUP ->
                            AnonymousSavingDialogFragment.newInstance(event.data)

                        PopupType.ANONYMOUS_REQUIRED_SAVING_POPUP ->
                            AnonymousRequiredSavingDialogFragment.newInstance(event.data)
                    }

                // The prompt cannot be dismissed by back or an outside touch; the user has to pick
                // one of its actions.
                dialog.isCancelable = false

                dialog.showDialog(supportFragmentManager)

                // Any loading indicator is cleared once the prompt shows, and the showing is
                // tracked.
                hideLoading()

                anonymousViewModel.track(AnalyticsEvent.ANONYM_SPEICHERN_ANGEZEIGT)
            }

        // A start state asking for the retrieval opens it at once, through the same link as the
        // side menu.
        if (anonymousViewModel.startState()?.openAbruf == true) {
            navigateToAbruf()
        }

        // The prompts' save leads to the login (the anonymous view model's navigation).
        anonymousViewModel.navigationService.events.collectWith(this) { onNavigationRequested(it) }

        // Each screen opened counts towards the save prompts (only while there is no session).
        supportFragmentManager.findFragmentById(BaseR.id.nav_host_fragment)?.findNavController()
            ?.addOnDestinationChangedListener { _, _, _ -> anonymousViewModel.checkPopupTrigger() }
    }

    fun stopTitleMarquee() {
        binding.toolbarTitleContainer.title.stop()
    }

    private fun observeUiState() {

        // Applied here as well, so the first layout already has the tablet width.
        applyDrawerWidth()

        // The drawer view shows its own dialogs through this activity's fragment manager.
        binding.globalNavigationView.fragmentManager = supportFragmentManager

        binding.globalNavigationView.setViewModels(
            globalNavigationViewModel,
            anonymousViewModel
        )

        // Main.immediate delivers events without an extra dispatch when already on the main
        // thread; collection stops below STARTED.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                globalNavigationViewModel.navigationService.events
                    .collect { command ->
                        onNavigationRequested(command)
                    }
            }
        }

        // Logout clears the session first, then starts the login in a fresh task and finishes this
        // activity.
        globalNavigationViewModel.logoutEvent.observe(this) {
            globalNavigationViewModel.resetSession()
            navigateToLogin()
        }

        globalNavigationViewModel.retrievalEvent.observe(this) {
            // The retrieval popup closes the drawer when shown and again when the popup's close
            // listener fires.
            val popup = SteuerabrufPopup.newInstance()
            popup.setCloseListener { _, _ -> closeDrawer() }
            popup.showDialog(supportFragmentManager)
            closeDrawer()
        }

        globalNavigationViewModel.dialogEvent.observe(this) {
            showDialogOverviewDetails()
            closeDrawer()
        }

        globalNavigationViewModel.bookmarksEvent.observe(this) {
            showBookmarks()
            closeDrawer()
        }

        globalNavigationViewModel.postboxEvent.observe(this) {
            openPostBox()
            closeDrawer()
        }

        globalNavigationViewModel.settingsEvent.observe(this) {
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.actionToSettingsFragment)
            closeDrawer()
        }

        // The side menu's Buy: the purchase options of the shop.
        globalNavigationViewModel.showDialogEvent.observe(this) {
            closeDrawer()
            // The tag marks the side menu as origin; the shop's answer comes back through
            // purchaseLauncher.
            purchaseViewModel.startPurchase(this, purchaseLauncher, "sidebar", null)
        }

        // A scan uploaded from outside a form: the box loads it once the archive has it.
        scanViewModel.stateFlow.collectWith(this) { if (it is ScanState.Outcome) boxSyncService.sync() }

        // The settings screen's ways out: its logout ends the session, the others as any navigation.
        settingsNavigator.navigationService.events.collectWith(this) {
            if (it == NavigationEvent.Exit) logout() else onNavigationRequested(it)
        }

        // Marks the overview, if it is current, as reached from the side menu; on other screens
        // only the drawer closes.
        globalNavigationViewModel.sidebarEvent().observe(this) {
            closeDrawer()

            (currentFragment() as? DialogOverviewFragment)?.setSource("sidebar")
        }

        // Items and version are set once, while the premium state updates the view whenever it
        // changes.
        binding.globalNavigationView.setItems(globalNavigationViewModel.navigationItems())
        binding.globalNavigationView.setAppVersion(buildInfo.appVersion)

        globalNavigationViewModel.premiumState().observe(this) { isPremium ->

            binding.globalNavigationView.setPremium(isPremium)

        }

        // Explains the back entry in a popup over the current screen; with no current fragment
        // nothing shows.
        globalNavigationViewModel.backInfoEvent().observe(this) {
            currentFragment()?.showInfoPopup(
                R.string.back,
                R.string.back_description
            )
        }

        // True opens the documents, but only from the overview, and only then closes the drawer,
        // so any other screen leaves the drawer open. False shows the retrieval info and closes
        // the drawer.
        globalNavigationViewModel.legacyYearState.observe(this) { isDocument ->

            if (isDocument) {

                if (currentFragment() is DialogOverviewFragment) {

                    val action = DialogOverviewFragmentDirections.actionToDocuments()

                    Navigation.findNavController(
                        this,
                        BaseR.id.nav_host_fragment
                    ).navigateSafely(action)

                    closeDrawer()

                }

            } else {

                currentFragment()?.showInfoPopup(
                    R.string.abruf,
                    R.string.popup_title_abruf
                )

                closeDrawer()

            }

        }

        globalNavigationViewModel.newEntryEvent().observe(this) {

            // The new-entry action exists only on the overview and home screens; elsewhere route
            // is null and only the drawer closes.
            val route =
                when (currentFragment()) {

                    is DialogOverviewFragment ->
                        DialogOverviewFragmentDirections.actionToNewEntry()

                    is HomeFragment ->
                        HomeFragmentDirections.actionToNewEntry()

                    else -> null

                }

            route?.let {

                Navigation.findNavController(
                    this,
                    BaseR.id.nav_host_fragment
                ).navigateSafely(it)

            }

            closeDrawer()

        }

    }

    /**
     * Adjusts a legacy toolbar state to the live counts: the post-box and bookmark items stay
     * visible only when the state wants them and their count is above zero, and both badges are
     * written on the way. Example: a visible post box with three unread items stays visible with
     * badge 3, while with none it is hidden although the state asked for it. Other ids pass
     * through unchanged.
     */
    private fun buildToolbarState(
        state: ToolbarState.Legacy,
        postBoxItems: List<InfoSystemData>?,
        bookmarks: List<BookmarkItem>?,
        menu: Menu
    ): ToolbarState.Legacy {

        // Mapping over the map's entries yields pairs, which toMap turns back into a map at the
        // end.
        val updatedMenuState = state.menuItems.map { (menuId, isVisible) ->

            when (menuId) {

                ToolbarMenuIds.postBoxId() -> {

                    // A null list counts as zero unread.
                    val count = postBoxItems?.let {
                        countUnread(it)
                    } ?: 0

                    // The item's badge is filled before the visibility decision, and the drawer
                    // view receives the same count.
                    setPostBoxBadge(
                        count = count,
                        menuItem = menu.findItem(menuId)
                    )

                    menuId to (isVisible && count > 0)

                }

                ToolbarMenuIds.bookmarksId() -> {

                    val count = bookmarks?.size ?: 0

                    setBookmarkBadge(
                        count = count,
                        menuItem = menu.findItem(menuId)
                    )

                    menuId to (isVisible && count > 0)

                }

                else ->
                    menuId to isVisible

            }

        }.toMap()

        // Only the menu visibility changes; title, subtitle and appearance are carried over by
        // copy.
        return state.copy(
            menuItems = updatedMenuState
        )

    }

    /**
     * Tablets get a drawer one third of the screen width; phones keep the layout's width. Example:
     * 2560 px wide gives 853 px, the integer division dropping the remainder.
     */
    private fun applyDrawerWidth() {

        if (DeviceProperties.isTablet(applicationContext)) {

            val width = resources.displayMetrics.widthPixels / 3

            // The drawer view sits in the DrawerLayout, so its params are DrawerLayout params; the
            // cast fails for any other parent.
            val layoutParams =
                binding.globalNavigationView.layoutParams as DrawerLayout.LayoutParams

            layoutParams.width = width

            // Reassigning the params makes the view request a new layout with the width.
            binding.globalNavigationView.layoutParams = layoutParams

        }

    }

    // ================= PDF Upload =================

    private fun uploadPdf(metadata: MetadataBase1?, uri: Uri) {

        // Reading and sizing the file run on the IO dispatcher; the upload itself goes through the
        // chosen scan view model.
        lifecycleScope.launch(Dispatchers.IO) {

            try {

                // A provider that returns no stream ends the upload without a message; use closes
                // the stream also when reading fails.
                contentResolver.openInputStream(uri)?.use { stream ->

                    val bytes = stream.readBytes()

                    // The whole stream is read into memory before the size check. On a form it
                    // goes up through the form's scan, elsewhere (the box) through the main screen's.
                    val fragment = currentFragment() as? DialogInputFragment

                    run {

                        val info =
                            DocumentFile.fromSingleUri(this@MainActivity, uri)

                        // Without a display name, the current time in milliseconds names the file.
                        val fileName =
                            info?.name
                                ?: System.currentTimeMillis().toString()

                        // An unknown size (no document info) counts as the limit itself, which is
                        // not above it, so the file goes up. Example: 12 MiB is 12,582,912 bytes,
                        // above 10,485,760, so the size popup shows instead of the upload.
                        if ((info?.length() ?: MAX_UPLOAD_FILE_SIZE) >
                            MAX_UPLOAD_FILE_SIZE
                        ) {

                            if (fragment != null) fragment.showInfoPopup(
                                R.string.alert_file_size_limit_title,
                                R.string.alert_file_size_limit_message
                            ) else withContext(Dispatchers.Main) {
                                // Elsewhere the activity shows the size dialog, after switching to
                                // the main thread.
                                showInfoDialog(R.string.alert_file_size_limit_title, R.string.alert_file_size_limit_message)
                            }

                        } else {

                            Timber.d(
                                "SCAN STARTING UPLOAD"
                            )

                            (fragment?.scanViewModel ?: scanViewModel)
                                .uploadDocument(
                                    bytes,
                                    fileName,
                                    metadata
                                )
                        }
                    }
                }

            } catch (e: Exception) {

                // Any resolver or read failure is only logged; the user gets no message.
                Timber.e(
                    e,
                    "Error reading Uploaded PDF file."
                )

            }

        }

    }

    // ================= Option Menu =================

    private fun isAnonymous(): Boolean =
        !userSession.isLoggedIn()

    /**
     * Four menu resources are merged into one menu; the toolbar pipeline later shows or hides
     * their items per screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(
            R.menu.menu_default,
            menu
        )

        menuInflater.inflate(
            R.menu.menu_drawer_toggle,
            menu
        )

        menuInflater.inflate(
            R.menu.menu_notes,
            menu
        )

        menuInflater.inflate(
            R.menu.menu_details,
            menu
        )

        // findItem returns null for a missing id, and these non-null uses would then throw, so
        // each id must exist in the inflated resources.
        val drawerMenuItem =
            menu.findItem(R.id.hamburger)

        drawerMenuItem.contentDescription =
            getString(
                R.string.uiUserLegalName
            )

        val searchItem =
            menu.findItem(R.id.action_search)

        searchItem.contentDescription =
            getString(
                R.string.action_search
            )

        // Items with a custom action view do not reach onOptionsItemSelected when tapped, so each
        // action view forwards its click there by hand.
        searchItem.actionView?.setOnClickListener {
            handleSearchClick(searchItem, it)
        }

        val notesItem =
            menu.findItem(
                R.id.action_notes_global
            )

        notesItem.actionView?.setOnClickListener {
            handleNotesClick(notesItem, it)
        }

        val detailsMenuItem =
            menu.findItem(
                R.id.action_details
            )

        detailsMenuItem.actionView?.setOnClickListener {
            handleInfoClick(detailsMenuItem, it)
        }

        // Hands the finished menu to the toolbar pipeline, which waits for a menu before its first
        // render.
        menuEvents.tryEmit(menu)

        return true

    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {

        // Handled ids return true to stop further dispatch; others go to the base class.
        return when (item.itemId) {

            R.id.hamburger -> {

                toggleDrawer()
                true

            }

            // The toolbar's up arrow runs the same staged back handling as the system back.
            android.R.id.home -> {

                onBackPressed()
                true

            }

            R.id.action_search -> {

                handleSearchMenu()
                true

            }

            // The notes item opens the overview's details sub page.
            R.id.action_notes_global -> {

                showDialogOverviewDetails()
                true

            }

            // The details item opens the bookmarks.
            R.id.action_details -> {

                handleBookmarkMenu()
                true

            }

            else ->
                super.onOptionsItemSelected(item)
        }
    }

    /**
     * Forwards an action-view tap as an ordinary item selection.
     */
    private fun handleSearchClick(
        item: MenuItem,
        view: View
    ) {
        onOptionsItemSelected(item)
    }

    private fun handleNotesClick(
        item: MenuItem,
        view: View
    ) {
        onOptionsItemSelected(item)
    }

    private fun handleInfoClick(
        item: MenuItem,
        view: View
    ) {
        onOptionsItemSelected(item)
    }

    // ================= PostIdent =================

    private fun observeIdentityStatus() {
        // Status updates arrive while the activity is at least started, as LiveData observers
        // receive them.
        postIdentTasksViewModel.status
            .observe(this) { status ->
                onIdentityStatusChanged(status)
            }
    }

    override fun onIdentityStatusChanged(
        identityStatus: IdentityStatus
    ) {

        // Only final outcomes act; other statuses are ignored.
        when (identityStatus) {

            IdentityStatus.COMPLETED -> {

                val fragment = currentFragment()

                // On the identification screen that screen ends the flow itself; elsewhere the
                // activity shows the result once.
                if (fragment is IdentificationFragment) {

                    fragment.finishPostIdentFlow()

                } else {

                    // The handled flag keeps a repeated COMPLETED from showing a second popup, and
                    // the tracked flag limits the analytics event to one per identification.
                    if (!postIdentTasksViewModel.isResultHandled()) {
                        if (!postIdentTasksViewModel.isTracked()) {

                            anonymousViewModel.track(
                                AnalyticsEvent.IDENTIFIED_POSTIDENT
                            )

                            postIdentTasksViewModel.setTrackingEnabled(true)

                        }

                        // The case id is cleared and polling stops, as there is nothing left to
                        // wait for.
                        postIdentTasksViewModel.saveCaseId(null)

                        postIdentTasksViewModel.setResultHandled(true)

                        postIdentTasksViewModel.stopPolling()

                        val data =
                            PopupDataBuilder()
                                .title(
                                    IdentR.string.identity_verified
                                )
                                .message(
                                    getString(
                                        IdentR.string
                                            .identity_verfied_description
                                    )
                                )
                                .positiveButton(
                                    R.string.ok
                                )
                                .build()

                        val popup =
                            PopupDialogFragment
                                .newInstance(data)

                        // The only button just closes the popup.
                        popup.setViewBinder { dialog, _, _ ->
                            dialog?.dismiss()
                        }

                        popup.showDialog(
                            supportFragmentManager
                        )

                    }
                }
            }

            IdentityStatus.FRAUD,
            IdentityStatus.FAILED -> {

                // Failure and fraud get the same treatment, shown only while the result is
                // unhandled; this branch does not set the handled flag.
                if (!postIdentTasksViewModel.isResultHandled()) {

                    postIdentTasksViewModel.saveCaseId(null)

                    postIdentTasksViewModel.stopPolling()

                    showIdentityFailedPopup()

                }
            }

            else -> { }
        }
    }

    /**
     * Identification is done, so status polling is no longer needed.
     */
    override fun onIdentificationFinished() {
        postIdentTasksViewModel.stopPolling()
    }

    override fun onUserCanceledIdentification() {
        // The user left the identification without an outcome, so the status is polled, and every
        // later resume restarts that polling.
        needsRefresh = true
        postIdentTasksViewModel.startPolling()
    }

    /**
     * The three listener callbacks route to the activity's own handlers.
     */
    override fun onIdentityStatus(status: IdentityStatus) = onIdentityStatusChanged(status)

    override fun onIdentificationCompleted() = onIdentificationFinished()

    override fun onReturnedFromIdentification() = onUserCanceledIdentification()

    /** The identification screen's request: a PostIdent case runs in the ident SDK, a provider's page opens. */
    override fun navigate(code: Int, message: String?) {
        // A null message carries neither case id nor URL and is dropped.
        if (message == null) return
        if (code == NavigationState.POSTIDENT_CASE) {
            // The message is the case id; the live identity server selects the live setup.
            startIdentification(message, serverSettingsRepository.getIdentityServer() == ServerSpec.Kind.Type.LIVE)
        } else {
            // Other codes carry a URL, which is opened as a link.
            openUrl(message)
        }
    }

    override fun startIdentification(
        postIdentCaseId: String,
        isLive: Boolean
    ) {

        // The two setups differ in token resource, pinned certificates and, outside live, a
        // configurable base URL.
        if (isLive) {

            val token =
                getString(
                    R.string.cic_practice_api_token
                )

            // The result returns through onActivityResult under REQUEST_IDENTIFICATION_SDK.
            // Connections are pinned to the listed hosts and SHA-256 key hashes.
            PostidentSdk.startIdentification(
                this,
                REQUEST_IDENTIFICATION_SDK,
                postIdentCaseId,
                token,
                pinnedCertificates = listOf(
                    PinnedCertificate(
                        "postident.deutschepost.de",
                        "sha256/SeVr84Us4Njv50ywWUq4RxdGrvCde3YfrbuO7tUq8y8"
                    ),
                    PinnedCertificate(
                        "postident.deutschepost.de",
                        "sha256/SeVr84Us4Njv50ywWUq4RxdGrvCde3YfrbuO7tUq8y8="
                    ),
                    PinnedCertificate(
                        "videoident.deutschepost.de",
                        "sha256/bcHC4qeTDHaSkRw6Zd+U1JQPNAb+zQGSl0+10KJ8KtU="
                    )
                )
            )

        } else {

            val token =
                getString(
                    R.string.cic_production_api_token
                )

            // Outside live, the server settings may supply the base URL; the constant is used when
            // they give none.
            PostidentSdk.startIdentification(
                this,
                REQUEST_IDENTIFICATION_SDK,
                postIdentCaseId,
                token,
                baseUrl = serverSettingsRepository.getIdentBaseUrl()
                    ?: "https://postident-itu.deutschepost.de/emmi-postident/api/",
                pinnedCertificates = listOf(
                    PinnedCertificate(
                        "postident-itu.deutschepost.de",
                        "sha256/IB7L2FY0k0/EExJpKxbnqNOXnZTV+EN65qpWVOjX5nk="
                    )
                )
            )

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the identification request is handled: the SDK maps the raw result code and the
        // identification screen's view model receives it. If another screen is current, the result
        // is dropped.
        if (requestCode == REQUEST_IDENTIFICATION_SDK) {
            (currentFragment() as? IdentificationFragment)
                ?.viewModel
                ?.onSdkResult(PostidentSdk.getResultCode(resultCode))
        }
    }

    // ================= Purchase =================

    private fun observePurchaseState() {

        val flow =
            purchaseManager.purchaseState()

        lifecycleScope.launch(Dispatchers.Main.immediate) {
            repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                // A success without data is taken as a restore of earlier purchases and shown as a
                // snackbar; other states are ignored here.
                flow.collect { state ->

                    if (state is PurchaseManager.PurchaseResult.Success && state.data == null) {
                        showPurchasesRestoredSnackbar()
                    }

                }
            }
        }
    }

    private fun observeAvvContract() {

        val flow =
            avvContractService.contractEvents()

        lifecycleScope.launch(Dispatchers.Main.immediate) {
            repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                // Every contract event, whatever it contains, shows the logout dialog.
                flow.collect {

                    showLogoutDialog()

                }
            }
        }
    }

    // ================= Exception =================

    override fun onServiceException(
        exception: ServiceException
    ) {

        // Base handling runs first. 410 always offers a way back to login. 419 shows the expiry
        // popup to anonymous users and logs logged-in users out, as the logout does. Other codes get
        // only the base handling.
        super.onServiceException(exception)

        when (exception.code) {

            410 ->
                showAccessDeniedPopup()

            419 ->
                if (isAnonymous()) {
                    showSessionExpiredPopup()
                } else {
                    logout()
                }

        }
    }

    // ================= Navigation =================

    fun toggleDrawer() {

        // The drawer slides in from the end edge; each opening sets the design's dark scrim color
        // first.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {

            binding.drawerLayout.closeDrawer(GravityCompat.END)

        } else {

            binding.drawerLayout.setScrimColor(
                ContextCompat.getColor(
                    binding.drawerLayout.context,
                    DesignR.color.black_80
                )
            )

            binding.drawerLayout.openDrawer(GravityCompat.END)

        }

    }

    override fun screenId(): Int {
        return 34
    }

    override fun launchReviewPrompt() {

        val manager =
            ReviewManagerFactory.create(this)

        val request =
            manager.requestReviewFlow()

        // If the review request fails nothing happens. The review API does not report whether its
        // dialog appeared, so completion is only logged.
        request.addOnCompleteListener { task ->

            if (task.isSuccessful) {

                val flow =
                    manager.launchReviewFlow(
                        this,
                        task.result
                    )

                flow.addOnCompleteListener {
                    Timber.i(
                        "ReviewFlow completed"
                    )
                }

            }

        }

    }

    /**
     * Null when the current screen is not keyboard-aware.
     */
    override fun getKeyboardAnchorView(): View? {
        val fragment = currentFragment()

        return (fragment as? BaseFragmentWithKeyboard)
            ?.getViewToShowWhenKeyboardVisible()
    }

    private fun logout() {
        // Goes through the same link handling as the drawer's logout entry.
        globalNavigationViewModel.handleLink(GlobalNavigationItem.LOGOUT)
    }

    fun navigateToAbruf() {
        globalNavigationViewModel.handleLink(GlobalNavigationItem.ABRUF)
    }

    // ================= Lifecycle pause/resume =================

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the activity leaves the foreground.
        postIdentTasksViewModel.stopPolling()
    }

    override fun onResume() {

        super.onResume()

        if (needsRefresh) {
            postIdentTasksViewModel.startPolling()
        }

    }

    // ================= Back press =================

    override fun onBackPressed() {

        // Back is handled in stages, the first match winning: open drawer, visible action sheet,
        // overview, filing preview, a form not closed by back, then the default.
        when {

            binding.drawerLayout.isDrawerOpen(
                GravityCompat.END
            ) -> {

                binding.drawerLayout.closeDrawer(
                    GravityCompat.END
                )

            }

            actionSheetVisible.value -> {

                toggleActionSheet(false)

            }

            currentFragment() is DialogOverviewFragment -> {

                // Anonymous users are asked before leaving the overview; the prompt's link leads
                // to the login with the saving event tracked.
                if (isAnonymous()) {

                    showExitDialog {
                        anonymousViewModel.navigateToLogin(AnalyticsEvent.ANONYM_SPEICHERN)
                    }

                } else {

                    // Logged-in users leave the overview normally.
                    super.onBackPressed()

                }

            }

            currentFragment() is FilingPreviewFragment -> {

                val fragment =
                    (currentFragment() as? FilingPreviewFragment)

                // The filing preview decides its own back step.
                fragment?.navigateBack()

            }

            // A form that the first screen opened is not closed by back (its closeOnBack is false): the
            // declaration's main page, the overview, takes its place.
            currentFragment() is DialogInputFragment && currentFragment()?.arguments?.getBoolean("closeOnBack", true) == false -> {

                // popUpTo the form, inclusive, removes the form, so back from the overview does
                // not return to it.
                Navigation.findNavController(this, BaseR.id.nav_host_fragment).navigate(
                    R.id.actionToDialogOverviewFragment, null, NavOptions.Builder().setPopUpTo(R.id.dialogInputFragment, true).build()
                )

            }

            else ->
                super.onBackPressed()

        }

    }

    /**
     * Called for each resumed keyboard-aware fragment, undoing a lock set by
     * setDrawerMenuItemState.
     */
    fun unlockDrawer() {

        binding.drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_UNLOCKED
        )

    }

    fun setMenuMode(
        menuMode: GlobalNavigationView.MenuMode
    ) {
        binding.globalNavigationView.setMode(menuMode)
    }

    override fun onDestroy() {

        // The cached overview scroll positions end with this activity.
        dialogOverviewScrollStateCache.clear()

        super.onDestroy()

    }

    fun setPopupShowing(
        state: Boolean
    ) {
        this.popupShowing = state
    }

    fun showSessionExpiredPopup() {

        // A current fragment must host the popup; without one nothing shows. OK leads to the
        // onboarding.
        currentFragment()?.let { fragment ->

            val builder =
                PopupDataBuilder()
                    .title(
                        R.string.alert_title
                    )
                    .message(
                        R.string.session_timeout_message
                    )
                    .positiveButton(
                        R.string.ok
                    )

            fragment.showPopup(
                builder,
                onConfirm = {
                    launchActivity(OnBoardingActivity::class)
                }
            )

        }

    }

    fun isPopupShowing(): Boolean =
        popupShowing

    fun setToolbarTitles(
        title: String,
        subTitle: String?
    ) {

        // A blank title hides the title view; otherwise the text is parsed as HTML into a spanned
        // title.
        if (title.isNotBlank()) {

            binding.toolbarTitleContainer.title.setVisible(true)

            binding.toolbarTitleContainer.title.setTitleSpanned(
                title.parseHtml()
            )

        } else {

            binding.toolbarTitleContainer.title.setVisible(false)

        }

        // A null or blank subtitle hides the subtitle view.
        if (subTitle != null && subTitle.isNotBlank()) {

            binding.toolbarTitleContainer.subTitle.setVisible(true)

            binding.toolbarTitleContainer.subTitle.text =
                subTitle.parseHtml()

        } else {

            binding.toolbarTitleContainer.subTitle.setVisible(false)

        }

    }

    fun setTitleStyle(
        style: Int
    ) {
        binding.toolbarTitleContainer.title.setTextAppearance(
            style
        )
    }

    // ================= BottomSheet =================

    override fun toggleActionSheet(
        isVisible: Boolean
    ) {

        // Showing takes effect at once; hiding is applied 200 ms later from the lifecycle scope.
        if (isVisible) {

            actionSheetVisible.value =
                true

        } else {

            lifecycleScope.launch {

                delay(200L)

                actionSheetVisible.value =
                    false

            }

        }

    }

    override fun observeToolbarRepository() {

        // combineLatest is the kotlinx combine under an alias. The inner combine pairs toolbar
        // state with the latest menu, and combine emits only once every source has a value, so
        // nothing renders before onCreateOptionsMenu has emitted.
        val toolbarFlow =
            combineLatest(
                combine(
                    toolbarRepository.toolbarState(),
                    menuEvents.asSharedFlow()
                ) { state, menu -> state to menu },
                postBoxViewModel.postBoxItemsFlow,
                bookmarkViewModel.bookmarks
            ) { (state, menu), postBoxItems, bookmarks ->

                val updatedState =
                    if (state is ToolbarState.Legacy) {

                        // Legacy states get menu visibility and badges through buildToolbarState.
                        buildToolbarState(
                            state = state,
                            postBoxItems = postBoxItems,
                            bookmarks = bookmarks,
                            menu = menu
                        )

                    } else {

                        // Other states only update the drawer's counts; the toolbar's own items
                        // are left as they are.
                        val postBoxCount =
                            postBoxItems?.let {
                                countUnread(it)
                            } ?: 0

                        binding.globalNavigationView.setPostboxBadge(
                            postBoxCount
                        )

                        binding.globalNavigationView.setBookmarkCount(
                            bookmarks?.size ?: 0
                        )

                        state

                    }

                updatedState to menu

            }

        lifecycleScope.launch(Dispatchers.Main.immediate) {
            repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                // Legacy shows and fills the toolbar, Hidden hides it, and any other state leaves
                // the toolbar untouched.
                toolbarFlow.collect { (state, menu) ->

                    if (state is ToolbarState.Legacy) {

                        ViewUtils.show(getMainToolbar())

                        applyLegacyMenuState(
                            state,
                            menu
                        )

                    } else if (state == ToolbarState.Hidden) {

                        ViewUtils.hide(getMainToolbar())

                    }

                }
            }
        }

    }

    fun resetAnonymous() {
        anonymousViewModel.resetSaving()
    }

    fun showPurchasesRestoredSnackbar() {

        // The snackbar is built with the restore text, then its content is replaced by a custom
        // layout on a transparent, unpadded container, so the layout's own views are what shows.
        val snackBar =
            Snackbar.make(
                rootView,
                StoreR.string
                    .alert_all_purchases_successfully_restored,
                Snackbar.LENGTH_LONG
            )

        val snackView =
            LayoutInflater.from(this)
                .inflate(
                    R.layout.snackbar_json,
                    null
                )

        snackBar.view.setPadding(
            0,
            0,
            0,
            0
        )

        val layout =
            snackBar.view as ViewGroup

        layout.removeAllViews()

        layout.addView(snackView)

        layout.setBackgroundColor(
            Color.TRANSPARENT
        )

        snackBar.show()

    }

    private fun navigateToLogin() {

        val intent =
            Intent(
                this,
                LoginActivity::class.java
            )

        // NEW_TASK with CLEAR_TASK empties the task, so back from the login cannot return here.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )

        startActivity(intent)

        finish()

    }

    private fun inflateBinding() {
        binding =
            ActivityMainBinding.inflate(
                layoutInflater
            )

        // Goes through the override below, which lays the action sheet over the content.
        setContentView(binding.root)
    }

    override fun setContentView(view: View?) {

        super.setContentView(view)

        // Added after every setContentView, so the sheet sits above the bound layout.
        addComposeView {
            ActionSheet(
                isVisible = actionSheetVisible,
                content = actionSheetContent
            )
        }

    }

    override fun setActionSheetContent(content: @Composable ColumnScope.() -> Unit) {
        actionSheetContent.value = content
    }

    override val rootView: View get() =
        binding.rootViewMain

    fun getMainToolbar(): Toolbar =
        binding.toolbarMain

    /** A purchase asked for by the name of its options screen (the settings' purchase row) starts here; the rest as any activity. */
    override fun onNavigationRequested(navigationType: NavigationEvent) {
        // Only Target events whose target is a fragment given by name are examined; all others
        // reach the base handling.
        val fragment = (navigationType as? NavigationEvent.Target)?.target as? NavigationTarget.Fragment
        if (fragment?.name == CustomersRecruitCustomersFragment::class.java.simpleName) {
            // This fragment opens as a dialog rather than as a destination, and the target is told
            // it was opened.
            CustomersRecruitCustomersFragment.newInstance().show(supportFragmentManager, null)
            return fragment.onOpened()
        }
        // Any other name goes to the base class; only the purchase options name continues to the
        // shop purchase.
        if (fragment?.name != BuhlWebShopPurchaseOptionsFragment::class.java.simpleName) return super.onNavigationRequested(navigationType)
        purchaseViewModel.startPurchase(this, purchaseLauncher, "einstellungen", null)
        fragment.onOpened()
    }

    internal fun closeDrawer() {

        if (binding.drawerLayout.isDrawerOpen(
                GravityCompat.END
            )
        ) {

            binding.drawerLayout.closeDrawer(
                GravityCompat.END
            )

        }

    }

    /**
     * The badge inside the item's action view is shown with the number, also for zero, since
     * buildToolbarState hides the whole item in that case. The drawer view shows the same count.
     */
    private fun setPostBoxBadge(
        count: Int,
        menuItem: MenuItem
    ) {

        val actionView = menuItem.actionView

        actionView?.let { view ->

            val tv =
                view.findViewById<TextView>(R.id.tv_post_box_count)

            tv?.let { badge ->

                badge.visibility = View.VISIBLE
                badge.text = count.toString()

            }

        }

        binding.globalNavigationView.setPostboxBadge(count)

    }

    private fun setBookmarkBadge(
        count: Int,
        menuItem: MenuItem
    ) {

        val actionView = menuItem.actionView

        actionView?.let { view ->

            val tv =
                view.findViewById<TextView>(R.id.tv_bookmark_count)

            tv?.let { badge ->

                badge.visibility = View.VISIBLE
                badge.text = count.toString()

            }

        }

        binding.globalNavigationView.setBookmarkCount(count)

    }

    /**
     * Tints each item's icon. For items with an action view the icon is taken from its
     * menu_item_icon ImageView and written back there too; items without any icon are skipped.
     */
    private fun tintMenuIcons(
        menu: Menu,
        color: Int
    ) {

        menu.iterator().forEach {

            var icon = it.icon
            var imageView: ImageView? = null

            if (it.actionView != null) {

                imageView =
                    it.actionView
                        ?.findViewById(
                            R.id.menu_item_icon
                        )

                icon = imageView?.drawable

            }

            if (icon != null) {

                val wrapper =
                    DrawableCompat.wrap(icon)

                icon.mutate()

                DrawableCompat.setTint(
                    wrapper,
                    ContextCompat.getColor(
                        this,
                        color
                    )
                )

                it.icon = icon

                imageView?.setImageDrawable(icon)

            }

        }

    }

    private fun setupDrawerListener() {

        // Sets the overview graph on the nav host, which the host needs before anything can
        // navigate through it.
        supportFragmentManager.findFragmentById(
            BaseR.id.nav_host_fragment
        )
            ?.findNavController()
            ?.setGraph(
                R.navigation.nav_tab_overview
            )

        binding.drawerLayout.addDrawerListener(
            object : DrawerLayout.DrawerListener {

                override fun onDrawerClosed(
                    drawerView: View
                ) = Unit

                override fun onDrawerOpened(
                    drawerView: View
                ) {

                    // Opening the drawer hides the soft keyboard.
                    KeyboardHelper.hideKeyboard(
                        this@MainActivity,
                        null,
                        this@MainActivity,
                        true
                    )

                }

                override fun onDrawerSlide(
                    drawerView: View,
                    slideOffset: Float
                ) {

                    // The drawer view refreshes on every slide step while the drawer moves.
                    binding.globalNavigationView.refresh()

                }

                override fun onDrawerStateChanged(
                    newState: Int
                ) = Unit

            })
    }

    private fun applyLegacyMenuState(
        legacy: ToolbarState.Legacy,
        menu: Menu
    ) {

        // The toolbar is reset before titles, colors and items are applied anew.
        getMainToolbar().resetToolbar()

        setToolbarTitles(
            legacy.title,
            legacy.subTitle
        )

        applyToolbarAppearance(
            toolbar = getMainToolbar(),
            appearance = legacy.appearance,
            menu = menu
        )

        for ((menuId, isVisible) in legacy.menuItems) {

            // The drawer toggle item also sets the drawer's lock mode, so it is handled apart from
            // the others.
            if (menuId == ToolbarMenuIds.drawerId()) {

                setDrawerMenuItemState(
                    isVisible,
                    menu.findItem(
                        ToolbarMenuIds.drawerId()
                    )
                )

                continue

            }

            // Ids not found in the menu are skipped.
            val item =
                menu.findItem(menuId)
                    ?: continue

            item.isVisible =
                isVisible

        }

    }

    private fun applyToolbarAppearance(
        toolbar: Toolbar,
        appearance: ToolbarAppearance,
        menu: Menu
    ) {

        // Each appearance sets background, title style, status bar color and icon tint together.
        // LIGHT gives a dark title, dark status bar icons and dark menu icons; BLUE_LIGHT a light
        // title and light status bar icons but dark menu icons; DARK light throughout. Other
        // values change nothing.
        when (appearance) {

            ToolbarAppearance.LIGHT -> {

                val color = DesignR.color.toolbar_background_light

                toolbar.setBackgroundColor(
                    ContextCompat
                        .getColor(
                            this,
                            color
                        )
                )

                setTitleStyle(
                    DesignR.style.TextAppearance_ToolbarTitle_Dark
                )

                setStatusBarColor(color) {
                    it.isAppearanceLightStatusBars = true
                }

                tintMenuIcons(
                    menu,
                    DesignR.color.toolbar_icon_dark
                )

            }

            ToolbarAppearance.BLUE_LIGHT -> {

                val color = DesignR.color.toolbar_background_blue_light

                toolbar.setBackgroundColor(
                    ContextCompat
                        .getColor(
                            this,
                            color
                        )
                )

                setTitleStyle(
                    DesignR.style.TextAppearance_ToolbarTitle_Light
                )

                setStatusBarColor(color) {
                    it.isAppearanceLightStatusBars = false
                }

                tintMenuIcons(
                    menu,
                    DesignR.color.toolbar_icon_dark
                )

            }

            ToolbarAppearance.DARK -> {

                val color = DesignR.color.toolbar_background_dark

                toolbar.setBackgroundColor(
                    ContextCompat
                        .getColor(
                            this,
                            color
                        )
                )

                setTitleStyle(
                    DesignR.style.TextAppearance_ToolbarTitle_Light
                )

                setStatusBarColor(color) {
                    it.isAppearanceLightStatusBars = false
                }

                tintMenuIcons(
                    menu,
                    DesignR.color.toolbar_icon_light
                )

            }

            else -> Unit

        }

    }

    private fun setDrawerMenuItemState(
        enable: Boolean,
        menuItem: MenuItem
    ) {

        // A hidden toggle locks the drawer closed, so it cannot be swiped open either; a visible
        // one unlocks it.
        menuItem.isVisible = enable

        if (enable) {

            binding.drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED
            )

        } else {

            binding.drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )

        }

    }

    fun hideTitleViews() {

        binding.toolbarTitleContainer.title.setVisible(false)

        binding.toolbarTitleContainer.subTitle.setVisible(false)

    }

    private fun setupToolbar() {

        // The toolbar becomes the action bar, so the options menu and the up button appear on it.
        setSupportActionBar(
            binding.toolbarMain
        )

        supportActionBar?.setHomeAsUpIndicator(
            IconsR.drawable.ic_back
        )

    }

    override fun addDocumentPressed(path: String?) {
        // A null path does nothing. Otherwise the membership is fetched with the loading indicator
        // shown, and a decodable ticket opens the web portal at the scan entry with the path.
        if (path != null) {
            lifecycleScope.launch {
                showLoading()
                val response =
                    steuerBoxRepository
                        .getMembership()

                // Without a ticket, or with one that does not decode, the portal is not opened.
                response.buhlTicket?.decodeTicket()?.let { ticket ->
                    openDestination(
                        Destination.WebPortal(
                            ticket,
                            path = path,
                            entry = Destination.WebPortal.Entry.SCAN
                        )
                    )
                }
                hideLoading()
            }
        }
    }

    fun applyButtonAnimator() {

        binding.appBarLayout.stateListAnimator =
            AnimatorInflater.loadStateListAnimator(
                applicationContext,
                R.animator.button_state_list_anim_material
            )

    }

    // ================= Intent Launchers =================

    fun launchScanner(
        maxFileSize: Long?
    ) {
        // The scanner's result arrives in scannerLauncher.
        scannerLauncher.launch(
            createScannerIntent(
                maxFileSize
            )
        )
    }

    fun openPdfPicker() {
        // Only PDFs are offered; the result arrives in pdfPickerLauncher.
        pdfPickerLauncher.launch("application/pdf")
    }

    /** A new document for the box: the scan popup, whose button scans pages and whose first option picks a PDF. */
    fun addDocument() {
        val scanDialog = ScanDocumentDialogFragment.create()
        scanDialog.setConfirmClickListener { launchScanner(MAX_UPLOAD_FILE_SIZE) }
        scanDialog.setFirstClickListener(MainActivityRefreshAction(scanDialog))
        scanDialog.showSafely(supportFragmentManager)
    }

    private fun showLogoutDialog() {

        // Both the OK button and the link end in logout; the link first opens a web page.
        showLinkPopup(
            titleRes =
                R.string.popup_title_logout,
            htmlMessageRes =
                R.string.popup_message_logout,
            firstButtonRes =
                R.string.ok,
            firstButtonAction = {

                logout()

            },
            linkButtonClickListener = {

                openUrl("https://www.taxportal.example/")

                logout()

            }
        )

    }

    private fun showExitDialog(
        linkClickListener: () -> Unit
    ) {

        // The anchor name the popup uses for the message's single link.
        val link0 = arrayListOf("link0")

        // Cancel does nothing; Yes closes the temporary session and finishes every activity of the
        // task; the link runs the given callback.
        showLinkPopup(
            titleRes =
                R.string
                    .popup_title_leave_app,
            htmlMessageRes =
                R.string
                    .popup_message_leave_app,
            firstButtonRes =
                R.string.btn_cancel,
            secondButtonRes =
                R.string.btn_yes,
            firstButtonAction = {},
            secondButtonAction = {

                anonymousViewModel.closeTmpSession()

                finishAffinity()

            },
            linkButtonClickListener = {
                linkClickListener()
            },
            anchors = link0
        )

    }

    fun showDialogOverviewDetails() {

        // Null unless the overview is current, in which case the sub page opens without a model.
        val model =
            (currentFragment() as?
                    DialogOverviewFragment)
                ?.viewModel
                ?.currentModel()

        val action =
            FilingNavigationActions
                .dialogActionToDialogSubPageFragment(model, null)

        Navigation.findNavController(
            this,
            BaseR.id.nav_host_fragment
        ).navigateSafely(action)

    }

    fun showGlobalSearch(
        currentPath: String? = null
    ) {

        // A picked search path navigates; a null path falls back to the path of the form that was
        // open.
        val fragment =
            GlobalSearchFragment
                .create { path ->

                    navigateToPath(path, currentPath)

                }

        fragment.showDialog(
            supportFragmentManager
        )

    }

    /**
     * On a form, the form is first left through navigate with the OK button, and the bookmarks
     * open once the next dialog has loaded, carrying the path the form had. The callback is set
     * before navigate so it is in place when the load completes. Elsewhere the bookmarks open at
     * once.
     */
    private fun handleBookmarkMenu() {

        val viewModel =
            (currentFragment() as?
                    DialogInputFragment)
                ?.dialogViewModel

        if (viewModel != null) {

            val currentPath =
                viewModel.currentDialogPath

            viewModel.setOnNextDialogLoaded {

                showBookmarks(currentPath)

            }

            viewModel.navigate(
                targetDialogPath = "AA",
                buttonId = BtnId.ID_BTNOK,
                comingFrom =
                    ComingFrom.GLOBAL_BOOKMARK
            )

        } else {

            showBookmarks()

        }

    }

    /**
     * Same two-step pattern as handleBookmarkMenu, ending in the global search instead.
     */
    fun handleSearchMenu() {

        val viewModel =
            (currentFragment() as?
                    DialogInputFragment)
                ?.dialogViewModel

        if (viewModel != null) {

            val currentPath =
                viewModel.currentDialogPath

            viewModel.setOnNextDialogLoaded {

                showGlobalSearch(currentPath)

            }

            viewModel.navigate(
                targetDialogPath = "AA",
                buttonId = BtnId.ID_BTNOK,
                comingFrom =
                    ComingFrom.GLOBAL_SEARCH
            )

        } else {

            showGlobalSearch()

        }

    }

    fun showBookmarks(currentPath: String? = null) {

        val fragment =
            BookmarksListFragment
                .newInstance()

        // A non-blank path is opened the way the current screen expects, and on other screens
        // nothing happens. A null or blank path goes to navigateToPath, where null falls back to
        // currentPath.
        fragment.setOnBookmarkSelected { path ->
            val current = currentFragment()
            if (path != null && path.isNotBlank()) {

                when (current) {

                    is DialogOverviewFragment -> {

                        // The overview resolves the path to its model first.
                        val model =
                            current.viewModel
                                .findModel(path)

                        toSubPageFragmentNavigator
                            .navigate(
                                model,
                                path
                            )

                    }

                    is DialogInputFragment ->
                        toSubPageFragmentNavigator.navigate(null, path)

                    is DialogPageFragment -> {

                        val event = DialogPageEvent.Navigation.ToPage(
                            DialogPageEvent.PageRequest(
                                path = path
                            )
                        )

                        current.viewModel
                            .onEvent(event)

                    }

                    is DialogSubPageFragment -> {
                        current.viewModel.openBookmark(path)
                        current.onBookmarkOpened()
                    }
                }

            } else {
                navigateToPath(path, currentPath)
            }
        }
        fragment.show(supportFragmentManager, fragment.tag)

    }

    /**
     * Opens path, or currentPath when path is null, with the method of the current screen's type;
     * nothing happens when both are null or the screen is none of these. Example: a null selection
     * after leaving form X reopens X on the new screen.
     */
    private fun navigateToPath(
        path: String?,
        currentPath: String?
    ) {

        val target =
            path ?: currentPath

        if (target != null) {

            // The overview also receives the box id extracted from the path.
            when (val fragment =
                currentFragment()) {

                is DialogOverviewFragment ->
                    fragment.viewModel
                        .openPath(
                            target,
                            target.extractBoxId(),
                            ""
                        )

                is DialogInputFragment ->
                    fragment.dialogViewModel
                        .loadDialog(
                            target,
                            false,
                            null,
                            true,
                            false
                        )

                is EuroTableFragment ->
                    fragment.viewModel
                        .openPath(target)

                is RegularTableRowFragment ->
                    fragment.viewModel
                        .openPath(target)

                is DialogPageFragment ->
                    fragment.viewModel
                        .openPage(
                            DialogPageEvent.PageRequest(
                                comingFrom = ComingFrom.NONE,
                                path = target
                            )
                        )

                is DialogSubPageFragment ->
                    fragment.viewModel
                        .openBookmark(
                            target
                        )

                is SideBarBoxFragment ->
                    fragment.viewModel
                        .navigateToDialog(target, "")

            }

        }

    }

    /**
     * The only button dismisses, clears the dialog stack and navigates to the login.
     */
    private fun showAccessDeniedPopup() {

        val fragmentManager = supportFragmentManager

        val data =
            PopupDataBuilder()
                .title(
                    BaseR.string
                        .access_denied_title
                )
                .message(
                    BaseR.string
                        .access_denied_message
                )
                .positiveButton(
                    PopupR.string
                        .btn_to_login
                )
                .build()

        val fragment =
            PopupDialogFragment
                .newInstance(data)

        fragment.setViewBinder { dialog, _, _ ->

            dialog?.dismiss()

            // The shared dialog stack is cleared before the login navigation.
            DialogFragmentStack.clear()

            onNavigationRequested(
                NavigationEvent.Target(NavigationTarget.LOGIN)
            )

        }

        fragment.showDialog(
            fragmentManager
        )

    }

    private fun showIdentityFailedPopup() {

        val data =
            PopupDataBuilder()
                .title(
                    IdentR.string
                        .identity_failed_title
                )
                .message(
                    getString(
                        IdentR.string
                            .identity_failed_message
                    )
                )
                .positiveButton(
                    R.string.ok
                )
                .negativeButton(
                    IdentR.string
                        .identity_failed_contact
                )
                .build()

        val fragment =
            PopupDialogFragment
                .newInstance(data)

        fragment.setViewBinder { dialog, _, _ ->
            dialog?.dismiss()
        }

        // The contact button swaps this popup for the support contact prompt.
        fragment.setNegativeAction {
            fragment.dismiss()
            showSupportContactPopup()
        }

        fragment.showDialog(
            supportFragmentManager
        )

    }

    internal fun showNpsSurvey() {

        val fragment =
            ServiceContentFragment
                .newInstance(ServiceContentType.NPS)

        fragment.showDialog(
            supportFragmentManager
        )

    }

    override fun showSupportContactPopup() {

        // A keyboard-aware current screen must host the prompt; elsewhere nothing shows.
        // Confirming opens a mail to the support address with subject and body from resources.
        val fragment =
            currentFragment()
                as? BaseFragmentWithKeyboard

        fragment?.let {

            it.showConfirmPopup(
                titleRes =
                    FeedbackR.string
                        .contact_support_title,
                message = getString(
                    FeedbackR.string
                        .contact_support_message
                ),
                positiveButtonRes =
                    FeedbackR.string
                        .contact_support_write_mail,
                negativeButtonRes =
                    FeedbackR.string
                        .contact_support_cancel,
                onPositive = {

                    sendEmail(
                        arrayOf(
                            getString(
                                FeedbackR.string
                                    .support_email_address
                            )
                        ),
                        getString(
                            FeedbackR.string
                                .support_email_subject
                        ),
                        getString(
                            FeedbackR.string
                                .support_email_body
                        )
                    )

                }
            )

        }

    }

    fun setNavigationHintVisible(show: Boolean) {
        binding.globalNavigationView.setHintVisible(show)
    }

    fun setNavigationBannerVisible(show: Boolean) {
        binding.globalNavigationView.setBannerVisible(show)
    }

    override fun showFeedbackPopup(feedbackType: FeedbackResult) {
        val fragmentManager = supportFragmentManager

        val data =
            PopupDataBuilder()
                .title(
                    FeedbackR.string
                        .feedback_title
                )
                .negativeButton(
                    FeedbackR.string
                        .feedback_negative
                )
                .positiveButton(
                    FeedbackR.string
                        .feedback_positive
                )
                .build()

        val popup =
            FeedbackPopup
                .newInstance(
                    data,
                    DesignR.drawable.ic_feedback
                )

        // Positive closes the popup and asks the store for a review; negative closes it and opens
        // the NPS survey.
        popup.setViewBinder { _, _, _ ->
            popup.dismiss()
            launchReviewPrompt()
        }

        popup.setNegativeAction {
            popup.dismiss()
            showNpsSurvey()
        }

        // Runs on every dismissal, including those made by the two buttons, so the view model
        // learns of each close.
        popup.setOnDismissListener {

            feedbackViewModel.onFeedbackPopupClosed()

        }

        popup.showDialog(
            fragmentManager
        )

    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // A saved state means a recreated activity: any loading indicator is removed and the
        // session is ended through the logout link.
        if (savedInstanceState != null) {
            hideLoading()
            globalNavigationViewModel.handleLink(GlobalNavigationItem.LOGOUT)
        }
    }

    private fun createScannerIntent(maxFileSize: Long?): Intent {
        // Extras read by ScannerActivity: automatic camera mode, the size cap (which may be null)
        // and the app initializer.
        return Intent(application, ScannerActivity::class.java).apply {
            putExtra("param_camera_mode_auto", true)
            putExtra("param_max_file_size", maxFileSize)
            putExtra("param_app_initializer", AppInitializer.WISO.value)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    companion object {

        private const val REQUEST_IDENTIFICATION_SDK = 1987437

        /**
         * Extra keys in the scanner's result Intent.
         */
        private const val KEY_DOCUMENT_PDF = "document_pdf"

        private const val KEY_DOCUMENT_PDF_INTENT = "document_pdf_intent"

        private const val KEY_DOCUMENT_METADATA = "meta_data"

        private const val KEY_RESULT_EXCEPTION = "result_exception_key"

        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes, the upload cap that is also passed to the scanner.
         */
        private const val MAX_UPLOAD_FILE_SIZE = 10 * 1024 * 1024L

    }

    /**
     * Created lazily on first access like the view models above, so their place after the
     * companion does not matter.
     */
    private val mainViewModel: MainViewModel by viewModels()
    private val scanViewModel: ScanViewModel by viewModels()
    private val avvContractViewModel: AvvContractViewModel by viewModels()
    private val toolbarViewModel: ToolbarViewModel by viewModels()

    private fun observeAVVContractPopup() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                avvContractViewModel.showAvvContractPopup.collect {
                    showAvvContractPopup()
                }
            }
        }
    }

    private fun observePurchaseManager() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchaseManager.state.collect { state ->
                    val loaded = state as? PurchaseManager.State.Loaded
                    if (loaded != null) {
                        // Buy shows only once the state is loaded and nothing is purchased.
                        binding.globalNavigationView.setBuyVisible(!loaded.isPurchased)
                        // A purchase target requested earlier is opened once and then cleared
                        if (purchaseRedirect.isPending()) {
                            openPurchaseTarget()
                            purchaseRedirect.reset()
                        }
                    }
                }
            }
        }
    }

    /** Gives the status bar dark icons (its light appearance) when [applies] holds for the app's resources. */
    private fun setStatusBarAppearance(applies: (Resources) -> Boolean) {
        if (applies(resources)) WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    private fun showAvvContractPopup() {
        AvvContractDialogFragment().show(supportFragmentManager, null)
    }

    private fun applyToolbarMenu(state: ToolbarUiState.Menu, menu: Menu) {
        menu.clear()
        menuInflater.inflate(state.menuRes, menu)
    }

    override fun isPremium(): Boolean = purchaseManager.isPurchased()

    /** Opens the main screen anew: a fresh main activity in place of this one (as the logout opens the login). */
    fun reopen() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** Back to the declaration's main page, the overview: the screens above it close (not on the stack: it opens). */
    fun returnToMain() {
        val navController = supportFragmentManager.findFragmentById(BaseR.id.nav_host_fragment)?.findNavController() ?: return
        // popBackStack returns false when the overview is not on the stack; it is then opened by
        // navigation instead.
        if (!navController.popBackStack(R.id.dialogOverviewFragment, false)) navController.navigate(R.id.actionToDialogOverviewFragment)
    }
}
