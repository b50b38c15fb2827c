/*
 * Hosts the app's navigation graph together with the toolbar and its menu, an end-side drawer
 * holding GlobalNavigationView, and a slide-in bar for saving anonymous work. onCreate injects the
 * view models, sets up the graph and subscribes to LiveData from the navigation, anonymous and
 * identification view models. Their events become navigation, popups and drawer changes. Each
 * screen's view model is recorded on the application through onViewModelInjected, and search, back
 * handling and the buy button dispatch on its type. The identification check runs between onResume
 * and onPause, and its results go to handlePostIdentStateLiveData at the end of the file.
 */
package de.priraria.steuerphone2020.global.view

import android.animation.AnimatorInflater
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ActivityMainBinding
import de.priraria.steuerphone2020.feature.anonymous.AnonymousModule
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment
import de.priraria.steuerphone2020.feature.dialog_subpage.IDialogSubPageViewModel
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.feedback.di.FeedbackModule
import de.priraria.steuerphone2020.feature.feedback.model.FeedbackType
import de.priraria.steuerphone2020.feature.feedback.view.FeedbackPopup
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationFragment
import de.priraria.steuerphone2020.feature.filing.preview.view.FilingPreviewFragment
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.FilingPreviewViewModel
import de.priraria.steuerphone2020.feature.search.view.GlobalSearchFragment
import de.priraria.steuerphone2020.feature.steuerabruf.view.SteuerabrufPopup
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationsOverviewFragment
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationsOverviewFragmentArgs
import de.priraria.steuerphone2020.feature.webview.WebViewFragment
import de.priraria.steuerphone2020.feature.webview.WebViewType
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.di.LongRunningTasksModule
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.extensions.showLeaveAppAnonymousModePopup
import de.priraria.steuerphone2020.global.extensions.showLogoutPopup
import de.priraria.steuerphone2020.global.extensions.showUserDoesntLikeAppPopup
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.extensions.getParentPath
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.navigation.IGlobalNavigationViewModel
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule
import de.priraria.steuerphone2020.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.viewmodel.ILongRunningTaskIdentificationViewModel
import javax.inject.Inject
import timber.log.Timber
import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationSucceededPopupFragment
import de.priraria.steuerphone2020.feature.tracking.Tracking

class MainActivity : BaseActivity() {
    @Inject
    lateinit var globalNavigationViewModel: IGlobalNavigationViewModel

    @Inject
    lateinit var anonymousViewModel: IAnonymousViewModel

    @Inject
    lateinit var dialogOverViewCacheRepository: DialogOverViewCacheRepository

    @Inject
    lateinit var longRunningTaskIdentificationViewModel: ILongRunningTaskIdentificationViewModel

    @Inject
    lateinit var feedbackViewModel: IFeedbackViewModel

    /**
     * Set in onCreate; every method that touches views goes through it and needs onCreate to have
     * run.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Kept from onCreateOptionsMenu and null until then, so enableSlidingMenu and enableSearchMenu
     * change no menu items before the menu exists.
     */
    private var menu: Menu? = null
    var playedVastAdAnimation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come first: the next call can already use globalNavigationViewModel,
        // and reading a lateinit field before assignment throws.
        injectDependencies()
        goToLoginIfAppWasRestored(savedInstanceState)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Needs setContentView to have run so navHostFragment can be found; otherwise no graph is
        // set.
        setupNavigation()
        binding.drawerLayout.apply {
            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                override fun onDrawerOpened(drawerView: View) {
                    // Hide keyboard when the DrawerLayout opens
                    hideKeyboard(this@MainActivity, null, activity = this@MainActivity)
                }

                override fun onDrawerClosed(drawerView: View) {}
                override fun onDrawerStateChanged(newState: Int) {}
            })
        }
        // The toolbar becomes the action bar here, so the supportActionBar calls that follow must
        // come after it.
        setSupportActionBar(binding.toolbarMain)
        supportActionBar?.setHomeActionContentDescription(R.string.automation_btnBack)
        removeToolbarTitle()
        initAnonymousBar()
        initGlobalNavigation()
        observeLongRunningIdentificationCheck()
    }

    /**
     * When identification is on screen, the intent's data URI goes to that fragment and the stored
     * intent stays as it was. Otherwise the new intent replaces the stored one and the graph is
     * set again, which restarts navigation.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val currentFragment: Fragment? = getCurrentFragment()
        if (currentFragment is IdentificationFragment) {
            intent?.data?.let { currentFragment.showYesIdentResult(it) }
        } else {
            setIntent(intent)
            setupNavigation()
        }
    }

    /**
     * The identification check runs only while the activity is in the foreground; onPause stops it
     * again.
     */
    override fun onResume() {
        super.onResume()
        longRunningTaskIdentificationViewModel.longRunningCheckIfUserIsIdentified()
    }

    override fun onPause() {
        super.onPause()
        longRunningTaskIdentificationViewModel.stopLongRunningTask()
    }

    override fun onDestroy() {
        dialogOverViewCacheRepository.resetAll()
        super.onDestroy()
    }

    /**
     * Search items are inflated before the general action items into the same menu. Content
     * descriptions are set only on API 26 and up, where MenuItem.setContentDescription exists. The
     * current fragment gets the menu to adjust if it implements OnToolbarMenuReadyListener, and
     * returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        val menuInflater: MenuInflater = menuInflater
        menuInflater.inflate(R.menu.toolbar_action_menu_search, menu)
        menuInflater.inflate(R.menu.toolbar_action_menu, menu)
        if (menu != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menu.findItem(R.id.homeButton).apply {
                    contentDescription = getString(R.string.automation_btnMenu)
                }
                menu.findItem(R.id.searchButton).apply {
                    contentDescription = getString(R.string.automation_btnSearch)
                }
            }
            val currentFragment = getCurrentFragment()
            (currentFragment as? OnToolbarMenuReadyListener)?.onToolbarMenuReady(menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // homeButton toggles the end drawer, android.R.id.home (the up arrow) acts as back,
            // and each handled item returns true.
            R.id.homeButton -> onHomeButtonClicked()
            R.id.searchButton -> showSearchFragmentWithConditions()
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showSearchFragmentWithConditions() {
        // What happens depends on the type of view model the current screen registered through
        // onViewModelInjected.
        val currentViewModel: IDialogInputViewModel? = (baseApplication?.currentViewModel as? IDialogInputViewModel)
        if (currentViewModel != null) {
            // Check the current dialog before showing the search
            val currentPath = currentViewModel.currentDialogPath
            // The search opens only if the view model invokes this listener; checkDialog with
            // ComingFrom.GLOBAL_SEARCH is called right after it is registered.
            currentViewModel.setOnGlobalSearchListener {
                showSearchFragment(currentPath)
            }
            currentViewModel.checkDialog(
                "AA",
                buttonId = BtnId.ID_BTNOK,
                comingFromBackPressed = false,
                comingFrom = ComingFrom.GLOBAL_SEARCH
            )
        } else {
            // Without a dialog input screen the search opens at once, with no fallback path.
            showSearchFragment()
        }
    }

    @VisibleForTesting
    internal fun showSearchFragment(currentPath: String? = null) {
        val searchFragment = GlobalSearchFragment.newInstance()
        // On close, the path chosen in search wins; otherwise the path captured before opening is
        // used, and if both are null nothing loads.
        searchFragment.setCloseListener { path ->
            val pathToLoad = path ?: currentPath
            if (pathToLoad != null) {
                // Each dialog view model type opens the path its own way. The overview derives the
                // parent with getParentPath, input reloads without restoring scroll, and the sub
                // page passes an empty parent. Any other current view model ignores the result.
                when (val viewModel = baseApplication?.currentViewModel) {
                    is IDialogOverviewViewModel -> {
                        viewModel.openDialog(
                            targetDialogPath = pathToLoad,
                            parentDialogPath = pathToLoad.getParentPath(),
                            dialogTitle = ""
                        )
                    }
                    is IDialogInputViewModel -> {
                        viewModel.loadDialog(
                            targetDialogPath = pathToLoad,
                            restoreScrollState = false,
                        )
                    }
                    is IDialogSubPageViewModel -> {
                        viewModel.openDialog(
                            targetDialogPath = pathToLoad,
                            parentDialogPath = "",
                            dialogTitle = ""
                        )
                    }
                }
            }
        }
        searchFragment.show(supportFragmentManager, searchFragment.tag)
    }

    override val viewToShowWhenKeyboardVisible: View?
        get() {
        // Delegates to the current fragment when it is a BaseFragment; any other fragment yields
        // null.
        return (getCurrentFragment() as? BaseFragment)?.getViewToShowWhenKeyboardVisible()
    }

    override fun onViewModelInjected(viewModel: IBaseViewModel) {
        super.onViewModelInjected(viewModel)
        // Stores the latest injected view model on the application; search, back handling, the buy
        // button and the filing preview read it back by type.
        baseApplication?.apply {
            currentViewModel = viewModel
        }
    }

    /**
     * Checks run in order and the first match wins. An open drawer closes; an anonymous user on
     * the dialog overview is asked to leave anonymous mode; the tax declarations list asks to log
     * out. The filing preview goes to its plausibility step through its view model, and nothing
     * happens if the current view model is of another type. Only other screens get the default
     * back handling.
     */
    override fun onBackPressed() {
        binding.drawerLayout.apply {
            if (isDrawerOpen(GravityCompat.END)) {
                closeDrawer(GravityCompat.END)
            } else if (isAnonymous() && getCurrentFragment() is DialogOverviewFragment) {
                showLeaveAppAnonymousModePopup {
                    anonymousViewModel.onLoginAndSaveTaxDeclarationClicked()
                }
            } else if (getCurrentFragment() is TaxDeclarationsOverviewFragment) {
                showLogoutPopup {
                    globalNavigationViewModel.onLogoutConfirmed()
                }
            } else if (getCurrentFragment() is FilingPreviewFragment) {
                val currentViewModel: FilingPreviewViewModel? = (baseApplication?.currentViewModel as? FilingPreviewViewModel)
                currentViewModel?.navigateToFilingPlausiFragment()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * HeightProvider anchors its measuring popup on this view.
     */
    override val activityRootView: View
        get() {
        return binding.rootViewMain
    }

    @VisibleForTesting
    internal fun closeDrawer() {
        // Closes the end drawer only if it is open; the navigation observers call this after each
        // navigation.
        binding.drawerLayout.apply {
            if (isDrawerOpen(GravityCompat.END)) {
                closeDrawer(GravityCompat.END)
            }
        }
    }

    private fun goToLoginIfAppWasRestored(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) { // app was restored, such as after screen rotation
            // Any recreation with saved state hides the progress indicator and goes through the
            // LOGOUT navigation link instead of resuming the previous screen.
            hideProgress()
            globalNavigationViewModel.onNavigationLinkClicked(IGlobalNavigationViewModel.NavigationLink.LOGOUT)
        }
    }

    fun logoutUser() {
        // Same LOGOUT link as the restore path, for callers outside this class.
        globalNavigationViewModel.onNavigationLinkClicked(IGlobalNavigationViewModel.NavigationLink.LOGOUT)
    }

    fun getToolbar(): Toolbar {
        return binding.toolbarMain
    }

    fun getBelowToolbarViewContainer(): FrameLayout {
        return binding.belowToolbarViewContainer
    }

    fun setToolbarLogoSize(size: ToolbarLogoSize) {
        binding.toolbarLogo.layoutParams.apply {
            width = when (size) {
                ToolbarLogoSize.NORMAL -> resources.getDimensionPixelSize(R.dimen.toolbar_logo_width)
                ToolbarLogoSize.LARGE -> resources.getDimensionPixelSize(R.dimen.toolbar_logo_width_large)
            }
            // Assigning the params back makes the view lay out again; changing width on the
            // existing object alone would not.
            binding.toolbarLogo.layoutParams = this
        }
    }

    fun showToolbarElevation() {
        // Elevation is driven by a state list animator, so turning it on or off swaps animators
        // instead of setting a value.
        binding.appbar.stateListAnimator =
            AnimatorInflater.loadStateListAnimator(applicationContext, R.animator.appbar_elevation)
    }

    fun hideToolbarElevation() {
        binding.appbar.stateListAnimator =
            AnimatorInflater.loadStateListAnimator(applicationContext, R.animator.appbar_no_elevation)
    }

    fun showToolbar(show: Boolean) {
        if (show) {
            getToolbar().setToVisible()
        } else {
            getToolbar().setToGone()
        }
    }

    fun setToolbarLogo(@DrawableRes resource: Int) {
        binding.toolbarLogo.setImageResource(resource)
    }

    fun setToolbarTitleTextStyle(style: Int) {
        binding.toolbarMain.setTitleTextAppearance(this, style)
    }

    fun showToolbarLogo() {
        binding.toolbarLogo.setToVisible()
    }

    fun hideToolbarLogo() {
        binding.toolbarLogo.setToGone()
    }

    fun getBottomNavContainer(): FrameLayout {
        return binding.bottomNavigationViewContainer
    }

    fun showBottomNav(show: Boolean) {
        if (show) {
            binding.bottomNavigationViewContainer.setToVisible()
        } else {
            binding.bottomNavigationViewContainer.setToGone()
            // Hiding also removes every child, so a caller that shows the bottom bar again has to
            // add its content to getBottomNavContainer anew.
            binding.bottomNavigationViewContainer.removeAllViews()
        }
    }

    fun enableSlidingMenu(enable: Boolean) {
        // Hides the burger item and locks the drawer closed together, so the drawer cannot be
        // swiped open while the item is hidden.
        menu?.findItem(R.id.homeButton)?.isVisible = enable

        if (enable) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    fun setDrawerLockModeToUnlocked() {
        // Unlocks the drawer without touching the menu item's visibility, unlike
        // enableSlidingMenu(true).
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun enableSearchMenu(enable: Boolean) {
        menu?.findItem(R.id.searchButton)?.isVisible = enable
    }

    fun showBuyButtonInBurgerMenu(show: Boolean) {
        binding.globalNavigationView.showBuyButton(show)
    }

    private fun injectDependencies() {
        (application as BaseApplication).appComponent.getMainActivityComponent(
            globalNavigationModule = GlobalNavigationModule(application as BaseApplication),
            anonymousModule = AnonymousModule(isAnonymous(), getContentFromIntent()),
            longRunningTasksModule = LongRunningTasksModule(),
            feedbackModule = FeedbackModule()
        ).inject(this)
    }

    private fun observeLongRunningIdentificationCheck() {
        // Each status emitted while the activity is at least started goes to
        // handlePostIdentStateLiveData.
        longRunningTaskIdentificationViewModel.getPostIdentStateLiveData().observe(
            this,
            { identityStatus ->
                handlePostIdentStateLiveData(identityStatus)
            }
        )
    }

    private fun setupNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment)
        // If no nav host is found, no graph is set. setGraph replaces any current graph and its
        // back stack, and the start destination receives
        // TaxDeclarationsOverviewFragmentArgs(true).
        navHostFragment?.findNavController()?.apply {
            val args = TaxDeclarationsOverviewFragmentArgs(true).toBundle()
            setGraph(
                R.navigation.nav_graph,
                args
            )
        }
    }

    private fun initGlobalNavigation() {
        binding.globalNavigationView.fragmentManager = supportFragmentManager
        binding.globalNavigationView.setViewModels(globalNavigationViewModel, anonymousViewModel)
        globalNavigationViewModel.getNavigationModelLiveData().observe(
            this,
            { navigationModel ->
                navigationModel?.let {
                    // Navigates with the model's bundle when it has one, otherwise with the action
                    // id alone, then closes the drawer.
                    when {
                        navigationModel.bundle != null -> {
                            findNavController(R.id.navHostFragment).navigate(
                                navigationModel.actionId,
                                navigationModel.bundle
                            )
                        }
                        else -> {
                            findNavController(R.id.navHostFragment).navigate(
                                navigationModel.actionId
                            )
                        }
                    }
                    closeDrawer()
                }
            }
        )
        // Typed navigation arguments go straight to the nav controller, and the drawer closes
        // afterwards as well.
        globalNavigationViewModel.safeArgsNavigationLiveData.observe(
            this,
            { navRouteArgs ->
                findNavController(R.id.navHostFragment).navigate(navRouteArgs)
                closeDrawer()
            }
        )

        globalNavigationViewModel.getNavigationModelLogoutLiveData().observe(
            this,
            {
                // The logout happens only after the user confirms in the popup, the same path back
                // handling uses on the tax declarations list.
                showLogoutPopup {
                    globalNavigationViewModel.onLogoutConfirmed()
                }
            }
        )
        globalNavigationViewModel.getTaxValueLiVeData().observe(
            this,
            { taxValue ->
                binding.globalNavigationView.showTaxValue(taxValue)
            }
        )
        globalNavigationViewModel.getBiometricStateLiveData().observe(
            this,
            { state ->
                binding.globalNavigationView.setBiometricState(state)
            }
        )
        globalNavigationViewModel.getNavigationAbrufLiveData().observe(
            this,
            {
                // The tag javaClass is the one dismissSteuerAbrufPopup looks up, so both must stay
                // the same. On close, the dialog overview reloads if it is the current screen;
                // other screens are left alone.
                val steuerabrufPopup = SteuerabrufPopup.newInstance()
                steuerabrufPopup.setCloseListener { reloadSelf, goBackWhenAlreadyOnTop ->
                    (getCurrentFragment() as? DialogOverviewFragment)?.apply {
                        this.viewModel?.reloadFragment(reloadSelf, goBackWhenAlreadyOnTop)
                    }
                }
                steuerabrufPopup.show(supportFragmentManager, "javaClass")
                closeDrawer()
            }
        )
        globalNavigationViewModel.getBuyButtonLifeData().observe(
            this,
            {
                // The drawer closes first, and the click reaches the current view model only if it
                // is a dialog overview view model.
                closeDrawer()
                val currentViewModel: IDialogOverviewViewModel? = (baseApplication?.currentViewModel as? IDialogOverviewViewModel)
                currentViewModel?.onBuyButtonClicked()
            }
        )
        globalNavigationViewModel.getSteuerBoxBankingEnabledLiveData().observe(
            this,
            { canAccessBoxBanking ->
                binding.globalNavigationView.showSteuerBoxBanking(canAccessBoxBanking)
            }
        )
        globalNavigationViewModel.getSteuerBoxBankingLiveData().observe(
            this,
            {
                // Shown over the current fragment; with no current fragment nothing appears.
                getCurrentFragment()?.showInfoPopup(
                    resIdTitle = R.string.steuerBoxBankingPopupTitle,
                    resIdContent = R.string.steuerBoxBankingPopupContent,
                )
            }
        )
    }

    fun dismissSteuerAbrufPopup() {
        (supportFragmentManager.findFragmentByTag("javaClass") as? DialogFragment)?.dismiss()
    }

    fun setGlobalNavigationViewMode(menuMode: GlobalNavigationView.MenuMode) {
        binding.globalNavigationView.setMode(menuMode)
    }

    /**
     * For PLAY_STORE, yes opens the in-app review and no shows the dislike popup; for any other
     * type, both buttons open the NPS page. Either button dismisses the popup first, and ignoring
     * it is reported to feedbackViewModel.
     */
    fun showFeedbackDialog(feedbackType: FeedbackType) {
        val feedbackPopupDialog = PopupDialogBuilder()
            .setTitle(R.string.feedback_title)
            .setNegativeButtonText(R.string.feedback_btn_no)
            .setNeutralButtonText(R.string.yes)
            .create()
        val feedbackPopup = FeedbackPopup.newInstance(data = feedbackPopupDialog)
        feedbackPopup.setNeutralButtonListener { _, _, _ ->
            feedbackPopup.dismiss()
            when (feedbackType) {
                FeedbackType.PLAY_STORE -> openInAppReview()
                else -> openNPSFeedbackPage()
            }
        }
        feedbackPopup.setNegativeButtonListener {
            feedbackPopup.dismiss()
            when (feedbackType) {
                FeedbackType.PLAY_STORE -> showUserDoesntLikeAppPopup()
                else -> openNPSFeedbackPage()
            }
        }
        feedbackPopup.setIgnoreListener { feedbackViewModel.onAppFeedbackPopupIgnored() }
        feedbackPopup.show(supportFragmentManager, feedbackPopup.tag)
    }

    @VisibleForTesting
    internal fun openNPSFeedbackPage() {
        val webViewFragment = WebViewFragment.newInstance(WebViewType.NPS)
        // The class name serves as the fragment tag.
        webViewFragment.show(supportFragmentManager, WebViewFragment::class.java.name)
    }

    /**
     * This opens the Google Play In-App Review API.
     * It may not show a dialog if the user has opened the review prompt recently
     */
    @VisibleForTesting
    internal fun openInAppReview() {
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // The review flow is launched only when the request succeeds; a failed request ends here
        // with no message.
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo: ReviewInfo = request.result
                val flow: Task<Void> = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Timber.i("ReviewFlow completed")
                }
            }
        }
    }

    private fun initAnonymousBar() {
        // Saving also hides the bar, while cancel only hides it; both listeners are debounced.
        binding.anonymousBarButton.setDebounceOnClickListener {
            saveAnonymousTaxDeclaration()
            anonymousViewModel.hideAnonymousBar()
        }

        binding.anonymousBarCancel.setDebounceOnClickListener {
            anonymousViewModel.hideAnonymousBar()
        }

        val showBarLiveData = anonymousViewModel.showBarLiveData
        // The bar slides in or out whenever the view model emits.
        showBarLiveData.observe(
            this,
            { showBar ->
                toggleAnonymousSaveBar(binding.anonymousBarPlaceholder, showBar)
            }
        )

        // These events act through the current fragment and are dropped if it is not a
        // BaseFragment.
        anonymousViewModel.showAnonymousPopupDialogLiveData.observe(
            this,
            {
                (getCurrentFragment() as? BaseFragment)?.showAnonymousSavingPopup(
                    clickListener = { saveAnonymousTaxDeclaration() }
                )
            }
        )
        anonymousViewModel.activityNavigationLifeData.observe(
            this,
            { buhlLink ->
                (getCurrentFragment() as? BaseFragment)?.onNavigation(this, buhlLink)
            }
        )
        anonymousViewModel.navigationSafeArgsLifeData.observe(
            this,
            { navDirections ->
                (getCurrentFragment() as? BaseFragment)?.onSafeArgsNavigation(navDirections)
            }
        )
    }

    @VisibleForTesting
    internal fun saveAnonymousTaxDeclaration() {
        anonymousViewModel.onLoginAndSaveTaxDeclarationClicked()
    }

    private fun toggleAnonymousSaveBar(barViewPlaceholder: View, show: Boolean) {
        // Both branches animate with a 400 ms slide from the top, limited to the bar. Showing
        // makes the bar visible at once; hiding sets it gone only after the 400 ms delay.
        val transition = Slide(Gravity.TOP)
        transition.duration = 400L
        if (show) {
            transition.addTarget(barViewPlaceholder)
            TransitionManager.beginDelayedTransition(binding.rootViewMain, transition)
            barViewPlaceholder.setToVisible()
        } else {
            transition.addTarget(barViewPlaceholder)
            TransitionManager.beginDelayedTransition(binding.rootViewMain, transition)
            barViewPlaceholder.postDelayed(
                {
                    barViewPlaceholder.setToGone()
                },
                transition.duration
            )
        }
    }

    private fun onHomeButtonClicked() {
        val drawerLayout = binding.drawerLayout
        // Toggles the end drawer; before opening, the scrim color is set and the navigation view
        // is told that it becomes visible.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END)
        } else {
            drawerLayout.let {
                it.setScrimColor(ContextCompat.getColor(it.context, R.color.drawer_dimming))
                it.openDrawer(GravityCompat.END)
                binding.globalNavigationView.onVisible()
            }
        }
    }

    private fun removeToolbarTitle() {
        // Runs after setSupportActionBar; before that, supportActionBar is null and nothing would
        // change.
        supportActionBar?.title = null
    }
}

/**
 * COMPLETED is handed to the identification screen when that screen is current. Elsewhere, while
 * the shown flag is unset: tracking is sent if not yet tracked, the pending post-ident is cleared,
 * the flag is set and the check is stopped, then the success popup appears. FAILED and FRAUD clear
 * the pending post-ident, stop the check and show an error, but only while no success popup has
 * been shown.
 */
fun MainActivity.handlePostIdentStateLiveData(identityStatus: IdentityStatus) {
    when (identityStatus) {
        IdentityStatus.COMPLETED -> {
            // In case current screen is identification screen, then handle post-ident process in identification screen
            val currentFragment = getCurrentFragment()
            if (currentFragment is IdentificationFragment) {
                currentFragment.handlePostIdentCompletedState()
            } else if (!longRunningTaskIdentificationViewModel.postIdentificationSuccessPopupShown()) {
                if (!longRunningTaskIdentificationViewModel.postIdentificationTracked()) {
                    Tracking.track(Tracking.Type.IDENTIFIED_POSTIDENT)
                    longRunningTaskIdentificationViewModel.setPostIdentificationTracked(true)
                }
                longRunningTaskIdentificationViewModel.savePendingPostIdent(null)
                // Setting the flag before showing the popup keeps later COMPLETED, FAILED or FRAUD
                // emissions from showing another popup while the flag stays set.
                longRunningTaskIdentificationViewModel.setPostIdentificationSuccessPopupShown(true)
                longRunningTaskIdentificationViewModel.stopLongRunningTask()

                val dialogContent: PopupDialog = PopupDialogBuilder()
                        .setTitle(R.string.user_successfully_identified_title)
                        .setContentText(getString(R.string.user_successfully_identified_text))
                        .setNeutralButtonText(R.string.ok)
                        .create()

                val fragment: IdentificationSucceededPopupFragment = IdentificationSucceededPopupFragment.newInstance(dialogContent)
                // OK only dismisses the popup; nothing else follows.
                fragment.setNeutralButtonListener { dialogFragment, _, _ ->
                    dialogFragment?.dismiss()
                }
                fragment.show(supportFragmentManager, fragment.tag)
            }
        }
        IdentityStatus.FAILED -> {
            if (!longRunningTaskIdentificationViewModel.postIdentificationSuccessPopupShown()) {
                longRunningTaskIdentificationViewModel.savePendingPostIdent(null)
                longRunningTaskIdentificationViewModel.stopLongRunningTask()
                showInfoPopup(R.string.identification_error, R.string.identification_state_failed)
            }
        }
        IdentityStatus.FRAUD -> {
            if (!longRunningTaskIdentificationViewModel.postIdentificationSuccessPopupShown()) {
                longRunningTaskIdentificationViewModel.savePendingPostIdent(null)
                longRunningTaskIdentificationViewModel.stopLongRunningTask()
                showInfoPopup(R.string.identification_error, R.string.identification_state_fraud)
            }
        }
        else -> {
            // do nothing in any other status
        }
    }
}

fun MainActivity.startSteuerAbruf() {
    // Triggers the ABRUF navigation link on the global navigation view model, for callers outside
    // the class.
    globalNavigationViewModel.onNavigationLinkClicked(IGlobalNavigationViewModel.NavigationLink.ABRUF)
}
