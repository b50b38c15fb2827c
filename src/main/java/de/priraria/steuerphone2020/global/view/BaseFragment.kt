/*
 * Provides shared behaviour for the app's fragments. In onCreate it takes a view model from the
 * subclass, hands it to the hosting BaseActivity, and observes its navigation, loading,
 * explanation and dimming LiveData, turning each emission into activity calls or activity starts.
 * On every resume it pushes the fragment's toolbar choices (up button, logo, colors, status bar,
 * bottom nav) to the host: a MainActivity gets the full setup, and any other BaseActivity gets
 * only the status bar. Errors arrive as BuhlException through onException and fan out, by type and
 * HTTP code, into overridable handlers that show popups, hide progress and may navigate to login
 * or to the tax declarations. Check dialogs, bottom sheets, help, delete and refund handling are
 * built from view model data and send user choices back to that view model, so members that read
 * the lateinit baseViewModel must run after onCreate.
 */
package de.priraria.steuerphone2020.global.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.anonymous.AnonymousSavingDialogFragment
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.view.BottomSheetMoreAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputCheckPopupFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.ListItemMore
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogAnswer
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideos
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.DialogDeletePopupFragment
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.help.view.HelpFragment
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel
import de.priraria.steuerphone2020.feature.refund.view.RefundView
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeActivity
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.containsPunishableByLoginError
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.openAppInPlayStore
import de.priraria.steuerphone2020.global.extensions.openPdfWithOtherActivity
import de.priraria.steuerphone2020.global.extensions.openPlayStore
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setIconColor
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.showAnonymousSessionExpiredPopup
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.model.NavigationDirection
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone2020.global.network.ApiVersionDifferenceException
import de.priraria.steuerphone2020.global.network.ApiVersionIncompatibleException
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction
import de.priraria.steuerphone2020.global.network.model.PopupInfoMessageType
import timber.log.Timber

/**
 * Subclasses must supply injectDependencies and getBaseViewModel. Every other open member is a
 * hook with a default that applies unless overridden: no up button, no bottom nav, a dark toolbar
 * and no keyboard reaction.
 */
abstract class BaseFragment : Fragment(),
    OnToolbarMenuReadyListener,
    KeyboardHeightObserver {

    // abstract
    abstract fun injectDependencies()

    // abstract
    abstract fun getBaseViewModel() : IBaseViewModel

    /**
     * Assigned once in onCreate. Being lateinit, any earlier read throws
     * UninitializedPropertyAccessException; that covers the bottom sheet items and the login or
     * tax declaration navigation in the error handlers.
     */
    private lateinit var baseViewModel : IBaseViewModel

    // open
    open fun observeLoading(baseViewModel: IBaseViewModel) {
        // Uses the fragment itself as lifecycle owner because this runs from onCreate, before any
        // view lifecycle exists. A null value is ignored; true shows the activity's progress and
        // false hides it.
        baseViewModel.loadingLiveData.observe(this, Observer {
            if (it!= null) {
                if (it)
                    showProgress()
                else
                    hideProgress()
            }
        })
    }

    // open
    open fun observeLoadingWithExplanation(baseViewModel: IBaseViewModel) {
        // A non-empty list is passed to showProgress as explanation entries, while null or an
        // empty list hides progress. This observer and observeLoading drive the same activity
        // progress, so the latest emission from either one decides what is shown.
        baseViewModel.loadingWithWExplanationLiveData.observe(this, Observer {
            if (it!= null && !it.isEmpty()) {
                showProgress(it)
            }
            else {
                hideProgress()
            }
        })
    }

    // open
    open fun observeDimming(baseViewModel: IBaseViewModel) {
        // Null is ignored; true dims the activity background and false undims it. While the
        // background is dimmed, the back callback from addOnBackPressedCallbacks does not navigate
        // back.
        baseViewModel.dimmingLiveData.observe(this, Observer {
            if (it!= null) {
                if (it)
                    showDimBackground()
                else
                    hideDimBackground()
            }
        })
    }

    /**
     * Runs posted work on the main thread. It is created at the start of onCreate, so subclasses
     * cannot use it before that point.
     */
    protected lateinit var handler: Handler

    /**
     * Becomes true once an API version popup has been shown; nothing in this class sets it back to
     * false.
     */
    var apiVersionDifferencePopupShown = false

    /**
     * Looked up in the current view on every access, so it is null before the view exists and
     * after the view is destroyed. Subclasses may override it to point at another view.
     */
    open val refundView: RefundView? get() = view?.findViewById(R.id.refundView)

    /**
     * Chooses the toolbar background, title style, status bar color and menu icon color in
     * onResume and onToolbarMenuReady.
     */
    open val toolbarAppearance : ToolbarAppearance
        get() = ToolbarAppearance.DARK

    /**
     * Pushed to MainActivity, together with toolbarLogoSize, on every onResume.
     */
    open val toolbarLogo : Int
        get() = R.drawable.splash_wiso_logo

    open val toolbarLogoSize : ToolbarLogoSize
        get() = ToolbarLogoSize.LARGE

    /**
     * Returns null unless a subclass overrides it.
     */
    open fun getViewToShowWhenKeyboardVisible(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before injectDependencies runs, so the handler already exists during injection.
        handler = Handler(Looper.getMainLooper()) // UI-Thread
        injectDependencies()
        // getBaseViewModel is called only after injectDependencies. Every observer below receives
        // this cached instance.
        baseViewModel = getBaseViewModel()

        // The view model is passed to the host only when the host is a BaseActivity; other hosts
        // are not told about it.
        activity.let {
            if (it is BaseActivity) {
                it.onViewModelInjected(baseViewModel)
            }
        }

        // All observers are registered here, once per fragment instance, against the fragment
        // lifecycle rather than the view lifecycle. They therefore stay active while the view is
        // recreated and are removed only when the fragment is destroyed.
        observeNavigation(baseViewModel)
        observeSafeArgsNavigation(baseViewModel)
        observeLoading(baseViewModel)
        observeLoadingWithExplanation(baseViewModel)
        observeDimming(baseViewModel)
        // Registered last. requireActivity is usable here because onCreate runs after the fragment
        // is attached.
        addOnBackPressedCallbacks()
    }


    /**
     * Must be called while the fragment has a view. The three observers use viewLifecycleOwner,
     * which throws when no view exists, and they are dropped when the view is destroyed, so each
     * new view needs another call.
     */
    fun setUpRefundHandling(viewModel: IRefundViewModel) {

        observePdfDownload(viewModel)
        observeRefundHtml(viewModel)
        observeRefund(viewModel)

        // Clicks are debounced and forwarded to the view model. When refundView is null, no
        // listener is set at all.
        refundView?.setDebounceOnClickListener {
            viewModel.onRefundClick()
        }
    }

    /**
     * For fragments that are not a DialogInputFragment, the safe cast yields null, and null is not
     * in the list, so they always observe. Example: a DialogInputFragment with comingFrom
     * STEUER_ABRUF_EDIT skips the observer, and refundView keeps the visibility its layout gave
     * it.
     */
    private fun observeRefund(viewModel: IRefundViewModel) {
        // do not observe refund info when coming from setup or edit of steuerabruf
        val comingFromInSteuerabrufEditorOrSetup = (this as? DialogInputFragment)?.comingFrom in listOf(
            ComingFrom.STEUER_ABRUF_SETUP, ComingFrom.STEUER_ABRUF_EDIT
        )

        if(!comingFromInSteuerabrufEditorOrSetup) {
            // Each emission makes the view visible before updating it, so a hidden view appears on
            // the first refund value.
            viewModel.refundLiveData.observe(viewLifecycleOwner, Observer {
                refundView?.setToVisible()
                refundView?.updateUI(it)
            })
        }

    }

    private fun observeRefundHtml(viewModel: IRefundViewModel) {
        // Handling of refund HTML is delegated to RefundHtmlObserver, which receives this fragment
        // and the view model.
        viewModel.refundHtmlLiveData.observe(viewLifecycleOwner, RefundHtmlObserver(this, viewModel))
    }

    private fun observePdfDownload(viewModel: IRefundViewModel) {
        // A null value is ignored; a non-null one is passed to openPdfWithOtherActivity.
        viewModel.pdfLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                openPdfWithOtherActivity(it)
            }
        })
    }


    override fun onResume() {
        super.onResume()

        // The options menu is enabled exactly when the up button is shown. onOptionsItemSelected
        // therefore only sees the home item in fragments that override shouldShowToolbarUpButton.
        if (shouldShowToolbarUpButton()) {
            setHasOptionsMenu(true)
            showToolbarUpButton()
        }
        else {
            setHasOptionsMenu(false)
            hideToolbarUpButton()
        }

        // If the fragment does not use the container below the toolbar, the views left there by
        // the previous fragment are removed and the container is hidden. If it does use it, the
        // container is left untouched for the subclass to fill.
        if (!showBelowToolbarViewContainer()) {
            getBelowToolbarViewContainer()?.let { con ->
                con.removeAllViews()
                con.setToGone()
            }
        }

        // For a MainActivity host the full toolbar setup runs and the method then returns. The
        // status-bar-only branch below therefore applies only to other BaseActivity hosts.
        getMainActivity()?.let { mainActivity ->
            mainActivity.showBottomNav(showBottomNav())
            // The drawer is unlocked on every resume, whatever lock mode the activity had before.
            mainActivity.setDrawerLockModeToUnlocked()
            mainActivity.setToolbarLogo(toolbarLogo)
            mainActivity.setToolbarLogoSize(toolbarLogoSize)

            val toolbar = mainActivity.getToolbar()
            // Each appearance sets a toolbar color, a title text style and the same color on the
            // status bar. The boolean passed to setStatusBarAppearance is true for LIGHT and
            // BLUE_LIGHT and false for DARK.
            when(toolbarAppearance) {
                ToolbarAppearance.LIGHT -> {
                    toolbar.setBackgroundColor(ContextCompat.getColor(
                        requireContext(), R.color.sky_silver))
                    mainActivity.setToolbarTitleTextStyle(R.style.ToolbarTextStyleLight)
                    mainActivity.setStatusBarAppearance(R.color.sky_silver, true)
                }
                ToolbarAppearance.BLUE_LIGHT -> {
                    toolbar.setBackgroundColor(ContextCompat.getColor(
                        requireContext(), R.color.platinum_silver))
                    mainActivity.setToolbarTitleTextStyle(R.style.ToolbarTextStyleDark)
                    mainActivity.setStatusBarAppearance(R.color.platinum_silver, true)
                }
                ToolbarAppearance.DARK -> {
                    toolbar.setBackgroundColor(ContextCompat.getColor(
                        requireContext(), R.color.buhl_blue))
                    mainActivity.setToolbarTitleTextStyle(R.style.ToolbarTextStyleDark)
                    mainActivity.setStatusBarAppearance(R.color.buhl_blue, false)
                }
            }

            // Asks the activity to rebuild its options menu now that the toolbar has changed.
            mainActivity.invalidateOptionsMenu()
            return
        }

        // Hosts that are a BaseActivity but not a MainActivity get only the status bar color
        // matching the appearance. Hosts of neither kind get nothing.
        getBaseActivity()?.let { baseActivity ->
            when(toolbarAppearance) {
                ToolbarAppearance.LIGHT -> {
                    baseActivity.setStatusBarAppearance(R.color.sky_silver, true)
                }
                ToolbarAppearance.BLUE_LIGHT -> {
                    baseActivity.setStatusBarAppearance(R.color.platinum_silver, true)
                }
                ToolbarAppearance.DARK -> {
                    baseActivity.setStatusBarAppearance(R.color.buhl_blue, false)
                }
            }
        }
    }

    /**
     * Passed to MainActivity.enableSlidingMenu in onToolbarMenuReady; it is off by default.
     */
    open fun showOptionsMenu() = false

    /**
     * Passed to MainActivity.enableSearchMenu in onToolbarMenuReady; it is on by default.
     */
    open fun showSearchMenu() = true

    override fun onDestroy() {
        super.onDestroy()
        // Jobs are cancelled when the fragment is destroyed, not when its view is, so work keeps
        // running while the view is recreated.
        getBaseViewModel().cancelJobs()
    }

    override fun onToolbarMenuReady(menu: Menu) {

        // The isAdded guard is needed because requireContext throws for a detached fragment. Icons
        // are buhl_blue on the two silver backgrounds and sky_silver on the buhl_blue background,
        // so they always contrast with the toolbar set in onResume.
        if (isAdded) {
            (activity as? MainActivity)?.enableSlidingMenu(showOptionsMenu())
            (activity as? MainActivity)?.enableSearchMenu(showSearchMenu())

            when (toolbarAppearance) {
                ToolbarAppearance.LIGHT,
                ToolbarAppearance.BLUE_LIGHT -> {
                    menu.setIconColor(R.color.buhl_blue, requireContext())
                }
                ToolbarAppearance.DARK -> {
                    menu.setIconColor(R.color.sky_silver, requireContext())
                }
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // android.R.id.home is the up arrow enabled by showToolbarUpButton. The click is
            // consumed here and sent through onToolbarBackButtonClicked, so subclasses can change
            // what the toolbar arrow does without touching the system back callback.
            android.R.id.home -> {
                onToolbarBackButtonClicked()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Returns null when the host is not a BaseActivity; callers such as the API version popup then
     * skip their work.
     */
    protected fun getApplication() : BaseApplication? {
        activity.let {
            if (it is BaseActivity) {
                return it.baseApplication
            }
        }
        return null
    }

    fun isKeyboardVisible() : Boolean {
        // Returns false when there is no BaseActivity host.
        return getBaseActivity()?.keyboardVisible ?: false
    }

    /**
     * Empty default for the keyboard height callback; subclasses override it to react to height
     * changes.
     */
    override fun onKeyboardHeightChanged(height: Int) {

    }

    /**
     * This helper and the next two do nothing unless the host is a MainActivity.
     */
    protected fun showToolbarElevation() {
        getMainActivity()?.showToolbarElevation()
    }

    protected fun hideToolbarElevation() {
        getMainActivity()?.hideToolbarElevation()
    }

    protected fun showToolbar(show: Boolean) {
        getMainActivity()?.showToolbar(show)
    }

    protected fun setGlobalNavigationMode(menuMode: GlobalNavigationView.MenuMode) {
        (activity as? MainActivity)?.setGlobalNavigationViewMode(menuMode)
    }

    /**
     * The default null list shows progress without explanations. Without a BaseActivity host
     * nothing happens.
     */
    open fun showProgress(explanationList: ArrayList<ProgressExplanationModel>? = null) {
        getBaseActivity()?.showProgress(explanationList)
    }

    fun hideProgress() {
        getBaseActivity()?.hideProgress()
    }

    /**
     * Delegates to the view model returned by getBaseViewModel.
     */
    open fun navigateBack() {
        getBaseViewModel().navigateBack()
    }

    /**
     * By default this does what a system back press does through addOnBackPressedCallbacks, but
     * without that callback's dim and progress checks.
     */
    open fun onToolbarBackButtonClicked() {
        navigateBack()
    }

    private fun showDimBackground() {
        getBaseActivity()?.showDimBackground()
    }

    private fun hideDimBackground() {
        getBaseActivity()?.hideDimBackground()
    }

    /**
     * Each click first dismisses the sheet and then acts on the item's position: 0 opens help, 1
     * calls navToOverviewButtonListener, and any other position opens the delete popup. The order
     * of baseViewModel.bottomSheetItems must match these positions, because reordering the list
     * changes what each entry does.
     */
    internal fun showBottomSheetDialog(
        dialogInfo: DialogInfo?,
        video: YoutubeVideos?,
        showCheckBox: Boolean = false,
        deletePopupButtonListener: (Boolean) -> Unit,
        navToOverviewButtonListener: () -> Unit,
        helpButtonHrefListener: (String) -> Unit
    ) {
        // Nothing is shown when the fragment has no activity.
        activity?.let {
            val bottomSheetDialog = BottomSheetDialog(it)
            val recyclerView =
                layoutInflater.inflate(R.layout.list, null) as RecyclerView
            val layoutManager = LinearLayoutManager(it)
            val items: ArrayList<ListItemMore> = baseViewModel.bottomSheetItems
            val adapter = BottomSheetMoreAdapter(items) { position ->
                bottomSheetDialog.dismiss()
                when (position) {
                    0 -> showHelpDialogPopup(dialogInfo, video, helpButtonHrefListener)
                    1 -> navToOverviewButtonListener()
                    else -> showDeleteDialogPopup(showCheckBox, deletePopupButtonListener)
                }
            }

            recyclerView.apply {
                setHasFixedSize(true)
                this.layoutManager = layoutManager
                this.adapter = adapter
            }

            bottomSheetDialog.setContentView(recyclerView)
            bottomSheetDialog.show()
        }
    }

    internal fun showDeleteDialogPopup(
        showCheckBox: Boolean,
        neutralButtonListener: (value: Boolean) -> Unit
    ) {
        // Delete is the neutral button and cancel is the negative button; only the neutral button
        // gets a listener here.
        val deletePopupDialogModel = PopupDialogBuilder()
            .setTitle(R.string.dialog_delete_title)
            .setContentText(getString(R.string.dialog_delete_content))
            .setNegativeButtonText(R.string.dialog_delete_button_cancel)
            .setNeutralButtonText(R.string.dialog_delete_button_delete)
            .create()

        val deletePopupDialogFragment =
            DialogDeletePopupFragment.newInstance(deletePopupDialogModel, showCheckBox)

        // The third listener argument is cast to Boolean, and a value of any other type would
        // throw ClassCastException. The dialog is dismissed before neutralButtonListener runs.
        deletePopupDialogFragment.setNeutralButtonListener { dialogFragment, _, value ->

            val checked = value as Boolean
            dialogFragment?.dismiss()

            neutralButtonListener(checked)
        }
        // A newly created fragment has no tag yet, so the tag argument passed here is null.
        deletePopupDialogFragment.show(parentFragmentManager, deletePopupDialogFragment.tag)
    }

    internal fun showHelpDialogPopup(
        dialogInfo: DialogInfo?,
        video: YoutubeVideos?,
        helpButtonHrefListener: (String) -> Unit
    ) {
        // Nothing happens without dialogInfo or when the fragment is detached; the isAdded check
        // keeps parentFragmentManager from being used on a detached fragment.
        if (dialogInfo != null && isAdded) {
            val helpPopupDialogFragment =
                HelpFragment.newInstance(dialogInfo, video, null)

            helpPopupDialogFragment.setHrefClickListener(helpButtonHrefListener)
            helpPopupDialogFragment.show(parentFragmentManager, helpPopupDialogFragment.tag)
        }
    }

    private fun observeNavigation(baseViewModel: IBaseViewModel) {
        // Null values are skipped. Each non-null BuhlNavigation goes to the open onNavigation, so
        // subclasses can intercept it.
        baseViewModel.navigationLiveData.observe(this, Observer {
            it?.let { navigation ->
                onNavigation(navigation)
            }
        })
    }

    private fun observeSafeArgsNavigation(baseViewModel: IBaseViewModel) {
        // Null values are skipped. Each NavDirections value goes to the open onSafeArgsNavigation.
        baseViewModel.safeArgsNavigationLiveData.observe(this, Observer {
            it?.let { navigation ->
                onSafeArgsNavigation(navigation)
            }
        })
    }

    /**
     * Returns null for any host that is not a BaseActivity, including when the fragment is
     * detached and activity is null.
     */
    protected fun getBaseActivity() : BaseActivity? {
        activity.let {
            if (it is BaseActivity) {
                return it
            }
        }
        return null
    }

    /**
     * Every exception is logged and then routed by type. UNEXPECTED and OKHTTP_ERROR both show the
     * default error popup, but only OKHTTP_ERROR sends the user to login after OK. API_VERSION
     * inspects exception.data. Any other type is only logged.
     */
    open fun onException(exception: BuhlException) {

        Timber.e("onException: $exception")

        when (exception.type) {
            BuhlException.TYPE.EMPTY_DATA -> onEmptyDataException(exception)
            BuhlException.TYPE.HTTP -> onHTTPException(exception)
            BuhlException.TYPE.TIMEOUT -> onTimeoutException()
            BuhlException.TYPE.UNEXPECTED -> showDefaultErrorPopup( false, exception.errorReference)
            BuhlException.TYPE.OTHER -> onOtherException(exception)
            BuhlException.TYPE.API_VERSION -> handleApiVersionError(exception.data)
            // Connection failures get a fixed message and title, with an OK button and no further
            // action.
            BuhlException.TYPE.CONNECTION -> showSimpleInfoPopup(
                getString(R.string.error_connection_failure),
                R.string.error_connection_failure_title
            )
            BuhlException.TYPE.OKHTTP_ERROR -> showDefaultErrorPopup(true, exception.errorReference)
            else -> {
            }
        }
    }

    /**
     * Both strings go through fromHtml, so markup in them is rendered. A null subTitle sets the
     * subtitle to null. Nothing happens without a MainActivity that has an action bar.
     */
    fun setToolbarTitle(title: String, subTitle: String? = null) {
        getMainActivity()?.supportActionBar?.title = title.fromHtml()
        getMainActivity()?.supportActionBar?.subtitle = subTitle?.fromHtml()
    }

    /**
     * Returns null unless hosted by MainActivity. onResume empties and hides this container for
     * fragments whose showBelowToolbarViewContainer is false.
     */
    protected fun getBelowToolbarViewContainer() : FrameLayout? {
        return getMainActivity()?.getBelowToolbarViewContainer()
    }

    protected fun getBottomNavContainer() : FrameLayout? {
        return getMainActivity()?.getBottomNavContainer()
    }

    fun showToolbarLogo() {
        (activity as? MainActivity)?.showToolbarLogo()
    }
    protected fun hideToolbarLogo() {
        (activity as? MainActivity)?.hideToolbarLogo()
    }

    /**
     * Read in every onResume: true enables the options menu and the up arrow, false disables both.
     */
    open fun shouldShowToolbarUpButton() = false

    /**
     * Sets ic_back as the up indicator. It needs an AppCompatActivity host with a support action
     * bar; otherwise it does nothing.
     */
    protected fun showToolbarUpButton() {
        val appActivity = activity as? AppCompatActivity
        appActivity?.let {
            it.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_back)
            }
        }
    }

    /**
     * Only switches the display flags off. The indicator drawable set by showToolbarUpButton stays
     * on the action bar.
     */
    fun hideToolbarUpButton() {
        val appActivity = activity as? AppCompatActivity
        appActivity?.let {
            it.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowHomeEnabled(false)
            }
        }
    }

    /**
     * When false, onResume clears and hides the container below the toolbar.
     */
    open fun showBelowToolbarViewContainer() = false

    /**
     * Passed to MainActivity.showBottomNav on every resume, so the bottom nav is hidden unless a
     * subclass overrides this.
     */
    open fun showBottomNav() = false

    /**
     * Returns null when the host is another activity or the fragment is detached.
     */
    fun getMainActivity() : MainActivity? {
        activity.let {
            if (it is MainActivity) {
                return it
            }
        }
        return null
    }

    /**
     * Returns null when the host is another activity or the fragment is detached.
     */
    fun getLoginActivity() : LoginActivity? {
        activity.let {
            if (it is LoginActivity) {
                return it
            }
        }
        return null
    }

    /**
     * Navigates the controller of the activity's navHostFragment. Without a BaseActivity host the
     * directions are dropped.
     */
    open fun onSafeArgsNavigation(navDirections: NavDirections) {
        val baseAc = getBaseActivity()
        baseAc?.findNavController(R.id.navHostFragment)?.navigate(navDirections)
    }

    /**
     * Hook for subclasses. The default passes the current BaseActivity, which may be null.
     */
    open fun onNavigation(navigation: BuhlNavigation) {
        onNavigation(getBaseActivity(), navigation)
    }

    /**
     * Turns a BuhlNavigation into either a nav controller step or an activity start. BACK_PRESS
     * from a LoginActivity goes to V1WelcomeActivity when v1Email is set, to onboarding when the
     * intent carried no Anonymous value, or finishes only the login for ACTIVE_TO_CREATE and
     * OPEN_STEUERABRUF. From any other host, BACK_PRESS calls navigateUp. LOGIN, MAIN and
     * ON_BOARDING each build an intent; all other targets build none, so nothing is started.
     */
    fun onNavigation(baseAc: BaseActivity?, navigation: BuhlNavigation) {

        var intent: Intent? = null

        val anonymousFromIntent: Anonymous? = baseAc?.getAnonymousFromIntent()

        when (navigation.activity) {
            NavigationActivities.BACK_PRESS -> {
                if (baseAc is LoginActivity) {
                    if (baseAc.v1Email != null) {
                        // finishAffinity closes this activity and those below it with the same
                        // affinity before the welcome screen starts, so back from there cannot
                        // return to them.
                        baseAc.finishAffinity()
                        intent = Intent(baseAc, V1WelcomeActivity::class.java)
                    }
                    else {
                        when (anonymousFromIntent) {
                            null -> {
                                // Same as the welcome case: the task below is closed before
                                // onboarding starts.
                                baseAc.finishAffinity()
                                intent = Intent(baseAc, OnBoardingActivity::class.java)
                            }

                            Anonymous.ACTIVE_TO_CREATE,
                            Anonymous.OPEN_STEUERABRUF -> {
                                // The login activity is finished and no intent is created, so
                                // nothing new is started.
                                baseAc.finish()
                            }

                            else -> {
                            }
                        }
                    }
                }
                else {
                    baseAc?.let {
                        val controller = it.findNavController(R.id.navHostFragment)
                        // Goes up in the activity's nav graph. The Boolean result, false when
                        // there is nothing to go up to, is ignored.
                        controller?.navigateUp()
                    }
                }
            }
            NavigationActivities.LOGIN -> {
                intent = Intent(baseAc, LoginActivity::class.java)
                // canFinishActivity is passed to LoginActivity as an extra.
                intent.putExtra("canFinishActivity", navigation.canFinishActivity)
            }
            NavigationActivities.MAIN -> {
                intent = Intent(baseAc, MainActivity::class.java)
            }
            NavigationActivities.ON_BOARDING -> {
                intent = Intent(baseAc, OnBoardingActivity::class.java)
                // isLoggedIn is always true for this target.
                intent.putExtra("isLoggedIn", true)
            }
            else -> {
                // do nothing
            }
        }

        // Extras are attached only when an intent was created, so a BACK_PRESS that used
        // navigateUp never carries them.
        intent?.let { nnIntent ->
            navigation.content?.let { nnIntent.putExtra("content_key", it) }
            navigation.dialogToOpen?.let { nnIntent.putExtra("bundle_dialog_to_open_ley", it) }
            // The Anonymous value is stored as its ordinal under the class name key. Any reader
            // that maps the number back depends on the enum's declaration order, so reordering
            // Anonymous changes what it reads.
            navigation.anonymousEnum?.let { nnIntent.putExtra(Anonymous::class.java.name, it.ordinal) }
            // isFromOnBoarding is always written, even when it is false.
            nnIntent.putExtra("content_key_is_from_on_boarding", navigation.isFromOnBoarding)
            baseAc?.startActivity(nnIntent)

            when (navigation.navigationDirection) {
                NavigationDirection.BACKWARD -> {

                    // For BACKWARD navigation the default transition is replaced by no enter
                    // animation and a fade-out of the activity being left.
                    baseAc?.overridePendingTransition(0, android.R.anim.fade_out)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * hideProgress is called again here because showSimpleInfoPopup returns early for a detached
     * fragment, which would otherwise leave the progress visible.
     */
    private fun onTimeoutException() {
        showSimpleInfoPopup(
            getString(R.string.error_server_message),
            R.string.error_server_message_title
        )
        hideProgress()
    }

    /**
     * As with timeouts, the extra hideProgress covers a detached fragment, where
     * showDefaultErrorPopup does nothing.
     */
    open fun onEmptyDataException(exception: BuhlException) {
        showDefaultErrorPopup(false, exception.errorReference)
        hideProgress()
    }

    /**
     * Dispatches on the status code, and a null code is ignored. Codes without their own handler,
     * for example 404 or 500, go to onHTTPExceptionElse.
     */
    open fun onHTTPException(exception: BuhlException) {
        when (exception.httpCode) {
            null -> {
            }
            400 -> onHTTPException400(exception)
            401 -> onHTTPException401(exception)
            403 -> onHTTPException403(exception)
            410 -> onHTTPException410(exception)
            412 -> onHTTPException412(exception)
            453 -> onHTTPException453(exception)
            555 -> onHTTPException555(exception)
            419 -> onHTTPException419(exception)
            420 -> onHTTPException420(exception)
            else -> onHTTPExceptionElse(exception)
        }
    }

    /**
     * Same reaction as empty data: the default error popup without login navigation, then progress
     * hidden.
     */
    open fun onOtherException(exception: BuhlException) {
        showDefaultErrorPopup(false, exception.errorReference)
        hideProgress()
    }

    /**
     * When msg is present, a message that containsPunishableByLoginError produces the default
     * popup with login navigation, and any other message is shown as text. A null msg gives the
     * default popup without login navigation. The elvis branch only applies to a null msg, because
     * the let block always yields Unit.
     */
    open fun onHTTPException400(exception: BuhlException) {
        hideProgress()
        Timber.e(exception.msg)
        exception.msg?.let {
            if (it.containsPunishableByLoginError()) {
                showDefaultErrorPopup(true, exception.errorReference)
            }
            else {
                showSimpleInfoPopup(it)
            }
        } ?: showDefaultErrorPopup(false, exception.errorReference)
    }

    /**
     * Any SteuerAbruf popup is dismissed before the view model is asked to navigate to login.
     */
    open fun onHTTPException401(exception: BuhlException) {
        hideProgress()
        dismissSteuerAbrufPopup()
        baseViewModel.navigateToLogin()
    }

    /**
     * An anonymous MainActivity session gets the expired-session popup and stays where it is. Any
     * other host loses the SteuerAbruf popup and is sent to the tax declarations with true, while
     * the 410 popup passes false to the same call.
     */
    open fun onHTTPException419(exception: BuhlException) {
        hideProgress()

        val mainActivity = getMainActivity()
        if (mainActivity != null && mainActivity.isAnonymous()) {
            mainActivity.showAnonymousSessionExpiredPopup()
        }
        else {
            dismissSteuerAbrufPopup()
            baseViewModel.navigateToTaxDeclarationsClearingBackstack(true)
        }
    }

    /**
     * 403, 412, 420, 453 and unmapped codes all show the server message, or the default popup when
     * there is none, and then hide progress.
     */
    open fun onHTTPException403(exception: BuhlException) {
        showBuhlException(exception)
        hideProgress()
    }

    /**
     * Progress is hidden first, then the closed-state popup is shown; navigation happens only when
     * its OK is pressed.
     */
    open fun onHTTPException410(exception: BuhlException) {
        hideProgress()
        showRestStateExplicitlyClosedPopup()
    }

    open fun onHTTPException412(exception: BuhlException) {
        showBuhlException(exception)
        hideProgress()
    }

    open fun onHTTPException420(exception: BuhlException) {
        showBuhlException(exception)
        hideProgress()
    }

    open fun onHTTPException453(exception: BuhlException) {
        showBuhlException(exception)
        hideProgress()
    }

    open fun onHTTPException555(exception: BuhlException) {

        // Only this exact errorCode gets the hint whose OK opens the app's Play Store page. Any
        // other 555 is shown like a generic HTTP error.
        if (exception.errorCode == "SP_IO_WRONG_VERSION_TOO_NEW") {
            showSimpleInfoPopup(
                getString(R.string.error_555_sp_version),
                R.string.hint, clickListener = {
                    openAppInPlayStore()
                })
        }
        else {
            showBuhlException(exception)
        }

        hideProgress()
    }

    open fun onHTTPExceptionElse(exception: BuhlException) {
        showBuhlException(exception)
        hideProgress()
    }

    /**
     * A null msg falls back to the default error popup without login navigation; that popup shows
     * errorReference when it has text.
     */
    protected fun showBuhlException(exception: BuhlException) {
        exception.msg?.let { showSimpleInfoPopup(it) } ?:
            showDefaultErrorPopup(false, exception.errorReference)
    }
    
    /**
     * Does nothing while detached. OK dismisses this popup, then the SteuerAbruf popup, then
     * navigates to the tax declarations with false.
     */
    private fun showRestStateExplicitlyClosedPopup() {
        if (isAdded) {
            val popupDialogModel = PopupDialogBuilder()
                .setTitle(R.string.http_410_title)
                .setContentTextResourceId(R.string.http_410_explanation)
                .setNeutralButtonText(R.string.ok)
                .create()

            val popupDialogFragment = PopupDialogFragment.newInstance(popupDialogModel)
            popupDialogFragment.setNeutralButtonListener { dialogFragment, _, _ ->

                dialogFragment?.dismiss()
                dismissSteuerAbrufPopup()
                baseViewModel.navigateToTaxDeclarationsClearingBackstack(false)
            }
            popupDialogFragment.show(parentFragmentManager, popupDialogFragment.tag)
        }
    }

    /**
     * Every call site in this class passes exception.errorReference as errorCode. A non-blank
     * value is formatted into the content, while null, empty or whitespace-only text picks the
     * plain message; for example, errorReference "  " shows the text without a code. With
     * navigateToLogin true, OK also dismisses the SteuerAbruf popup and navigates to login.
     */
    private fun showDefaultErrorPopup(navigateToLogin: Boolean, errorCode: String?) {

        if (isAdded) {
            val popupDialogModel = PopupDialogBuilder()
                .setTitle(R.string.common_error_unexpected_title)
                .setContentText(
                    if (errorCode?.isNotBlank() == true)
                        getString(R.string.common_error_unexpected_content_with_error_code, errorCode)
                    else
                        getString(R.string.common_error_unexpected_content)
                )
                .setNeutralButtonText(R.string.ok)
                .create()

            val popupDialogFragment = PopupDialogFragment.newInstance(popupDialogModel)
            popupDialogFragment.setNeutralButtonListener { dialogFragment, _, _ ->

                dialogFragment?.dismiss()

                if (navigateToLogin) {
                    dismissSteuerAbrufPopup()
                    baseViewModel.navigateToLogin()
                }
            }
            popupDialogFragment.show(parentFragmentManager, popupDialogFragment.tag)

            // Progress is hidden only when the popup is actually shown, because this line is
            // inside the isAdded check.
            hideProgress()
        }
    }

    /**
     * Without titleResId the generic unexpected-error title is used, and without
     * neutralButtonResId the neutral button reads ok. negativeButtonResId is passed on as given,
     * which is null when omitted. The neutral button dismisses the dialog and then runs
     * clickListener; the negative listener only runs negativeClickListener, with no dismiss here.
     */
    fun showSimpleInfoPopup(
        msg: String,
        titleResId: Int? = null,
        neutralButtonResId: Int? = null,
        negativeButtonResId: Int? = null,
        clickListener: (() -> Unit)? = null,
        negativeClickListener: (() -> Unit)? = null
    ) {
        if (isAdded) {
            val dialogModel = PopupDialogBuilder()
                .setTitle(titleResId ?: R.string.common_error_unexpected_title)
                .setContentText(msg)
                .setNeutralButtonText(neutralButtonResId ?: R.string.ok)
                .setNegativeButtonText(negativeButtonResId)
                .create()

            val pdf = PopupDialogFragment.newInstance(dialogModel)
            pdf.setNeutralButtonListener { dialogFragment, _, _ ->
                dialogFragment?.dismiss()
                clickListener?.invoke()
            }
            pdf.setNegativeButtonListener {
                negativeClickListener?.invoke()
            }
            pdf.show(parentFragmentManager, pdf.tag)
            hideProgress()
        }
    }

    /**
     * Works like the resource-title overload but takes a literal title and registers no negative
     * listener. A call with only msg resolves to the other overload, because this one has no
     * default for title.
     */
    fun showSimpleInfoPopup(
        msg: String,
        title: String,
        neutralButtonResId: Int? = null,
        negativeButtonResId: Int? = null,
        clickListener: (() -> Unit)? = null
    ) {
        if (isAdded) {
            val dialogModel = PopupDialogBuilder()
                .setTitle(title)
                .setContentText(msg)
                .setNeutralButtonText(neutralButtonResId ?: R.string.ok)
                .setNegativeButtonText(negativeButtonResId)
                .create()

            val pdf = PopupDialogFragment.newInstance(dialogModel)
            pdf.setNeutralButtonListener { dialogFragment, _, _ ->
                dialogFragment?.dismiss()
                clickListener?.invoke()
            }
            pdf.show(parentFragmentManager, pdf.tag)
            hideProgress()
        }
    }

    /**
     * Shown only while attached. clickListener runs from the dialog's save listener, and progress
     * is hidden right after the dialog is shown.
     */
    fun showAnonymousSavingPopup(clickListener: (() -> Unit)? = null) {

        if (isAdded) {

            val anonymousSavingDialogFragment =
                AnonymousSavingDialogFragment.newInstance()
            anonymousSavingDialogFragment.setSaveClickListener {
                clickListener?.invoke()
            }
            anonymousSavingDialogFragment.show(
                parentFragmentManager,
                anonymousSavingDialogFragment.tag
            )
            hideProgress()
        }
    }

    /**
     * Receives exception.data, not the exception itself. ApiVersionDifferenceException leads to a
     * popup with a cancel text, ApiVersionIncompatibleException to one whose negative text is
     * null, and any other value shows nothing.
     */
    private fun handleApiVersionError(exception: Any?) {

        if (exception is ApiVersionDifferenceException) {
            showApiVersionDifferencePopup(false)
        }

        if (exception is ApiVersionIncompatibleException) {
            showApiVersionDifferencePopup(true)
        }
    }

    /**
     * OK opens the Play Store entry for the application's package name, and is skipped when there
     * is no BaseApplication. apiVersionDifferencePopupShown is set as soon as the popup is shown,
     * not when OK is pressed.
     */
    private fun showApiVersionDifferencePopup(isMajorChange: Boolean) {

        if (isAdded) {
            val popupDialogModel = PopupDialogBuilder()
                .setTitle(R.string.error_wrong_api_title)
                .setContentTextResourceId(R.string.error_wrong_api_message)
                .setNegativeButtonText(if (isMajorChange) null else R.string.cancel)
                .setNeutralButtonText(R.string.ok)
                .create()

            val popupDialogFragment = PopupDialogFragment.newInstance(popupDialogModel)
            popupDialogFragment.setNeutralButtonListener { dialogFragment, _, _ ->

                dialogFragment?.dismiss()
                getApplication()?.let {
                    context?.openPlayStore(it.packageName)
                }
            }
            popupDialogFragment.show(parentFragmentManager, popupDialogFragment.tag)

            apiVersionDifferencePopupShown = true
        }
    }

    /**
     * Builds a check popup whose title, message and button labels depend on
     * checkDialogModel.action. The neutral button sends the choice back into viewModel according
     * to the action, and the negative button calls checkDialogCallback. Nothing happens while the
     * fragment is detached.
     */
    fun showRegularCheckDialogPopup(
        checkDialogModel: CheckDialogModel,
        comingFrom: ComingFrom,
        viewModel: IDialogInputViewModel,
        checkDialogCallback: (checkDialogInputUpdateFragmentPropertyHook: String,
                              checkDialogComingFrom: ComingFrom,
                              checkDialogDismissFragmentHook: Boolean,
                              checkDialogForcedNavigationToOverview: Boolean) -> Unit
    ) {
        if (isAdded) {

            val hasNegativeButton = shouldShowNegativeButtonForCheckDialog(checkDialogModel)
            val title = getCheckDialogTitle(checkDialogModel)
            val errorMessage: String = getCheckDialogErrorMessage(checkDialogModel)

            val popupDialogModel = PopupDialogBuilder()
                .setTitle(title)
                .setContentText(if (errorMessage.contains("<table>")) null else errorMessage)
                .setNegativeButtonText(if (hasNegativeButton) {
                    // A negative button appears only when shouldShowNegativeButtonForCheckDialog
                    // allows it, labeled buttonText1 or R.string.no when that is empty. The
                    // neutral label is buttonText2, or else yes with a negative button and ok
                    // without one. Example: CALL_ALLOWED_TO_CLICK with type ERROR and empty texts
                    // gives no negative button and a neutral ok.
                    if (checkDialogModel.textInfo?.buttonText1.isNullOrEmpty())
                        getString(R.string.no)
                    else
                        checkDialogModel.textInfo?.buttonText1
                } else {
                    null
                })
                .setNeutralButtonText(
                    if (checkDialogModel.textInfo?.buttonText2.isNullOrEmpty())
                        getString(if (hasNegativeButton) R.string.yes else R.string.ok)
                    else
                        checkDialogModel.textInfo?.buttonText2
                )
                .create()

            // An input label is passed only for GO_TO_ERROR_OR_VALIDATE_WITH_UNCHECKED_DIALOGS,
            // with check_dialog_popup_hint as fallback; every other action passes null.
            val inputLabel: String? =
                if (checkDialogModel.action == DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_UNCHECKED_DIALOGS) {
                    checkDialogModel.textInfo?.inputLabel ?: getString(R.string.check_dialog_popup_hint)
                } else {
                    null
                }

            val dialogInputCheckPopupFragment =
                DialogInputCheckPopupFragment.newInstance(
                    popupDialogModel,
                    inputLabel
                )

            // The checkbox listener and the HTML rendering exclude each other. The
            // UNCHECKED_DIALOGS action forwards each checkbox change to
            // onCheckBoxIgnoreDUEClicked, and only other actions whose message contains <table>
            // get setHtmlContent.
            if (checkDialogModel.action == DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_UNCHECKED_DIALOGS
            ) {
                dialogInputCheckPopupFragment.setCheckBoxListener {
                    viewModel.onCheckBoxIgnoreDUEClicked(it)
                }
            }
            else if (errorMessage.contains("<table>")) {
                // the table markup is rendered once the popup view exists
                dialogInputCheckPopupFragment.doOnViewCreated {
                    dialogInputCheckPopupFragment.setHtmlContent(errorMessage)
                }
            }

            dialogInputCheckPopupFragment.setNeutralButtonListener { dialogFragment, _, _ ->
                dialogFragment?.dismiss()
                // isForcedNavigationToOverview is cleared on every neutral click, before any
                // action runs.
                viewModel.isForcedNavigationToOverview = false

                when (checkDialogModel.action) {
                    DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE,
                    DialogValidationResultAction.GO_TO_ERROR_WITH_BLOCKING_ERRORS,
                    DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_UNCHECKED_DIALOGS,
                    DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_TIP -> {
                        // All four GO_TO_ERROR actions continue with the same view model call,
                        // passing true.
                        viewModel.goToDialogAfterCheckDialogOnUserInput(checkDialogModel, true)
                    }
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK,
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_NEXT,
                    DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_PREVIOUS -> {

                        // Chooses the answer sent to callAllowedToClick: ERROR and YES_NO_QUESTION
                        // send YES, except from BELEG_ABRUF where they send NO, and every other
                        // error type sends NO. Example: YES_NO_QUESTION from BELEG_ABRUF sends
                        // CheckDialogAnswer.NO.toString().
                        when (checkDialogModel.allowedToClickErrorType) {
                            PopupInfoMessageType.ERROR,
                            PopupInfoMessageType.YES_NO_QUESTION -> {
                                if (comingFrom == ComingFrom.BELEG_ABRUF) {
                                    viewModel.callAllowedToClick(
                                        parameter = CheckDialogAnswer.NO.toString(),
                                        checkDialogModel = checkDialogModel
                                    )
                                }
                                else {
                                    viewModel.callAllowedToClick(
                                        parameter = CheckDialogAnswer.YES.toString(),
                                        checkDialogModel = checkDialogModel
                                    )
                                }

                            }
                            else -> {
                                viewModel.callAllowedToClick(
                                    parameter = CheckDialogAnswer.NO.toString(),
                                    checkDialogModel = checkDialogModel
                                )
                            }
                        }
                    }
                    else -> {
                        showSimpleInfoPopup(
                            "Diese CheckDialog-Action muss noch implementiert werden: " + checkDialogModel.action
                        )
                    }
                }
            }

            // A model that came from GLOBAL_SEARCH keeps that origin, even when the caller passed
            // a different comingFrom.
            val comingFromFixed = if(checkDialogModel.comingFrom == ComingFrom.GLOBAL_SEARCH) ComingFrom.GLOBAL_SEARCH else comingFrom

            // The negative button gives the caller the action name and the fixed origin, with true
            // for both dismiss and forced navigation to overview. It does not touch
            // viewModel.isForcedNavigationToOverview the way the neutral path does.
            dialogInputCheckPopupFragment.setNegativeButtonListener {
                checkDialogCallback(checkDialogModel.action.toString(), comingFromFixed, true, true)
            }

            dialogInputCheckPopupFragment.show(parentFragmentManager, dialogInputCheckPopupFragment.tag)
        }
    }

    /**
     * For GO_TO_ERROR_OR_VALIDATE and BLOCKING_ERRORS, description and question must both be
     * non-empty to be joined with an HTML line break, so "A" and "B" give "A<br/>B"; otherwise
     * that action's resource text is used. UNCHECKED_DIALOGS joins the two with a blank line, and
     * yields an empty string without textInfo. The CALL_ALLOWED_TO_CLICK variants use
     * allowedToClickErrorText.
     */
    private fun getCheckDialogErrorMessage(checkDialogModel: CheckDialogModel) : String {
        return when (checkDialogModel.action) {
            DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE -> {
                val description = checkDialogModel.textInfo?.description
                val question = checkDialogModel.textInfo?.question

                if (!description.isNullOrEmpty() && !question.isNullOrEmpty()) {
                    "$description<br/>$question"
                } else {
                    getString(R.string.error_or_allowed_msg)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_WITH_BLOCKING_ERRORS -> {
                val description = checkDialogModel.textInfo?.description
                val question = checkDialogModel.textInfo?.question

                if (!description.isNullOrEmpty() && !question.isNullOrEmpty()) {
                    "$description<br/>$question"
                } else {
                    getString(R.string.blocking_error_msg)
                }
            }
            DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_TIP -> {
                getString(R.string.error_or_allowed_msg_tip)
            }
            DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE_WITH_UNCHECKED_DIALOGS -> {
                checkDialogModel.textInfo?.let {
                    val description = it.description
                    val question = it.question

                    "$description\n\n$question"
                } ?: ""
            }
            DialogValidationResultAction.CALL_ALLOWED_TO_CLICK,
            DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_NEXT,
            DialogValidationResultAction.CALL_ALLOWED_TO_CLICK_WITH_DIRECTION_PREVIOUS -> {
                checkDialogModel.allowedToClickErrorText
                    ?: "Allowed To Click Error Text zum Testen"
            }
            else -> {
                "Diese CheckDialog-Action muss noch implementiert werden: " + checkDialogModel.action
            }
        }
    }

    /**
     * Only the first two actions read textInfo.title, and only plain CALL_ALLOWED_TO_CLICK reads
     * allowedToClickTitleText. The direction variants and all other actions use error_hint_title.
     */
    private fun getCheckDialogTitle(checkDialogModel: CheckDialogModel) : String {
        return when(checkDialogModel.action) {
            DialogValidationResultAction.GO_TO_ERROR_WITH_BLOCKING_ERRORS,
            DialogValidationResultAction.GO_TO_ERROR_OR_VALIDATE -> {
                checkDialogModel.textInfo?.title
                    ?: getString(R.string.error_hint_title)
            }
            DialogValidationResultAction.CALL_ALLOWED_TO_CLICK -> {
                checkDialogModel.allowedToClickTitleText ?: getString(R.string.error_hint_title)
            }
            else -> {
                getString(R.string.error_hint_title)
            }
        }
    }

    /**
     * BLOCKING_ERRORS never offers a negative button, and plain CALL_ALLOWED_TO_CLICK offers one
     * only for YES_NO_QUESTION. Every other action, including the two direction variants, always
     * offers one.
     */
    private fun shouldShowNegativeButtonForCheckDialog(checkDialogModel: CheckDialogModel) : Boolean {
        return when (checkDialogModel.action) {
            DialogValidationResultAction.GO_TO_ERROR_WITH_BLOCKING_ERRORS -> false
            DialogValidationResultAction.CALL_ALLOWED_TO_CLICK -> {
                val isCallAllowedToClickAndErrorTypeIsYesNoQuestion = checkDialogModel.allowedToClickErrorType == PopupInfoMessageType.YES_NO_QUESTION
                isCallAllowedToClickAndErrorTypeIsYesNoQuestion
            }
            else -> true
        }
    }

    /**
     * When attached, dismisses a child DialogFragment found by tag and asks MainActivity to
     * dismiss its own SteuerAbruf popup.
     */
    private fun dismissSteuerAbrufPopup(isRetry: Boolean = false) {

        if (isAdded) {
            val child = childFragmentManager.findFragmentByTag("javaClass")
            val dialog = child as? DialogFragment
            dialog?.dismiss()
            getMainActivity()?.dismissSteuerAbrufPopup()
        }
        else {
            // not attached yet: retry once after a short delay
            if (!isRetry) {
                // This is a single retry, posted on the main thread. The delayed call passes true,
                // so if the fragment is still not added after 300 ms, nothing further happens.
                Handler(Looper.getMainLooper()).postDelayed({
                    dismissSteuerAbrufPopup(true)
                }, 300L)
            }
        }
    }

    open fun addOnBackPressedCallbacks() {
        // The callback is bound to this fragment's lifecycle, so it is active while the fragment
        // is started and removed when it is destroyed. Back is swallowed while the background is
        // dimmed or progress is visible. With no BaseActivity host both checks give null rather
        // than true, so navigateBack still runs.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            val baseActivity = getBaseActivity()
            if (baseActivity?.isBackgroundDimmed() != true && baseActivity?.isProgressVisible() != true) {
                navigateBack()
            }
        }
    }

    /**
     * Resolves the color without a theme. resources needs an attached fragment and throws
     * otherwise.
     */
    fun getColor(resId: Int) : Int {
        resources.let {
            return it.getColor(resId, null)
        }
    }
}
