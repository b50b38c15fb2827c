/*
 * Runs a form screen whose pages come as models from DialogInputViewModel. A DialogInputAdapter
 * renders each page, and the control callbacks built in initAdapter send value changes, focus,
 * table actions, links and help clicks back to the view model. onCreate creates the shared focus
 * handler and the result listeners. onCreateView inflates the binding and starts the
 * receipt-basket and euro-table collectors. onViewCreated builds the adapter, registers the
 * observers and loads the start page if none is shown yet. Button and back presses go through
 * requestNavigation, so the focus handler can settle pending input before handleNavigationEvent
 * picks the done action for the adapter's mode.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone.feature.scan.ScanDocumentDialogFragment
import de.priraria.steuerphone.global.view.MainActivity
import de.priraria.steuerphone.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone.ui.PopupDialogFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import upload.DocumentUploadState
import android.app.Activity
import android.os.Build
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import anonymous.AnonymousService
import anonymous.AnonymousEvent
import resources.Strings
import purchase.PurchaseManager
import bottomsheet.onActionSheetShown as onActionSheetOpened
import bottomsheet.showActionSheet
import controls.BlockListener
import controls.ControlActionListener
import controls.ControlDebugListener
import controls.ControlFocusListener
import controls.DialogNavigationListener
import controls.HelpClickHandler
import controls.InlineNavigationListener
import controls.ListValueListener
import controls.MapsEditListener
import controls.PlausiListener
import controls.ValueChangeListener
import uo.create as createPopup
import dispatchers.AppDispatchers
import databinding.FragmentDialogInputBinding
import de.priraria.core.network.api.ServiceErrorResponse
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DialogType
import de.priraria.core.network.api.modules.dialog.entities.DialogValidationResultAction
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.core.network.api.modules.dialog.entities.PopupInfoMessageType
import de.priraria.core.network.api.modules.dialog.entities.UploadPostEditRequestBody
import de.priraria.core.network.api.modules.dialog.entities.VaStDialogValidationInfo
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.shared.entities.Link
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.base.taxYear
import de.priraria.feature.purchase.PurchaseObserver
import de.priraria.feature.support.help.HelpFragment
import de.priraria.steuerphone.feature.bookmark.view.openBookmarkEditor
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.model.ListItemMore
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.MapsEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PostEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.euroTableControl
import de.priraria.steuerphone.feature.dialogInput.view.control.view.ControlViewFactory
import de.priraria.steuerphone.feature.dialogInput.view.control.view.DialogDeletePopupFragment
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.dialogOverview.model.AstState
import de.priraria.steuerphone.feature.dialogOverview.view.AstCodePopupFragment
import de.priraria.steuerphone.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone.feature.scan.viewmodel.ScanViewModel
import de.priraria.steuerphone.feature.session.SessionKeepAliveViewModel
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel
import de.priraria.steuerphone.ui.utils.TopOfNestedScrollingViewBehavior
import debuginfo.DialogDebugInfoSheetItemFactory
import logging.AppLogger
import resources.Drawables
import dialoginput.AdapterMode
import dialoginput.ControlClickType
import dialoginput.DefaultFocusHandler
import dialoginput.DialogInputInjector
import dialoginput.DialogInputViewModel
import dialoginput.FocusHandler
import dialoginput.FocusRequest
import dialoginput.FocusType
import dialoginput.ScrollRequestListener
import dialogtracking.DialogTracker
import errorui.observePdfErrors
import errorui.showErrorPopup
import pdf.setupPdfHandling
import helptext.HelpText
import errors.HttpException
import analytics.AnalyticsTracker as KeyboardHelper
import links.LinkHandler
import logging.CrashlyticsLogger
import navigation.NavigateViewModel
import navigation.NavigationRequest
import navigation.NavigationTarget
import navigation.NavigationEvent as NavigationType
import tr.PreviewAvailability
import progress.ProgressExplanationDialog
import resultactions.DialogInputResultAction
import screen.DialogBaseFragment
import screen.DialogInputFragmentArgs
import screen.NavigationBarType
import settings.CommonSettingsRepository
import sheet.ActionSheetItem
import sheet.SheetItem
import sheet.SwitchSheetItem
import table.TableActionListener
import toolbar.ToolbarRepository
import toolbarstate.ToolbarAppearance as ToolbarColor
import toolbar.ToolbarUiState as ToolbarModel
import tooltip.TooltipHelper
import tracking.TrackingEvent
import uiext.fragmentManagerOrNull
import uiext.showConfirmPopup
import uiext.showInfoPopup
import uiext.showMessagePopup
import uiext.showPopup
import uiext.showSafely
import uiext.visibleIf
import uiext.yOnScreen
import uikit.PopupBuilder
import uikit.UiStrings
import uploadstate.UploadState
import validation.ChangeValidator
import yl.YoutubeVideoList as VideoList
import viewutils.copyToClipboard
import viewutils.dpToPx
import extensions.gone
import viewutils.invisible
import extensions.onDebouncedClick
import extensions.setDebouncedClickListener
import extensions.visible
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import de.priraria.feature.maps.model.MapsIntentData
import de.priraria.feature.maps.MapsStringIds
import de.priraria.feature.support.help.HelpNavigator
import ks.StringResourceIds
import nm.ActionItemsHelper
import nm.ActionItemsHost
import qf.ToastHelper
import vr.ActionItem
import yl.YoutubeVideoList
import java.io.File
import javax.inject.Inject
import de.priraria.feature.maps.MapsActivity

/**
 * Implements View.OnScrollChangeListener so that list scrolling reaches the view model, except in
 * the table row modes filtered in onScrollChange. Implements ScrollRequestListener so other
 * components can ask for a view to be brought up through scrollToView.
 */
@AndroidEntryPoint(DialogBaseFragment::class)
class DialogInputFragment :
    Hilt_DialogInputFragment(),
    View.OnScrollChangeListener,
    ScrollRequestListener {

    companion object

    /**
     * Latest full page model, stored by the dialogUpdate observer. It stays null until the first
     * update arrives. The navigation-bar setup, the back path, the check-dialog callback and the
     * bookmark sync read it, and each has its own fallback for null.
     */
    internal var dialogModel: DialogInputModel? = null

    /**
     * Supplied from outside through setNextClickListener and invoked with true to end the flow in
     * the Steuer-Abruf modes, and on next and finish events. When it is null, observeFinishEvents
     * returns to the main screen instead, and the other call sites do nothing.
     */
    private var nextClickListener: ((Boolean) -> Unit)? = null

    /**
     * Subtracted from a control's on-screen y when scrollToControl runs without scrollToTop.
     * initScrollOffsets sets it to half the screen height minus 100 dp. For example, a 2000 px
     * screen at density 3 gives 1000 - 300 = 700.
     */
    private var scrollOffsetAbove: Int = 0

    /**
     * Subtracted from a control's on-screen y when scrollToTop is set. It is the list's own
     * on-screen y plus 94 dp. For example, a list at y 200 on a density-3 screen gives 200 + 282 =
     * 482.
     */
    private var scrollOffsetBelow: Int = 0

    /**
     * Fixed scroll target of 100 dp in pixels, set in initBottomOffset. After an update or a table
     * change, the list scrolls here when the focused control sits in the lower half of the screen.
     */
    private var bottomOffset: Int = 0

    /**
     * Guards the delayed scrolls. scrollToControl sets it before posting its block and clears it
     * when the block has run, so a second request made during the 500 delay is dropped.
     */
    private var isScrolling: Boolean = false

    /**
     * Suppresses showUploadRetryPopup. dismissBackAction sets it when the user cancels an upload,
     * so the failure state that may follow shows no retry prompt. openScanDialog resets it to
     * false when the scan choice opens again.
     */
    private var isPopupShown: Boolean = false

    /**
     * Injected factory for DialogInputViewModel. dialogViewModel uses it on first access, so
     * nothing may touch the view model before injection has run.
     */
    @Inject lateinit var viewModelFactory: DialogInputViewModel.Factory

    /**
     * Created in onCreate. Its callback starts collecting the purchase state and asks the view
     * model to recheck whether a tax return is possible. openFormView uses it to start a purchase,
     * so it must not be read before onCreate.
     */
    private lateinit var purchaseObserver: PurchaseObserver

    /**
     * Assigned a DefaultFocusHandler in onCreate, before any view exists. The adapter, the control
     * listeners and every navigation request share this one instance to learn and change the
     * focused control.
     */
    lateinit var focusHandler: FocusHandler

    @Inject lateinit var commonSettingsRepository: CommonSettingsRepository

    @Inject lateinit var crashlyticsLogger: CrashlyticsLogger

    @Inject lateinit var anonymousService: AnonymousService

    @Inject lateinit var dialogTracker: DialogTracker

    @Inject lateinit var dialogDebugInfoSheetItemFactory: DialogDebugInfoSheetItemFactory

    /**
     * Passed into ControlViewFactory in initAdapter, where the control views use it.
     */
    @Inject lateinit var changeValidator: ChangeValidator

    /**
     * Set in onCreateView and set to null in onDestroyView. View code reaches it through safe
     * calls, so work that arrives after the view is gone does nothing.
     */
    internal var binding: FragmentDialogInputBinding? = null

    /**
     * Built in initAdapter during onViewCreated, and only when a context is present. onResume,
     * onScrollChange, navigateBack and the observers all assume it has been initialized.
     */
    private lateinit var dialogInputAdapter: DialogInputAdapter

    /**
     * Created at the end of observeUploadState. showDocumentUploadProgress, dismissBackAction and
     * navigateBack use it, so it must exist before the first upload state or back press.
     */
    private lateinit var progressBarDocumentUpload: ProgressExplanationDialog

    /**
     * Scoped to the activity, so the bookmark list and bookmark edits are shared with other
     * fragments of the same activity.
     */
    private val bookmarkViewModel: BookmarkViewModel by activityViewModels()

    private val refundViewModel: RefundViewModel by viewModels()

    internal val pdfHandlingViewModel: PdfHandlingViewModel by viewModels()

    /**
     * Created lazily through ViewModelProvider with the injected factory. That scopes it to this
     * fragment, so it outlives view recreation and keeps the current page across it.
     */
    val dialogViewModel: DialogInputViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[DialogInputViewModel::class.java]
    }

    private val sessionKeepAliveViewModel: SessionKeepAliveViewModel by viewModels()

    internal val scanViewModel: ScanViewModel by viewModels()

    /**
     * Navigation arguments. They give the origin, the start path, the component id and scope, the
     * title and the button flags that the setup code reads.
     */
    internal val featureConfig: DialogInputFragmentArgs by navArgs()

    /**
     * Maximum upload size in bytes handed to the scanner. This value is used until observeFileSize
     * receives one from the scan view model, and again whenever that view model reports null.
     */
    internal var maxFileSizeBytes: Long = 10485760L

    /**
     * Registered as a field initializer, because the activity result API requires registration
     * before the fragment is created. Maps intents are launched through it, and each result goes
     * to onMapsResult.
     */
    internal val documentPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onMapsResult(result)
    }

    /**
     * Passed to the adapter as the result callback. On success it registers setOnNextDialogLoaded
     * before navigating to the fixed path "AA", so the progress stays visible until the next page
     * has loaded. On failure it hides the progress at once and shows the returned title and
     * details.
     */
    private val steuerAbrufResultListener: (Boolean, String, String) -> Unit = { success, vastTitle, vastDetails ->
        if (success) {
            dialogViewModel.setOnNextDialogLoaded { hideProgress() }
            dialogViewModel.navigate(targetDialogPath = "AA", comingFrom = ComingFrom.STEUER_ABRUF_BANNER)
        } else {
            hideProgress()
            showErrorPopup(vastTitle, vastDetails)
        }
    }

    /**
     * Passed to the adapter. It hides any progress before showing the error, so the popup is not
     * covered by a spinner.
     */
    private val errorListener: (String, String) -> Unit = { title, text ->
        hideProgress()
        showErrorPopup(title, text)
    }

    /**
     * A var because setBookmarkNote replaces it with a listener bound to a known note.
     * BookmarkUpdateListener reads the current value when it is called. The default passes on the
     * note it is given and opens the editor for an existing bookmark.
     */
    private var bookmarkNoteListener: (String?) -> Unit = { note ->
        showBookmarkDialog(note, false)
    }

    /**
     * Origin of the screen, read from the navigation arguments. It does not change while the
     * fragment lives.
     */
    internal val comingFrom: ComingFrom
        get() = featureConfig.comingFrom

    /**
     * Keeps the origin only while the start page is shown and the origin is not NONE. On later
     * pages check dialogs and error recovery pass NONE, so origin-specific behaviour applies only
     * on the entry page.
     */
    private val entryComingFrom: ComingFrom
        get() = if (isBookmarkable()) comingFrom else ComingFrom.NONE

    /**
     * Passes the component id, the scope and the title from the arguments to the injector before
     * the dialog code uses them.
     */
    override fun injectDependencies() {
        DialogInputInjector.inject(featureConfig.componentId, featureConfig.componentScope, featureConfig.title)
    }

    /**
     * Gives the list's bottom spacing view as the view to keep visible while the keyboard is
     * shown. It returns null once the binding is gone.
     */
    override fun getViewToShowWhenKeyboardVisible(): View? {
        return binding?.dialogInputListView?.bottomSpacingView
    }

    /**
     * The base fragment navigates through the dialog view model itself, so navigation requests and
     * dialog state live in the same object.
     */
    override val navigateViewModel: NavigateViewModel
        get() = dialogViewModel

    override fun shouldShowToolbarUpButton(): Boolean {
        return true
    }

    /**
     * Casts the host to BaseActivity. The cast throws if the host is another activity type, so
     * this fragment must only be hosted by a BaseActivity.
     */
    private fun getScreenHeight(): Int {
        val activity = activity as BaseActivity
        return activity.screenHeight
    }

    /**
     * Shows the basket button only while the importable document count is above zero. For example,
     * a count of 2 shows it and a later 0 hides it. A tap opens document import with the Basket
     * filter.
     */
    private fun observeNavigationButton() {
        val documentCount = dialogViewModel.importableDocumentCount
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // starts it again on return, so hidden screens do not touch views. The same pattern is
            // used by the other flow observers below.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                documentCount.collect { count ->
                    binding?.navigationBar?.navigationBasketView?.visibleIf(count > 0)
                }
            }
        }

        binding?.navigationBar?.navigationBasketView?.setOnClickListener {
            showInputDialogFor(SteuerBoxCockpitFilter.Basket)
        }
    }

    /**
     * Four upload stages with growing delays of 1, 5000, 15000 and 25000, which the progress
     * dialog shows in turn. The last two stages also carry a hint text, and the first two pass an
     * empty text.
     */
    private fun buildProgressExplanations(): ArrayList<ProgressExplanationModel> {
        return arrayListOf(
            ProgressExplanationModel(title = getString(Strings.uploadProgressStarted), text = "", delay = 1L),
            ProgressExplanationModel(title = getString(Strings.uploadProgressTransferring), text = "", delay = 5000L),
            ProgressExplanationModel(
                title = getString(Strings.uploadProgressAnalyzing),
                text = getString(Strings.uploadProgressHint),
                delay = 15000L,
            ),
            ProgressExplanationModel(
                title = getString(Strings.uploadProgressFinishing),
                text = getString(Strings.uploadProgressHint),
                delay = 25000L,
            ),
        )
    }

    /**
     * CLEAR_TARGET_WITH_CHOICE opens the data-removal popup only when validation info is present,
     * and shows nothing without it. Every other action goes to the generic check dialog.
     */
    private fun handleCheckDialogAction(checkDialogModel: CheckDialogModel) {
        when (checkDialogModel.action) {
            DialogValidationResultAction.CLEAR_TARGET_WITH_CHOICE -> {
                checkDialogModel.vaStDialogValidationInfo?.let { showDeleteVastDataPopup(checkDialogModel, it) }
            }

            else -> showCheckDialog(checkDialogModel)
        }
    }

    /**
     * The explanations and the cancel handler are set again on each show, so each upload starts
     * from the first stage. Cancel does not stop the upload directly: it asks for confirmation
     * through dismissBackAction.
     */
    private fun showDocumentUploadProgress(show: Boolean) {
        if (show) {
            progressBarDocumentUpload.setExplanations(buildProgressExplanations())
            progressBarDocumentUpload.setOnCancelClickListener { dismissBackAction() }
            progressBarDocumentUpload.show()
        } else {
            progressBarDocumentUpload.dismiss()
        }
    }

    /**
     * The event flags are tested in order and the first true flag wins. For example, an event with
     * tableViewDoneClicked and regularDialogDoneClicked both set only finishes table editing. The
     * bottom spacing is hidden first, before the list changes.
     */
    private fun handleNavigationEvent(event: DialogNavigationEventRequestedModel) {
        getBottomSpacingView()?.gone()
        // The field being typed in is left, so it saves its value before the page is checked or the table's row closed.
        view?.findFocus()?.clearFocus()
        when {
            event.tableViewDoneClicked -> {
                dialogViewModel.finishTableEditing(true, true)
            }

            // Done means different things in the two euro-table modes. The overview finishes the
            // overview, row input finishes the row, and in any other mode the event does nothing.
            event.euroTableEditDoneClicked -> {
                when (dialogInputAdapter.mode) {
                    AdapterMode.EURO_TABLE_OVERVIEW -> dialogViewModel.finishEuroTableOverview()
                    AdapterMode.EURO_TABLE_ROW_INPUT -> dialogViewModel.finishEuroTableRowInput()
                    else -> Unit
                }
            }

            // With a target path it jumps there with origin NONE and the default OK button.
            // Without one it hides the keyboard and moves on with the button chosen by
            // getButtonIdFor, restoring the scroll state and keeping the origin.
            event.regularDialogDoneClicked -> {
                if (event.targetDialogPath != null) {
                    navigateWithParams(
                        targetDialogPath = event.targetDialogPath,
                        comingFrom = ComingFrom.NONE,
                    )
                } else {
                    // The keyboard is hidden through the focused control's root view, or the
                    // activity's current focus when no control is focused.
                    KeyboardHelper.hideKeyboard(
                        context,
                        focusHandler.focusedControl?.getRootControlView() ?: activity?.currentFocus,
                    )
                    navigateWithParams(
                        targetDialogPath = null,
                        buttonId = getButtonIdFor(comingFrom),
                        restoreScrollState = true,
                        comingFrom = comingFrom,
                    )
                }
            }

            // The Steuer-Abruf next button always sends ID_BTNWEITER, whatever the origin, and
            // keeps the scroll state.
            event.onSteuerAbrufNextClicked -> {
                dialogViewModel.navigate(
                    targetDialogPath = null,
                    buttonId = BtnId.ID_BTNWEITER,
                    restoreScrollState = true,
                    comingFrom = comingFrom,
                )
            }
        }
    }

    /**
     * Returns when isPopupShown is set, so a failure that follows a cancelled upload does not show
     * a prompt. Retry reopens the scan choice, and cancel resets the scan state.
     */
    private fun showUploadRetryPopup() {
        if (isPopupShown) {
            return
        }
        // Does nothing when no fragment manager is available, for example once the fragment has
        // been detached.
        fragmentManagerOrNull()?.let { fragmentManager ->
            val popupData = PopupBuilder()
                .title(getString(Strings.uploadFailedTitle))
                .text(getString(Strings.uploadFailedText))
                .leftButton(getString(Strings.uploadFailedCancel))
                .rightButton(getString(Strings.uploadFailedRetry))
                .build()
            val popup = PopupDialogFragment.newInstance(popupData)
            popup.setOnRightButtonClick { _, _, _ ->
                popup.dismiss()
                openScanDialog(fragmentManager)
            }
            popup.setOnLeftButtonClick {
                popup.dismiss()
                scanViewModel.resetScan()
            }
            popup.show(fragmentManager, popup.tag)
        }
    }

    /**
     * Sends the answer only when the post-edit model names a control. Without one the answer is
     * dropped, and withoutUndo is passed on unchanged.
     */
    private fun handlePostEditAnswer(
        userAnswer: UploadPostEditRequestBody.UserAnswer,
        postEditModel: PostEditModel,
    ) {
        postEditModel.control?.let { control ->
            dialogViewModel.uploadPostEdit(control, postEditModel.withoutUndo, userAnswer)
        }
    }

    /**
     * Requests the euro-table done action. handleNavigationEvent then finishes either the overview
     * or the row input, depending on the adapter's mode at that time.
     */
    private fun requestEuroTableDone() {
        requestNavigation(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = false,
                tableViewDoneClicked = false,
                euroTableEditDoneClicked = true,
            ),
        )
    }

    /**
     * The focus handler receives the event and runs the callback when it is ready, so the handling
     * can happen after the focused control has committed its value rather than at the moment of
     * the tap.
     */
    private fun requestNavigation(event: DialogNavigationEventRequestedModel) {
        focusHandler.requestNavigation(event) {
            handleNavigationEvent(event)
        }
    }

    /**
     * Used by the start navigation button. The event sets only onSteuerAbrufNextClicked, which
     * sends ID_BTNWEITER.
     */
    private fun requestNavigateNext() {
        requestNavigation(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = false,
                tableViewDoneClicked = false,
                euroTableEditDoneClicked = false,
                targetDialogPath = null,
                onSteuerAbrufNextClicked = true,
            ),
        )
    }

    /**
     * Requests a navigation with tableViewDoneClicked set. handleNavigationEvent turns that into
     * finishTableEditing(true, true). The table navigation button, the back press in TABLE mode
     * and updates from SteuerBox all use it.
     */
    private fun showRefundAction() {
        requestNavigation(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = false,
                tableViewDoneClicked = true,
                euroTableEditDoneClicked = false,
            ),
        )
    }

    /**
     * Takes the first bookmark whose path matches the current page. With a match and a loaded page
     * model, the adapter and header show it, the model is marked bookmarked, and the method
     * returns. Without a match, the adapter's bookmark and header are cleared and the model, if
     * there is one, is marked not bookmarked.
     */
    internal fun onBookmarksChanged(bookmarks: List<BookmarkItem>) {
        val bookmark = bookmarks.firstOrNull { it.dialogPath == dialogViewModel.currentDialogPath }
        if (bookmark != null) {
            dialogInputAdapter.setBookmark(bookmark)
            dialogInputAdapter.updateBookmarkHeader(bookmark)
            dialogModel?.let {
                dialogViewModel.setBookmarked(it, true)
                return
            }
        }
        dialogInputAdapter.clearBookmark()
        dialogInputAdapter.updateBookmarkHeader(null)
        dialogModel?.let {
            dialogViewModel.setBookmarked(it, false)
        }
    }

    /**
     * Posted to the list so the scroll runs after the work already queued on it, such as laying
     * out rows that were just set. Scrolling earlier could land on a stale content height.
     */
    private fun scrollListTo(scrollPosition: Int) {
        binding?.dialogInputListView?.post {
            binding?.dialogInputListView?.scrollTo(0, scrollPosition)
        }
    }

    /**
     * When the error names a reachable page other than the current one, it navigates there. When
     * the named page is the current one, nothing happens. When no page is named, it navigates
     * without a target. Each navigation uses entryComingFrom.
     */
    private fun handleUnknownServiceError(serviceErrorResponse: ServiceErrorResponse?) {
        serviceErrorResponse?.error?.info?.reachableDialogPath?.let { reachableDialogPath ->
            if (reachableDialogPath != dialogViewModel.currentDialogPath) {
                navigateWithParams(targetDialogPath = reachableDialogPath, comingFrom = entryComingFrom)
            }
        } ?: navigateWithParams(comingFrom = entryComingFrom)
    }

    /**
     * The target is computed inside the delayed block, so it uses the control's position 500
     * later, after the keyboard or layout has moved it. The floating button is repositioned after
     * the scroll so it follows the header.
     */
    private fun scrollToControl(controlView: View?, scrollToTop: Boolean) {
        fun scrollTarget(view: View): Int =
            view.yOnScreen() - if (scrollToTop) scrollOffsetBelow else scrollOffsetAbove

        // Only text fields scroll into view on their own. Other controls scroll only when
        // scrollToTop asks for it, and any request is dropped while a scroll is already pending.
        if (controlView != null && (controlView is EditText || scrollToTop) && !isScrolling) {
            isScrolling = true
            controlView.handler.postDelayed({
                val target = scrollTarget(controlView)
                binding?.dialogInputListView?.animatedScrollTo(0, target)
                binding?.fab?.let { fab ->
                    val behavior = (fab.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                        as? TopOfNestedScrollingViewBehavior
                    behavior?.updatePosition(fab)
                }
                isScrolling = false
            }, 500L)
        }
    }

    /**
     * Used for links from help and from events. It sends ID_BTNOK, restores the scroll state and
     * resets the origin to NONE.
     */
    private fun navigateToTargetDialog(targetDialog: String) {
        navigateWithParams(
            targetDialogPath = targetDialog,
            buttonId = BtnId.ID_BTNOK,
            restoreScrollState = true,
            comingFrom = ComingFrom.NONE,
        )
    }

    /**
     * Prepares the navigation bar for origins that need special buttons. The refund view's tap
     * handler is set for every origin, and the origins that hide it make it invisible elsewhere.
     */
    private fun setupUi() {
        when (comingFrom) {
            ComingFrom.STEUER_ABRUF_SETUP -> showStartNavigation()
            ComingFrom.STEUER_ABRUF_EDIT -> showSteuerAbrufEditNavigation()
            ComingFrom.BELEG_ABRUF -> showRefundView()
            ComingFrom.CHECK_ASSESSMENT -> setupCheckAssessmentButton()
            else -> Unit
        }
        binding?.navigationBar?.let { navigationBar ->
            navigationBar.refundView.onDebouncedClick { refundViewModel.onRefundClick() }
        }
    }

    /**
     * Scroll state changes go to onScrollChange through this fragment. Touch scrolls are also
     * reported to the focus handler, which can react to the user dragging the list.
     */
    private fun setupScrollListeners() {
        binding?.dialogInputListView?.let { listView ->
            listView.setScrollStateChangeListener(this)
            listView.setTouchScrollListener {
                focusHandler.onTouchScroll()
            }
        }
    }

    /**
     * Converts 100 dp to pixels once the fragment has a context. For example, at density 3 this is
     * 300 px.
     */
    private fun initBottomOffset() {
        bottomOffset = 100.dpToPx(context)
    }

    /**
     * Both offsets depend on the screen and the list position, so they are computed once during
     * onViewCreated. If the list view is missing, its position counts as 0.
     */
    private fun initScrollOffsets() {
        scrollOffsetAbove = getScreenHeight() / 2 - 100.dpToPx(context)
        scrollOffsetBelow = (binding?.dialogInputListView?.yLocationOnScreen ?: 0) + 94.dpToPx(context)
    }

    /**
     * The sheet is rebuilt on each tap from the view model's current more items, so it reflects
     * the bookmark state at that moment. The help content and the bar type are captured when the
     * button is set up. A debug item, when the factory returns one, is placed before the other
     * items.
     */
    private fun setupMoreButton(
        helpText: HelpText?,
        videos: VideoList?,
        links: List<Link>?,
        navigationBarType: NavigationBarType,
    ) {
        binding?.navigationBar?.navigationDotView?.onDebouncedClick {
            val activity = activity
            if (activity != null) {
                // Items with a switch status become toggles that open the bookmark editor, with
                // isNew taken from the new switch state. The other items become plain actions.
                val moreItems: List<SheetItem> = dialogViewModel.moreItems.map { more ->
                    val contentDescription = more.contentDescriptionId?.let { activity.getString(it) } ?: ""
                    val switchStatus = more.switchStatus
                    if (switchStatus != null) {
                        SwitchSheetItem(activity.getString(more.textId), contentDescription, null, switchStatus) { isChecked ->
                            showBookmarkDialog(isNew = isChecked)
                        }
                    } else {
                        ActionSheetItem(
                            activity.getString(more.textId),
                            contentDescription,
                            more.iconId,
                            onClick = {
                                if (more == ListItemMore.DELETE) {
                                    // The delete popup offers the remove-from-navigation checkbox
                                    // only on the normal bar. The choice made there goes to
                                    // clearDialog together with the bar type.
                                    showDeleteDataPopup(navigationBarType == NavigationBarType.NORMAL) { removeFromNavigation ->
                                        clearDialog(navigationBarType, removeFromNavigation)
                                    }
                                } else {
                                    dialogViewModel.onMoreItemClicked(more, HelpFragment.HelpContent(helpText, videos, links))
                                }
                            },
                        )
                    }
                }
                val contextPath = dialogViewModel.dialogResponse.value?.contextPath ?: ""
                // Metadata for the debug sheet item, taken from the current dialog response and
                // the injected component id.
                val metaData = DialogMetaData(
                    contextPath,
                    DialogInputInjector.componentId(),
                    dialogViewModel.dialogResponse.value?.ownerInfo,
                )
                // The debug item's action reloads the page with origin NONE.
                val debugItem = dialogDebugInfoSheetItemFactory.create(metaData) {
                    dialogViewModel.reloadDialog(ComingFrom.NONE)
                }
                val debugItems = debugItem?.let { listOf(it) } ?: emptyList()
                activity.showActionSheet(debugItems + moreItems)
                // Runs right after the sheet is shown, for the bottom-sheet package's own handling
                // of an open sheet.
                onActionSheetOpened()
            }
        }
    }

    private fun setupBottomSpacing() {
        applyAutoCompleteSpacing()
    }

    /**
     * Opens the editor with the current page title, the note and the new-or-edit flag. Bookmarks
     * are reloaded when the editor finishes, which in turn updates onBookmarksChanged.
     */
    private fun showBookmarkDialog(note: String? = null, isNew: Boolean) {
        openBookmarkEditor(
            bookmarkViewModel,
            dialogViewModel.dialogResponse.value?.title,
            note,
            isNew,
        ) { bookmarkViewModel.loadBookmarks() }
    }

    /**
     * True only on the start page of a flow that has an origin. Once the user has moved to another
     * page, the origin is no longer reported as the entry origin.
     */
    private fun isBookmarkable() =
        comingFrom != ComingFrom.NONE && dialogViewModel.currentDialogPath == dialogViewModel.startDialogPath

    /**
     * The maps result is written into the control that holds focus when the result arrives.
     * onMapsEdit requests weak focus for that control before the maps screen opens. A cancelled
     * result, no focused control or no parcel changes nothing.
     */
    private fun onMapsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val controlModel = focusHandler.focusedControl?.controlModel
            val mapsModel = result.data?.let { intent ->
                if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("MAPS_INTENT_OUTPUT_DATA", MapsModel::class.java)
                } else {
                    intent.getParcelableExtra<android.os.Parcelable>("MAPS_INTENT_OUTPUT_DATA") as? MapsModel
                }
            }
            if (controlModel != null && mapsModel != null) {
                // The table row, column and table name come from the control's index model, so a
                // control inside a table row is updated in place.
                dialogViewModel.updateControlValue(
                    controlModel,
                    mapsModel.toMapsUpdateValueModel(),
                    tableRowIndex = controlModel.indexModel.tableRowIndex,
                    tableColIndex = controlModel.indexModel.tableColIndex,
                    tableName = controlModel.indexModel.tableName,
                    controlContext = controlModel.controlContext,
                    navigationEvent = null,
                )
            }
        }
    }

    /**
     * Uses the normal bar but hides the more button and makes the refund view invisible for this
     * origin.
     */
    private fun showRefundView() {
        showFinalNavigation()
        binding?.navigationBar?.navigationDotView?.gone()
        binding?.navigationBar?.refundView?.invisible()
    }

    /**
     * Sets the force-reload flag before reloading, so the reload sees it after the activation
     * succeeded.
     */
    private fun reloadAfterAstActivation() {
        dialogViewModel.setForceReload(true)
        dialogViewModel.reloadDialog(ComingFrom.NONE)
    }

    /**
     * Shows the popup only with a context, a fragment manager and no saved state, since a fragment
     * transaction after state saving throws. The popup's callback picks the next navigation.
     */
    private fun showCheckDialog(checkDialogModel: CheckDialogModel) {
        val context = context
        val fragmentManager = fragmentManagerOrNull()
        if (context != null && fragmentManager != null && !isStateSaved) {
            CheckDialogPopupFragment.createPopup(
                context,
                checkDialogModel,
                entryComingFrom,
                dialogViewModel,
            ) { targetDialogPath, targetComingFrom, restoreScrollState ->
                if (targetComingFrom == ComingFrom.STEUER_ABRUF_SETUP) {
                    val model = dialogModel
                    if (model != null && !model.hasNextDialog && targetDialogPath == null) {
                        nextClickListener?.invoke(true)
                        return@createPopup
                    }
                }
                navigateWithParams(
                    targetDialogPath = targetDialogPath,
                    restoreScrollState = restoreScrollState,
                    comingFrom = targetComingFrom,
                )
            }.showSafely(fragmentManager)
        }
    }

    /**
     * The emitted pair holds the state model first and the code-submit callback second. Only the
     * open-permission and activation-succeeded states show anything.
     */
    private fun observeAstState() {
        dialogViewModel.astState.observe(viewLifecycleOwner) { astStateModel ->
            when (astStateModel.first.astState) {
                // Asks for the code with the previous code model filled in. The submit value is
                // cast to String before it is passed to the view model's callback. Progress is
                // hidden so the popup is visible.
                AstState.PERMISSION_STATE_OPEN -> {
                    fragmentManagerOrNull()?.let { fragmentManager ->
                        val popupData = PopupBuilder()
                            .rightButtonRes(UiStrings.next)
                            .leftButtonRes(Strings.cancel)
                            .build()
                        val astCodePopupFragment = AstCodePopupFragment.create(
                            data = popupData,
                            name = astStateModel.first.name,
                            description = astStateModel.first?.astDescription,
                            model = astStateModel.first.previousAstCodeModel,
                        )
                        astCodePopupFragment.setOnSubmitListener { _, _, astCode ->
                            astStateModel.second.invoke(astCode as String)
                        }
                        astCodePopupFragment.setOnCloseListener { it.dismiss() }
                        astCodePopupFragment.show(fragmentManager, astCodePopupFragment.tag)
                        hideProgress()
                    }
                }

                // Reloads the page only after the success message is closed, so the user sees it
                // before the page changes. The activation is tracked right away.
                AstState.AST_ACTIVATION_SUCCEEDED -> {
                    showMessagePopup(
                        titleRes = Strings.astActivatedTitle,
                        message = getString(Strings.astActivatedText),
                        onClose = { reloadAfterAstActivation() },
                    )
                    dialogViewModel.track(TrackingEvent.ABRUF_FREISCHALTUNG)
                }

                else -> Unit
            }
        }
    }

    /**
     * Shows only the primary next button for the check-assessment origin. The enabled state comes
     * from the navigation arguments and the tap requests the regular done action.
     */
    private fun setupCheckAssessmentButton() {
        binding?.let { viewBinding ->
            viewBinding.navigationBar.navigationDotView.gone()
            viewBinding.navigationBar.navigationLayoutContainer.visible()
            with(viewBinding.navigationBar.navigationBtnPrimary) {
                if (featureConfig.isNextButtonEnabled) {
                    setEnabledStyle()
                } else {
                    setDisabledStyle()
                }
                setPrimaryStyle()
                setText(UiStrings.next)
                visible()
                onDebouncedClick {
                    requestDialogDone()
                }
            }
        }
    }

    /**
     * Refreshes the activity's global navigation view when the view model signals it. Nothing
     * happens under another host activity.
     */
    private fun observeMainActivity() {
        dialogViewModel.mainActivityEvent.observe(viewLifecycleOwner) {
            val mainActivity = activity as? MainActivity
            mainActivity?.findViewById<GlobalNavigationView>(R.id.globalNavigationView)?.refresh()
        }
    }

    /**
     * Only the confirm button is wired. It passes result == true to the listener, so a null or
     * non-Boolean checkbox result counts as false.
     */
    private fun showDeleteDataPopup(showCheckBox: Boolean, neutralButtonListener: (Boolean) -> Unit) {
        fragmentManagerOrNull()?.let { fragmentManager ->
            val popupData = PopupBuilder()
                .titleRes(Strings.deleteDialogTitle)
                .text(getString(Strings.deleteDialogText))
                .leftButtonRes(Strings.deleteDialogCancel)
                .rightButtonRes(Strings.deleteDialogConfirm)
                .build()
            val popup = DialogDeletePopupFragment.newInstance(popupData, showCheckBox)
            popup.setOnRightButtonClick { dialog, _, result ->
                dialog?.dismiss()
                neutralButtonListener.invoke(result == true)
            }
            popup.showSafely(fragmentManager)
        }
    }

    /**
     * Hands the end of the flow to nextClickListener when one is set. Otherwise a MainActivity
     * host returns to the main screen.
     */
    private fun observeFinishEvents() {
        dialogViewModel.finishEvent.observe(viewLifecycleOwner) {
            nextClickListener?.invoke(true) ?: (activity as? MainActivity)?.returnToMain()
        }
    }

    /**
     * Confirms before cancelling an upload. Continue only dismisses the popup. Cancel marks
     * isPopupShown, cancels the upload and closes the progress dialog.
     */
    private fun dismissBackAction() {
        fragmentManagerOrNull()?.let { fragmentManager ->
            val popupData = PopupBuilder()
                .title(getString(Strings.cancelUploadTitle))
                .text(getString(Strings.cancelUploadText))
                .leftButton(getString(Strings.cancel))
                .rightButton(getString(Strings.continueUpload))
                .build()
            val popup = PopupDialogFragment.newInstance(popupData)
            popup.setOnRightButtonClick { dialog, _, _ ->
                dialog?.dismiss()
            }
            popup.setOnLeftButtonClick {
                isPopupShown = true
                scanViewModel.cancelUpload()
                progressBarDocumentUpload.dismiss()
            }
            popup.showSafely(fragmentManager)
        }
    }

    /**
     * The view model's bookmark events are turned into reload and delete calls on the shared
     * bookmark view model. The resulting list is collected into onBookmarksChanged while the view
     * is started.
     */
    private fun observeBookmarks() {
        dialogViewModel.bookmarksChangedEvent.observe(viewLifecycleOwner) {
            bookmarkViewModel.loadBookmarks()
        }
        dialogViewModel.bookmarkDeletedEvent.observe(viewLifecycleOwner) { bookmarkId ->
            bookmarkViewModel.deleteBookmark(bookmarkId)
        }
        val bookmarks = bookmarkViewModel.bookmarks
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                bookmarks.collect { onBookmarksChanged(it) }
            }
        }
    }

    /**
     * The title and text depend on the switch direction. Confirm switches the euro-table input
     * mode. Cancel ends table editing with finishTableEditing(true, false) instead.
     */
    private fun showEuroTableSwitchPopup(inputChangeActionModel: EuroTableInputChangeActionModel) {
        fragmentManagerOrNull()?.let { fragmentManager ->
            val popupData = PopupBuilder()
                .titleRes(if (inputChangeActionModel.switchToTableMode) Strings.switchToTableModeTitle else Strings.switchToListModeTitle)
                .text(if (inputChangeActionModel.switchToTableMode) getString(Strings.switchToTableModeText) else getString(Strings.switchToListModeText))
                .leftButtonRes(Strings.switchModeCancel)
                .rightButtonRes(Strings.switchModeConfirm)
                .build()
            val popup = PopupDialogFragment.newInstance(popupData)
            popup.setOnRightButtonClick { _, _, _ ->
                dialogViewModel.switchEuroTableInputMode(inputChangeActionModel)
            }
            popup.setOnLeftButtonClick {
                dialogViewModel.finishTableEditing(true, false)
            }
            popup.showSafely(fragmentManager)
        }
    }

    /**
     * Skipped for the four special origins, whose navigation bars setupUi and the update observer
     * set up. For the other origins it can stop the title marquee, and it shows the final
     * navigation on NORMAL pages.
     */
    private fun observeBreadcrumbs() {
        dialogViewModel.breadcrumb.observe(viewLifecycleOwner) { breadcrumbModel ->
            if (listOf(
                    ComingFrom.STEUER_ABRUF_SETUP,
                    ComingFrom.STEUER_ABRUF_EDIT,
                    ComingFrom.BELEG_ABRUF,
                    ComingFrom.CHECK_ASSESSMENT,
                ).contains(comingFrom)
            ) {
                return@observe
            }
            if (breadcrumbModel.shouldStopAnimation) {
                (activity as? MainActivity)?.stopTitleMarquee()
            }
            if (breadcrumbModel.dialogType == DialogType.NORMAL) {
                showFinalNavigation()
            }
        }
    }

    /**
     * Availability decides the response. An available preview is shown, a missing purchase offers
     * one for the current tax year, and a missing login dispatches a login event and moves to
     * login, closing this screen. Any other state does nothing.
     */
    private fun openFormView() {
        when (pdfHandlingViewModel.getPreviewAvailability()) {
            PreviewAvailability.Available -> pdfHandlingViewModel.showFormPreview()
            PreviewAvailability.NoPurchase -> showConfirmPopup(
                title = getString(Strings.formViewPurchaseTitle),
                message = getString(Strings.formViewPurchaseText),
                negativeButtonRes = Strings.formViewPurchaseCancel,
                positiveButtonRes = Strings.formViewPurchaseConfirm,
            ) {
                purchaseObserver.startPurchase("formularansicht", dialogViewModel.taxYear)
            }

            PreviewAvailability.NotLoggedIn -> showConfirmPopup(
                title = getString(Strings.formViewLoginTitle),
                message = getString(Strings.formViewLoginText),
                negativeButtonRes = Strings.formViewLoginCancel,
                positiveButtonRes = Strings.formViewLoginConfirm,
            ) {
                anonymousService.dispatch(AnonymousEvent.LoginEvent(false))
                onNavigation(NavigationRequest(NavigationTarget.LOGIN, finishCurrentScreen = true))
            }

            else -> Unit
        }
    }

    private fun observeCheckDialogs() {
        dialogViewModel.checkDialogs.observe(viewLifecycleOwner) { checkDialogModel ->
            handleCheckDialogAction(checkDialogModel)
        }
    }

    /**
     * Worked case: YES_NO_QUESTION without custom texts gives a right button labelled yes that
     * answers YES and a left button labelled no that answers NO. ERROR and WARNING give a single
     * right button labelled ok that answers DEFAULT. Other types leave both texts null.
     */
    internal fun showPostEditPopup(postEditModel: PostEditModel) {
        val yesText = when (postEditModel.messageType) {
            PopupInfoMessageType.YES_NO_QUESTION -> postEditModel.buttonText2 ?: getString(Strings.yes)
            PopupInfoMessageType.ACCEPT_QUESTION -> postEditModel.buttonText2 ?: getString(Strings.accept)
            else -> null
        }

        // The question's first button text is its no, as in the 2020 app's post-edit popup.
        val noText = when (postEditModel.messageType) {
            PopupInfoMessageType.YES_NO_QUESTION -> postEditModel.buttonText1 ?: getString(Strings.no)
            PopupInfoMessageType.ACCEPT_QUESTION -> postEditModel.buttonText1 ?: getString(Strings.decline)
            PopupInfoMessageType.ERROR, PopupInfoMessageType.WARNING -> postEditModel.buttonText1 ?: getString(Strings.ok)
            else -> null
        }

        // Only the two question types answer YES on the right button. All other types send
        // DEFAULT.
        val userAnswer = when (postEditModel.messageType) {
            PopupInfoMessageType.YES_NO_QUESTION, PopupInfoMessageType.ACCEPT_QUESTION -> UploadPostEditRequestBody.UserAnswer.YES
            else -> UploadPostEditRequestBody.UserAnswer.DEFAULT
        }

        // A left button appears only when there is a yes text. The right button shows the yes
        // text, or the no text when there is none, so one-button messages put their only button on
        // the right.
        fragmentManagerOrNull()?.let { fragmentManager ->
            val popupData = PopupBuilder()
                .title(postEditModel.title ?: getString(Strings.errorTitle))
                .text(postEditModel.text ?: "")
                .leftButton(if (yesText != null) noText else null)
                .rightButton(yesText ?: noText)
                .build()
            val popup = PopupDialogFragment.newInstance(popupData)
            popup.setOnRightButtonClick { dialog, _, _ ->
                dialog?.dismiss()
                handlePostEditAnswer(userAnswer, postEditModel)
            }
            popup.setOnLeftButtonClick {
                handlePostEditAnswer(UploadPostEditRequestBody.UserAnswer.NO, postEditModel)
            }
            popup.showSafely(fragmentManager)
        }
        // Focus is cleared after the popup is shown, so the edited control does not keep the
        // keyboard open under it.
        focusHandler.clearFocus()
    }

    /**
     * Each update sets the background, the toolbar title and dialogModel. Partial updates are
     * applied in place unless a full update is forced. Full updates replace the page, scroll to
     * the top unless the scroll state is restored, and rebuild the origin-specific buttons.
     */
    private fun observeDialogUpdates() {
        dialogViewModel.dialogUpdate.observe(viewLifecycleOwner) { input ->
            context?.let { context ->
                binding?.dialogInputListView?.background = ContextCompat.getDrawable(context, Drawables.dialogBackground)
            }
            val model = input.model
            setToolbarTitle(model.title, model.subtitle)
            dialogModel = model
            if (input.isPartialUpdate && input.forceFullUpdate != true) {
                dialogInputAdapter.updateDialog(
                    model,
                    input.isTableViewRow == true,
                    input.isEuroTableRow,
                    input.isOverview,
                )
            } else {
                dialogInputAdapter.setDialog(model, input.restoreScrollState)
                if (!input.restoreScrollState) {
                    scrollListTo(0)
                }
                when (comingFrom) {
                    ComingFrom.STEUER_ABRUF_SETUP -> showStartNavigation()
                    ComingFrom.STEUER_ABRUF_EDIT -> showSteuerAbrufEditNavigation()
                    ComingFrom.BELEG_ABRUF -> showRefundView()
                    else -> Unit
                }
            }
            // The floating button is anchored again after every update, because the adapter's
            // header layout can change with the page.
            adjustFloatingButton()
            if (input.restoreScrollState) {
                scrollListTo(input.scrollPosition)
            }
            // Only in regular mode, and only when the focused control lies below the middle of the
            // screen, is the list scrolled to bottomOffset after 500. For example, with a screen
            // height of 2000, a control at y 1200 triggers the scroll and one at y 800 does not.
            if (input.scrollToFocus && dialogInputAdapter.mode == AdapterMode.REGULAR) {
                focusHandler.focusedControl?.getRootControlView()?.let { rootControlView ->
                    if (rootControlView.yOnScreen() > (activity as BaseActivity).screenHeight / 2) {
                        rootControlView.handler.postDelayed({
                            if (!isScrolling) {
                                isScrolling = true
                                binding?.dialogInputListView?.animatedScrollTo(0, bottomOffset)
                                isScrolling = false
                            }
                        }, 500L)
                    }
                }
            }
        }
    }

    /**
     * Shows the more button and the bar, with help, videos and links taken from the current page.
     * The next button is set up only once a page model exists, so before the first update it keeps
     * its earlier state.
     */
    private fun showFinalNavigation() {
        binding?.navigationBar?.navigationDotView?.visible()
        binding?.navigationBar?.navigationLayoutContainer?.visible()
        setupMoreButton(
            HelpText.from(dialogModel?.dialogInfo?.textBlock),
            dialogModel?.videos,
            dialogModel?.dialogInfo?.links,
            NavigationBarType.NORMAL,
        )
        if (dialogModel != null) {
            binding?.navigationBar?.navigationBtnPrimary?.let { button ->
                button.setPrimaryStyle()
                button.setText(UiStrings.next)
                button.visible()
                button.onDebouncedClick {
                    requestDialogDone()
                }
            }
        }
    }

    /**
     * A null size from the scan view model falls back to the default, so the scanner limit always
     * has a value.
     */
    private fun observeFileSize() {
        scanViewModel.maxFileSize.observe(viewLifecycleOwner) { fileSize ->
            maxFileSizeBytes = fileSize ?: 10485760L
        }
    }

    /**
     * Opening the scan choice resets isPopupShown, so later failures can prompt again. The first
     * choice launches the scanner with the current size limit. The second choice opens the PDF
     * picker.
     */
    private fun openScanDialog(fragmentManager: FragmentManager) {
        isPopupShown = false
        val scanDialog = ScanDocumentDialogFragment.create()
        scanDialog.setFirstClickListener {
            mainActivity?.launchScanner(maxFileSizeBytes)
        }
        scanDialog.setOnDismissListener {
            scanDialog.dismiss()
        }
        scanDialog.setSecondClickListener {
            scanDialog.dismiss()
            // The dialog closes before the upload starts, so the upload progress dialog is not
            // shown underneath it. The picked files come back through MainActivity's picker to uploadViewModel.
            mainActivity?.openPdfPicker()
        }
        scanDialog.showSafely(fragmentManager)
    }

    /**
     * In edit mode the primary button ends the flow through nextClickListener. The more button is
     * hidden and the refund view made invisible. The secondary info link appears only when the
     * arguments ask for it.
     */
    private fun showSteuerAbrufEditNavigation() {
        binding?.let { viewBinding ->
            with(viewBinding.navigationBar.navigationBtnPrimary) {
                setText(Strings.done)
                setPrimaryStyle()
                visible()
                onDebouncedClick {
                    nextClickListener?.invoke(true)
                }
            }
            viewBinding.navigationBar.navigationDotView.gone()
            viewBinding.navigationBar.navigationLayoutContainer.visible()
            viewBinding.navigationBar.refundView.invisible()
            viewBinding.navigationBar.navigationBtnSecondaryLink.visibleIf(featureConfig.showSecondaryLink)
            if (featureConfig.showSecondaryLink) {
                with(viewBinding.navigationBar.navigationBtnSecondaryLink) {
                    setText(getString(Strings.abrufInfoLink))
                    setLinkStyle()
                    onDebouncedClick {
                        showInfoPopup(Strings.abrufInfoTitle, Strings.abrufInfoText)
                    }
                }
            }
        }
    }

    /**
     * A null or true hasNextDialog gives the secondary style with the next-dialog text. False
     * gives the primary style with the finish text. For example, before the first page model
     * arrives the button already reads as next.
     */
    private fun showStartNavigation() {
        binding?.navigationBar?.navigationBtnPrimary?.let { button ->
            val hasNextDialog = dialogModel?.hasNextDialog
            val textRes = if (hasNextDialog == null || hasNextDialog == true) {
                button.setSecondaryStyle()
                UiStrings.nextDialog
            } else {
                button.setPrimaryStyle()
                Strings.finish
            }
            button.setText(textRes)
            button.visible()
            button.onDebouncedClick {
                requestNavigateNext()
            }
        }
        binding?.navigationBar?.refundView?.invisible()
        binding?.navigationBar?.navigationDotView?.gone()
        binding?.navigationBar?.navigationLayoutContainer?.visible()
    }

    /**
     * Builds every listener the control views need and wires them into one ControlViewFactory and
     * the adapter. Without a context nothing is built, and the adapter stays uninitialized.
     */
    private fun initAdapter() {
        context?.let { context ->
            val dialogLinkNavigation = LinkHandler(
                { activity },
                { dialogUrl: String -> dialogViewModel.openDialogLink(dialogUrl) },
            )
            // Tells the focus handler that a navigation is starting, with no event and an empty
            // callback, then navigates directly without waiting for the handler.
            val navigationListener = object : DialogNavigationListener {
                override fun navigateTo(
                    targetDialogPath: String,
                    comingFrom: ComingFrom,
                    restoreScrollState: Boolean?,
                ) {
                    focusHandler.requestNavigation(null) {}
                    dialogViewModel.navigate(
                        targetDialogPath = targetDialogPath,
                        restoreScrollState = restoreScrollState,
                        comingFrom = comingFrom,
                    )
                }
            }
            val valueChangeListener = object : ValueChangeListener {
                // Intermediate values are not forwarded to the view model.
                override fun onValueChanging(controlModel: ControlModel, newValue: Any?) {
                }

                // Forwards the final value together with any navigation the control requests, such
                // as a done action from the keyboard, and the forceUpdate flag.
                override fun onValueChanged(
                    controlModel: ControlModel,
                    newValue: Any?,
                    dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
                    forceUpdate: Boolean,
                ) {
                    dialogViewModel.onControlValueChanged(controlModel, newValue, dialogNavigationEventRequested, forceUpdate)
                }
            }
            // Weak focus marks this maps control as focused, so onMapsResult can find it when the
            // maps screen returns.
            val mapsEditListener = object : MapsEditListener {
                override fun onMapsEdit(mapsEditModel: MapsEditModel) {
                    focusHandler.requestFocus(FocusRequest(null, mapsEditModel, FocusType.WeakFocus))
                    dialogViewModel.onMapsEdit(mapsEditModel)
                }
            }
            // The "DropZone" action opens document import filtered to the dialog's category. Every
            // other action is passed to the view model with its parameter.
            val actionListener = object : ControlActionListener {
                override fun onAction(action: String?, controlModel: ControlModel, parameter: Any?) {
                    if (action == "DropZone") {
                        showInputDialogFor(SteuerBoxCockpitFilter.DialogCategory)
                    } else {
                        dialogViewModel.onControlAction(action, controlModel, parameter)
                    }
                }
            }
            // The plausibility check goes to the view model together with the onIgnore callback,
            // which the view model may call.
            val plausiListener = object : PlausiListener {
                override fun onPlausiChecked(plausi: PlausiModel, isChecked: Boolean, onIgnore: () -> Unit) {
                    dialogViewModel.onPlausiChecked(plausi, isChecked, onIgnore)
                }
            }
            // The fragment, root and help suppliers are lambdas, so each help click sees the
            // current focus and the current page's videos and links rather than those present at
            // setup.
            val fragment = this
            val root = {
                focusHandler.focusedControl?.getRootControlView()
            }
            val helpFragment = {
                HelpFragment.HelpContent(
                    videos = dialogModel?.videos,
                    links = dialogModel?.dialogInfo?.links,
                )
            }
            // Help links to other pages navigate with ID_BTNOK, restore the scroll state and use
            // origin NONE.
            val dialogLinkHandler = { targetDialogPath: String ->
                navigateWithParams(
                    targetDialogPath = targetDialogPath,
                    buttonId = BtnId.ID_BTNOK,
                    restoreScrollState = true,
                    comingFrom = ComingFrom.NONE,
                )
            }
            val onClickListener = HelpClickHandler({ fragment }, root, helpFragment, dialogLinkHandler)
            val listValueListener = object : ListValueListener {
                override fun onListValueSelected(listValueModel: ListValueModel) {
                    dialogViewModel.onListValueSelected(listValueModel)
                }
            }
            // Editing and deleting a row first call prepareTableAction, and adding a row does not.
            val tableListener = object : TableActionListener<TableViewModel> {
                override fun onEditRow(model: TableViewModel, rowIndex: Int, isStaticTable: Boolean) {
                    dialogViewModel.prepareTableAction()
                    dialogViewModel.editTableRow(model.name, rowIndex, isStaticTable)
                }

                override fun onDeleteRow(model: TableViewModel, rowIndex: Int, isStaticTable: Boolean) {
                    dialogViewModel.prepareTableAction()
                    dialogViewModel.deleteTableRow(model.name, rowIndex, isStaticTable)
                }

                override fun onAddRow(tableName: String, rowIndex: Int) {
                    dialogViewModel.addTableRow(rowIndex, tableName)
                }
            }
            // Same shape as the table listener. Adding a euro-table row passes only the row index,
            // and the table name is not used.
            val euroTableListener = object : TableActionListener<EuroTableEditModel> {
                override fun onEditRow(model: EuroTableEditModel, rowIndex: Int, isStaticTable: Boolean) {
                    dialogViewModel.prepareTableAction()
                    dialogViewModel.editEuroTableRow(model, rowIndex, isStaticTable)
                }

                override fun onDeleteRow(model: EuroTableEditModel, rowIndex: Int, isStaticTable: Boolean) {
                    dialogViewModel.prepareTableAction()
                    dialogViewModel.deleteEuroTableRow(model, rowIndex, isStaticTable)
                }

                override fun onAddRow(tableName: String, rowIndex: Int) {
                    dialogViewModel.addEuroTableRow(rowIndex)
                }
            }
            // Copying a control path joins the page's context path and the control name with a
            // backslash. For example, "Page\Field". Nothing is copied without a context or a
            // context path.
            val debugListener = object : ControlDebugListener {
                override val isDebugEnabled: Boolean = buhlBuildConfig.isDebugBuild()

                override fun onControlClicked(control: ControlModel, clickedEnum: ControlClickType) {
                    focusHandler.onControlClicked(control, clickedEnum)
                }

                override fun onCopyControlPath(model: ControlModel) {
                    val currentContext = this@DialogInputFragment.context
                    if (currentContext != null) {
                        dialogViewModel.dialogResponse.value?.contextPath?.let { contextPath ->
                            copyToClipboard(contextPath + "\\" + model.name, currentContext, "Control")
                        }
                    }
                }
            }
            // Focus changes go straight to the shared focus handler. Focus loss does not pass the
            // control on.
            val focusListener = object : ControlFocusListener {
                override fun onFocusGained(control: ControlModel, withUpdateValue: Boolean) {
                    focusHandler.onFocusGained(control, withUpdateValue)
                }

                override fun onFocusLost(control: ControlModel) {
                    focusHandler.onFocusLost()
                }
            }
            val blockListener = object : BlockListener {
                override fun onBlockClicked(blockModel: BlockModel) {
                    focusHandler.onBlockClicked(blockModel)
                }
            }
            // Inline navigation announces itself to the focus handler first and then navigates
            // like the dialog link listener, with origin NONE.
            val inlineNavigationListener = object : InlineNavigationListener {
                override fun onControlSelected(controlName: String?) {
                    focusHandler.focusControl(controlName)
                }

                override fun onNavigationStarted() {
                    focusHandler.requestNavigation(null) {}
                }

                override fun onNavigate(targetDialogPath: String, restoreScrollState: Boolean) {
                    navigationListener.navigateTo(targetDialogPath, ComingFrom.NONE, restoreScrollState)
                }
            }
            val parentFragmentManager = parentFragmentManager
            // The bottom-spacing supplier is a lambda, so the control views read the current
            // binding and get null once the view is gone.
            val controlViewFactory = ControlViewFactory(
                context,
                parentFragmentManager,
                changeValidator,
                this,
                { binding?.dialogInputListView?.bottomSpacingViewForAutoComplete },
                dialogLinkNavigation,
                navigationListener,
                plausiListener,
                onClickListener,
                valueChangeListener = valueChangeListener,
                mapsEditListener = mapsEditListener,
                actionListener = actionListener,
                listValueListener = listValueListener,
                tableListener = tableListener,
                euroTableListener = euroTableListener,
                debugListener = debugListener,
                focusListener = focusListener,
                inlineNavigationListener = inlineNavigationListener,
            )
            // The current dialog path and the tax declaration id are passed as values at this
            // moment, so they reflect the state when the view was created.
            dialogInputAdapter = DialogInputAdapter(
                context,
                dialogViewModel,
                this,
                controlViewFactory,
                this,
                blockListener,
                steuerAbrufResultListener,
                errorListener,
                focusHandler,
                dialogViewModel.currentDialogPath,
                commonSettingsRepository,
                onClickListener,
                dialogViewModel.taxDeclarationId,
            )
            // The note listener is registered here, and setBookmarkNote registers a new one later,
            // because the adapter keeps the function value it was given.
            dialogInputAdapter.setOnBookmarkNoteListener(bookmarkNoteListener)
            binding?.dialogInputListView?.setAdapter(dialogInputAdapter)
        }
    }

    /**
     * Uploading shows the progress dialog, Failed closes it and offers a retry, and every other
     * state closes it.
     */
    private fun observeUploadState() {
        val uploadState = scanViewModel.uploadState
        val viewLifecycleOwner = viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uploadState.collect { state ->
                    when (state) {
                        is UploadState.Uploading -> showDocumentUploadProgress(true)
                        is UploadState.Failed -> {
                            showDocumentUploadProgress(false)
                            showUploadRetryPopup()
                        }

                        else -> showDocumentUploadProgress(false)
                    }
                }
            }
        }
        // Collection only begins once the view lifecycle reaches STARTED, which is after
        // onViewCreated returns, so this dialog exists before the first state is handled. Without
        // a context it is not created.
        context?.let {
            progressBarDocumentUpload = ProgressExplanationDialog(it)
        }
    }

    /**
     * Ignored while the fragment is not added. The keyboard is hidden first. Import is opened only
     * when the view model lists import targets, and otherwise the attempt is only logged.
     */
    internal fun showInputDialogFor(cockpitFilter: SteuerBoxCockpitFilter) {
        if (!isAdded) {
            return
        }
        KeyboardHelper.hideKeyboard(context, focusHandler.focusedControl?.getRootControlView(), activity)
        val contextPath = dialogViewModel.dialogResponse.value?.contextPath ?: ""
        val dialogName = dialogViewModel.dialogResponse.value?.name ?: ""
        val importTargets = dialogViewModel.importTargets
        if (importTargets.isNotEmpty()) {
            // A one-shot result listener, removed after the first result. A success with both a
            // target name and a response applies the import, and a success missing either ends
            // table editing. A result that is not a success only removes the listener.
            setFragmentResultListener("onImport") { _, bundle ->
                if (bundle.getBoolean("success", false)) {
                    val targetName = bundle.getString("targetName")
                    // On API 33 and above the typed getSerializable is used. Older versions use
                    // the untyped call with a cast that allows null.
                    val dialogResponse = if (bundle.containsKey("dialogResponse")) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            bundle.getSerializable("dialogResponse", DialogResponse::class.java)
                        } else {
                            bundle.getSerializable("dialogResponse") as DialogResponse?
                        }
                    } else {
                        null
                    }
                    if (targetName != null && dialogResponse != null) {
                        dialogViewModel.onDocumentImported(dialogResponse, targetName)
                    } else {
                        dialogViewModel.finishTableEditing(false, false)
                    }
                }
                clearFragmentResultListener("onImport")
            }
            dialogViewModel.navigationService.navigate(
                NavigationType.Directions(
                    DialogInputFragmentDirections.actionToDocumentImport(
                        contextPath,
                        dialogName,
                        cockpitFilter,
                        importTargets.toTypedArray(),
                    ),
                ),
            )
        } else {
            AppLogger.d("Tried to import into dialog " + dialogViewModel.currentDialogPath + " with no import targets available.")
        }
    }

    /**
     * A null message shows nothing. Otherwise the keyboard is hidden and a single-button error
     * popup shows the text.
     */
    private fun observeErrorMessages() {
        dialogViewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                KeyboardHelper.hideKeyboard(context, focusHandler.focusedControl?.getRootControlView())
                fragmentManagerOrNull()?.let { fragmentManager ->
                    val popupData = PopupBuilder()
                        .titleRes(Strings.errorTitle)
                        .text(errorMessage)
                        .rightButtonRes(Strings.ok)
                        .build()
                    val popup = PopupDialogFragment.newInstance(popupData)
                    popup.setOnRightButtonClick { _, _, _ ->
                        popup.dismiss()
                    }
                    popup.showSafely(fragmentManager)
                }
            }
        }
    }

    /**
     * Used by the table and euro-table modes. The bar is made visible with an enabled next button.
     * Its click handler is replaced only when one is given. The more button is shown and set up
     * only when showDoNavigation is true.
     */
    private fun showNavigationBar(
        showDoNavigation: Boolean,
        onNextButtonClickListener: View.OnClickListener?,
        navigationBarType: NavigationBarType,
        helpText: HelpText?,
    ) {
        binding?.let { viewBinding ->
            viewBinding.navigationBar.navigationLayoutContainer.visible()
            with(viewBinding.navigationBar.navigationBtnPrimary) {
                setPrimaryStyle()
                setEnabledStyle()
                setText(UiStrings.next)
                if (onNextButtonClickListener != null) {
                    setDebouncedClickListener(onNextButtonClickListener::onClick)
                }
            }
            viewBinding.navigationBar.navigationDotView.visibleIf(showDoNavigation)
            if (showDoNavigation) {
                // Help text from the caller wins, and the current page's help block is the
                // fallback.
                val resolvedHelpText = helpText ?: HelpText.from(dialogModel?.dialogInfo?.textBlock)
                setupMoreButton(
                    resolvedHelpText,
                    dialogModel?.videos,
                    dialogModel?.dialogInfo?.links,
                    navigationBarType,
                )
            }
        }
    }

    /**
     * Ignored unless the view model's adapter mode is the euro-table overview, so a stale emission
     * cannot replace another mode's content. The scroll restores the saved position or goes to the
     * top.
     */
    private fun observeEuroTableOverview() {
        dialogViewModel.euroTableOverview.observe(viewLifecycleOwner) { model ->
            if (dialogViewModel.adapterMode.value != AdapterMode.EURO_TABLE_OVERVIEW) {
                return@observe
            }
            context?.let { context ->
                binding?.dialogInputListView?.background = ContextCompat.getDrawable(context, Drawables.tableBackground)
            }
            setToolbarTitle(model.name)
            dialogInputAdapter.showEuroTableOverview(model)
            if (model.restoreScrollState) {
                scrollListTo(model.scrollPosition)
            } else {
                scrollListTo(0)
            }
            showNavigationBar(
                true,
                View.OnClickListener { requestEuroTableDone() },
                NavigationBarType.NORMAL,
                HelpText.from(model.euroTableControl.appearance?.tooltip?.textBlock),
            )
        }
    }

    /**
     * The popup's title comes from the validation info, or the default title when it has none.
     * Confirm clears the data for this check result.
     */
    private fun showDeleteVastDataPopup(
        checkDialogModel: CheckDialogModel,
        vaStDialogValidationInfo: VaStDialogValidationInfo,
    ) {
        fragmentManagerOrNull()?.let { fragmentManager ->
            val popupData = PopupBuilder()
                .title(vaStDialogValidationInfo.title ?: getString(Strings.vastDeleteTitle))
                .leftButtonRes(Strings.cancel)
                .rightButtonRes(Strings.ok)
                .build()
            val popup = DeleteVastDataPopupFragment.newInstance(popupData, vaStDialogValidationInfo)
            popup.setOnRightButtonClick { _, _, _ ->
                popup.dismiss()
                dialogViewModel.clearVastData(checkDialogModel)
            }
            popup.showSafely(fragmentManager)
        }
    }

    /**
     * Euro-table and table-view bars clear their own input. The normal bar navigates to the fixed
     * path "AA" with the clear button and the remove-from-navigation choice. Any other bar type
     * does nothing.
     */
    private fun clearDialog(navigationBarType: NavigationBarType, removeFromNavigation: Boolean?) {
        when (navigationBarType) {
            NavigationBarType.EURO_TABLE_INPUT -> dialogViewModel.clearEuroTable()
            NavigationBarType.TABLE_VIEW_INPUT -> dialogViewModel.clearTableView()
            NavigationBarType.NORMAL -> navigateWithParams(
                targetDialogPath = "AA",
                buttonId = BtnId.ID_BTNCLR,
                comingFrom = ComingFrom.NONE,
                removeFromNavigation = removeFromNavigation,
            )

            else -> Unit
        }
    }

    /**
     * Sizes the autocomplete spacing from the full screen height, so suggestion lists have room
     * below a field.
     */
    private fun applyAutoCompleteSpacing() {
        binding?.dialogInputListView?.setBottomSpacingForAutoCompleteHeight(getScreenHeight())
    }

    /**
     * Ignored unless the adapter mode is euro-table row input. An updated row is refreshed in
     * place. A new row scrolls to the top and replaces the content. The more button appears only
     * for tables that are not static.
     */
    private fun observeEuroTableRow() {
        dialogViewModel.euroTableRowInput.observe(viewLifecycleOwner) { input ->
            if (dialogViewModel.adapterMode.value != AdapterMode.EURO_TABLE_ROW_INPUT) {
                return@observe
            }
            context?.let { context ->
                binding?.dialogInputListView?.background = ContextCompat.getDrawable(context, Drawables.tableBackground)
            }
            setToolbarTitle(input.name)
            if (input.isUpdated) {
                dialogInputAdapter.updateEuroTableRowInput(input)
            } else {
                binding?.dialogInputListView?.scrollTo(0, 0)
                dialogInputAdapter.showEuroTableRowInput(input)
            }
            showNavigationBar(
                !input.isStaticTable,
                View.OnClickListener { requestEuroTableDone() },
                NavigationBarType.EURO_TABLE_INPUT,
                HelpText.from(input.toolTip?.textBlock),
            )
        }
    }

    /**
     * Replaces the shared listener with one that always opens the editor with this note, and
     * registers it again on the adapter.
     */
    private fun setBookmarkNote(note: String) {
        bookmarkNoteListener = {
            showBookmarkDialog(note, false)
        }
        dialogInputAdapter.setOnBookmarkNoteListener(bookmarkNoteListener)
    }

    /**
     * Wraps dialogViewModel.navigate with defaults, so call sites only name what differs. The
     * button defaults to ID_BTNOK, and a null target leaves the next page to the view model.
     */
    private fun navigateWithParams(
        targetDialogPath: String? = null,
        navigationDirection: DialogNavigationDirection? = null,
        buttonId: BtnId = BtnId.ID_BTNOK,
        restoreScrollState: Boolean? = null,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean? = null,
    ) {
        dialogViewModel.navigate(
            targetDialogPath,
            navigationDirection,
            buttonId,
            restoreScrollState,
            comingFrom,
            removeFromNavigation,
        )
    }

    /**
     * Each switch request from the euro table is shown as a confirmation popup while the view is
     * started.
     */
    private fun observeEuroTableChanges() {
        val euroTableInputChanges = dialogViewModel.euroTableInputChange
        val viewLifecycleOwner = viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                euroTableInputChanges.collect { euroTableInputChangeActionModel ->
                    showEuroTableSwitchPopup(euroTableInputChangeActionModel)
                }
            }
        }
    }

    /**
     * Dialog input events are turned into navigation, delete confirmation, form preview, bookmark
     * note and help. Other events are ignored.
     */
    private fun observeHrefClicks() {
        val dialogInputEvents = dialogViewModel.events
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dialogInputEvents.collect { event ->
                    when (event) {
                        is DialogInputEvent.NavigateToDialog -> navigateToTargetDialog(event.targetDialog)
                        is DialogInputEvent.ConfirmDelete -> showDeleteDataPopup(event.showCheckBox) { removeFromNavigation ->
                            clearDialog(event.navigationBarType, removeFromNavigation)
                        }

                        is DialogInputEvent.OpenFormView -> openFormView()
                        is DialogInputEvent.BookmarkNote -> setBookmarkNote(event.note)
                        is DialogInputEvent.OpenHelp -> HelpNavigator.open(this@DialogInputFragment, event.helpContent, true, HelpHrefListener())
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Passes each purchase state, together with its manager, to the view model while the view is
     * started.
     */
    private fun observeCheckTaxReturnPossible() {
        val purchaseManager: PurchaseManager = dialogViewModel.purchaseManager
        val purchaseState = purchaseManager.state
        val viewLifecycleOwner = viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchaseState.collect { state ->
                    dialogViewModel.onPurchaseStateChanged(purchaseManager, state)
                }
            }
        }
    }

    /**
     * Anchors the floating button to the adapter's header layout through its coordinator behavior.
     * It does nothing when there is no button, no header, or a different behavior.
     */
    private fun adjustFloatingButton() {
        val floatingActionButton = binding?.fab
        val headerLayout = dialogInputAdapter.headerLayout
        if (floatingActionButton != null && headerLayout != null) {
            val behavior = (floatingActionButton.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                as? TopOfNestedScrollingViewBehavior
            behavior?.setAnchor(headerLayout, floatingActionButton)
        }
    }

    /**
     * Each maps request opens the maps screen through the launcher, so its result returns to
     * onMapsResult.
     */
    private fun observeMapsIntent() {
        val mapsIntent = dialogViewModel.mapsIntent
        val viewLifecycleOwner = viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mapsIntent.collect { mapsIntentData ->
                    documentPickerLauncher.launch(MapsActivity.createIntent(requireContext(), mapsIntentData))
                }
            }
        }
    }

    private fun observeNavigationEvents() {
        dialogViewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            handleNavigationEvent(event)
        }
    }

    /**
     * Keeps the adapter's mode in step with the view model. The done and back handling read the
     * adapter's copy.
     */
    private fun observeAdapterState() {
        dialogViewModel.adapterMode.observe(viewLifecycleOwner) { dialogAdapterState ->
            dialogInputAdapter.mode = dialogAdapterState
        }
    }

    /**
     * Each downloaded PDF is offered for sharing while the view is started. PDF errors and the
     * remaining PDF handling are wired to the same view model.
     */
    private fun observeFiles() {
        val pdfFiles = pdfHandlingViewModel.observeDownloadedFiles()
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pdfFiles.collect { file ->
                    context?.let { ToastHelper.share(it, file) }
                }
            }
        }
        observePdfErrors(pdfHandlingViewModel)
        setupPdfHandling(this, pdfHandlingViewModel)
    }

    private fun setContentDescriptions() {
        binding?.navigationBar?.navigationDotView?.contentDescription = getString(Strings.moreOptionsDescription)
    }

    /**
     * BELEG_ABRUF pages move on with ID_BTNWEITER, and every other origin uses ID_BTNOK.
     */
    private fun getButtonIdFor(comingFrom: ComingFrom): BtnId = when (comingFrom) {
        ComingFrom.BELEG_ABRUF -> BtnId.ID_BTNWEITER
        else -> BtnId.ID_BTNOK
    }

    /**
     * Each post-edit question from the view model is shown as a popup while the view is started.
     */
    private fun observePostEdit() {
        val postEdits = dialogViewModel.postEdit
        val viewLifecycleOwner = viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                postEdits.collect { postEditModel ->
                    showPostEditPopup(postEditModel)
                }
            }
        }
    }

    /**
     * The plain tax value feed is not shown in the two Steuer-Abruf modes. The refund state feed
     * updates the refund view in every mode, and only its tax value part is used.
     */
    private fun observeTaxValues() {
        if (comingFrom != ComingFrom.STEUER_ABRUF_SETUP && comingFrom != ComingFrom.STEUER_ABRUF_EDIT) {
            val taxValue = refundViewModel.taxValueFlow
            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    taxValue.collect { taxValueModel ->
                        binding?.navigationBar?.refundView?.showTaxValue(taxValueModel)
                    }
                }
            }
        }
        val taxValueUpdates = refundViewModel.refundStateFlow
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                taxValueUpdates.collect { (title, taxValueModel) ->
                    binding?.navigationBar?.refundView?.showTaxValue(taxValueModel)
                }
            }
        }
        // A loaded refund (a tap on the refund view) opens its explanation page.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            LifecycleRefundCollector(viewLifecycleOwner, Lifecycle.State.STARTED, taxValueUpdates, this@DialogInputFragment)
                .collectLifecycle()
        }
    }

    /**
     * Does nothing once the fragment is detached. With the warning flag, the user must confirm
     * before the scan state is reset and the scan choice opens. Without it, both happen at once.
     */
    private fun observeScanRequests() {
        dialogViewModel.scanRequested.observe(viewLifecycleOwner) { showUploadWarning ->
            if (isAdded) {
                val parentFragmentManager = parentFragmentManager
                if (showUploadWarning) {
                    showConfirmPopup(
                        title = getString(Strings.uploadWarningTitle),
                        message = getString(Strings.uploadWarningText),
                        negativeButtonRes = Strings.cancel,
                        positiveButtonRes = UiStrings.proceed,
                    ) {
                        scanViewModel.resetScan()
                        openScanDialog(parentFragmentManager)
                    }
                } else {
                    scanViewModel.resetScan()
                    openScanDialog(parentFragmentManager)
                }
            }
        }
    }

    private fun observeNavigationNeutral() {
        dialogViewModel.nextEvent.observe(viewLifecycleOwner) {
            nextClickListener?.invoke(true)
        }
    }

    /**
     * Asks before copying a table row. Only confirm inserts the copy, and cancel leaves the table
     * unchanged.
     */
    private fun observeCopyTable() {
        dialogViewModel.copyTableRow.observe(viewLifecycleOwner) { copyTableRowModel ->
            fragmentManagerOrNull()?.let { fragmentManager ->
                val popupData = PopupBuilder()
                    .titleRes(Strings.copyRowTitle)
                    .text(getString(Strings.copyRowText))
                    .leftButtonRes(Strings.copyRowCancel)
                    .rightButtonRes(Strings.copyRowConfirm)
                    .build()
                val popup = PopupDialogFragment.newInstance(popupData)
                popup.setOnRightButtonClick { _, _, _ ->
                    dialogViewModel.insertCopiedTableRow(copyTableRowModel)
                }
                popup.showSafely(fragmentManager)
            }
        }
    }

    /**
     * Ignored unless the adapter mode is TABLE. When the scroll state is restored, the list's own
     * current position is kept. Otherwise it goes to the top. A missing list counts as 0.
     */
    private fun observeTableChanges() {
        dialogViewModel.tableViewInput.observe(viewLifecycleOwner) { tableViewInputModel ->
            if (dialogViewModel.adapterMode.value != AdapterMode.TABLE) {
                return@observe
            }
            context?.let { context ->
                binding?.dialogInputListView?.background = ContextCompat.getDrawable(context, Drawables.tableBackground)
            }
            setToolbarTitle(tableViewInputModel.name)
            dialogInputAdapter.showTableViewInput(tableViewInputModel)
            val scrollPosition = if (tableViewInputModel.restoreScrollState) {
                binding?.dialogInputListView?.scollPosition
            } else {
                0
            }
            scrollListTo(scrollPosition ?: 0)
            // Same check as for page updates: a focused control below the middle of the screen
            // moves the list to bottomOffset after 500.
            focusHandler.focusedControl?.getRootControlView()?.let { rootControlView ->
                if (rootControlView.yOnScreen() > (activity as BaseActivity).screenHeight / 2) {
                    rootControlView.handler.postDelayed({
                        if (!isScrolling) {
                            isScrolling = true
                            binding?.dialogInputListView?.animatedScrollTo(0, bottomOffset)
                            isScrolling = false
                        }
                    }, 500L)
                }
            }
            // The help text comes from the first control's tooltip, so the table input needs at
            // least one control. The more button is hidden for static tables.
            showNavigationBar(
                !tableViewInputModel.isStaticTable,
                View.OnClickListener { showRefundAction() },
                NavigationBarType.TABLE_VIEW_INPUT,
                HelpText.from(tableViewInputModel.allControls[0].appearance?.tooltip?.textBlock),
            )
            // An updated table that came from SteuerBox is finished right away, as if the user had
            // pressed done.
            if (tableViewInputModel.isUpdated && tableViewInputModel.isFromSteuerBox) {
                showRefundAction()
            }
        }
    }

    /**
     * Shows the more and basket tooltips above their buttons when the view model asks. A tooltip
     * is skipped when its button or the context is gone.
     */
    private fun observeEuroTableNavigation() {
        dialogViewModel.moreTooltipEvent.observe(viewLifecycleOwner) {
            val moreButton = binding?.navigationBar?.navigationDotView
            val context = context
            if (moreButton != null && context != null) {
                TooltipHelper.show(
                    context,
                    moreButton,
                    viewLifecycleOwner,
                    null,
                    getString(Strings.moreOptionsTooltip),
                    TooltipHelper.Position.TOP,
                )
            }
        }
        dialogViewModel.uploadTooltipEvent.observe(viewLifecycleOwner) {
            val basketButton = binding?.navigationBar?.navigationBasketView
            val context = context
            if (basketButton != null && context != null) {
                TooltipHelper.show(
                    context,
                    basketButton,
                    viewLifecycleOwner,
                    getString(Strings.uploadTooltipTitle),
                    getString(Strings.uploadTooltipText),
                    TooltipHelper.Position.TOP,
                )
            }
        }
    }

    /**
     * Reads the adapter's mode. The adapter must have been built in initAdapter.
     */
    val adapterMode: AdapterMode
        get() = dialogInputAdapter.mode

    /**
     * Moves back with ID_BTNZURUECK while the page has a previous one. On the first page, or
     * before any page has loaded, it calls finishListener instead.
     */
    fun navigateBackOrFinish(finishListener: () -> Unit) {
        dialogModel?.let { model ->
            if (model.hasPreviousDialog) {
                dialogViewModel.navigate(
                    targetDialogPath = null,
                    buttonId = BtnId.ID_BTNZURUECK,
                    restoreScrollState = true,
                    comingFrom = comingFrom,
                )
            } else {
                finishListener.invoke()
            }
        } ?: finishListener.invoke()
    }

    /**
     * Requests the regular done action with no target, which handleNavigationEvent turns into a
     * move to the next page.
     */
    fun requestDialogDone() {
        requestNavigation(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = true,
                tableViewDoneClicked = false,
                euroTableEditDoneClicked = false,
                targetDialogPath = null,
            ),
        )
    }

    fun getBottomSpacingView(): View? = binding?.dialogInputListView?.bottomSpacingViewForAutoComplete

    fun setNextClickListener(nextClickListener: (Boolean) -> Unit) {
        this.nextClickListener = nextClickListener
    }

    /**
     * Requests from other components always scroll with scrollToTop, so any view type is scrolled,
     * not only text fields.
     */
    override fun scrollToView(viewToScroll: View) {
        scrollToControl(viewToScroll, true)
    }

    /**
     * While the upload progress is showing, back asks to cancel the upload. Otherwise back means
     * done for the current mode: the regular page, the table, or either euro-table mode.
     */
    override fun navigateBack() {
        if (progressBarDocumentUpload.isShowing) {
            dismissBackAction()
        } else {
            when (dialogInputAdapter.mode) {
                AdapterMode.REGULAR -> requestDialogDone()
                AdapterMode.TABLE -> showRefundAction()
                AdapterMode.EURO_TABLE_OVERVIEW, AdapterMode.EURO_TABLE_ROW_INPUT -> requestEuroTableDone()
                else -> Unit
            }
        }
    }

    /**
     * The focus handler is created before any listener can use it. Both result listeners are
     * registered here, so results that arrive while the view is being recreated are still
     * received.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        focusHandler = DefaultFocusHandler(crashlyticsLogger)
        // A help screen can return navigation directions. When it does, the target path and origin
        // are read from the direction's arguments, and a missing origin becomes NONE.
        setFragmentResultListener("helpfragment_checkDialog") { _, bundle ->
            val navigationType = if (bundle.containsKey("nav_type")) {
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getSerializable("nav_type", NavigationType.Directions::class.java)
                } else {
                    bundle.getSerializable("nav_type") as NavigationType.Directions?
                }
            } else {
                null
            }
            if (navigationType == null) {
                return@setFragmentResultListener
            }
            val dialogPath = navigationType.directions.arguments.getString("dialogPath")
            val arguments = navigationType.directions.arguments
            val targetComingFrom = if (arguments.containsKey("comingFrom")) {
                if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getSerializable("comingFrom", ComingFrom::class.java)
                } else {
                    arguments.getSerializable("comingFrom") as ComingFrom?
                }
            } else {
                null
            }
            navigateWithParams(
                targetDialogPath = dialogPath,
                comingFrom = targetComingFrom ?: ComingFrom.NONE,
            )
        }

        // A returned result action is passed to the view model. A result without one is ignored.
        setFragmentResultListener("DialogInput_RequestKey") { _, bundle ->
            val action = if (bundle.containsKey("DialogInput_Result_Action")) {
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("DialogInput_Result_Action", DialogInputResultAction::class.java)
                } else {
                    bundle.getParcelable<DialogInputResultAction>("DialogInput_Result_Action")
                }
            } else {
                null
            }
            if (action == null) {
                return@setFragmentResultListener
            }
            dialogViewModel.onDialogInputResult(action)
        }
        // On a purchase change, collecting the purchase state starts and the view model is asked
        // again whether a tax return is possible.
        purchaseObserver = PurchaseObserver(this) {
            observeCheckTaxReturnPossible()
            dialogViewModel.checkTaxReturnPossible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is stored before the root is returned, so code later in this method can use
        // the view.
        val view = FragmentDialogInputBinding.inflate(inflater).also { binding = it }.root
        informationBarView = view.findViewWithTag<InformationBarView>("informationBarView")
        // The callback is created disabled, so it only intercepts back presses while enabled.
        // onDestroy removes it from the dispatcher.
        this.requireActivity().onBackPressedDispatcher.addCallback(scanDialogBackButtonCallback)
        classificationId = arguments?.getString("classificationId")

        collectLatestOnResumeScope(
            flow = dialogViewModelImpl.checkDialogLogicResult,
            action = ::awaitCheckDialogLogicResult
        )
        collectFlowOnCreate(
            flow = receiptBasketViewModel.checkErfassenAction,
            action = CheckErfassenClickListener(this@DialogInputFragment)
        )
        collectFlowOnCreate(
            flow = euroTableViewModelImpl.euroTableChangeAction,
            action = EuroTableChangeCollector(this@DialogInputFragment),
        )
        collectFlowOnViewModel(
            flow = dialogViewModelImpl.euroPopupAction,
            action = ::onEuroPopupActionPerformed
        )
        collectFlowOnCreate(
            flow = receiptBasketViewModel.refreshReceiptBasket,
            action = AbrufNavigationAction(this@DialogInputFragment)
        )
        ReceiptBasketLifecycleCollector(
            owner = viewLifecycleOwner,
            state = Lifecycle.State.STARTED,
            flow = receiptBasketViewModel.receiptBasketNavigationBadgeCount,
            fragment = this@DialogInputFragment,
        ).apply {
            // The work runs in the view's lifecycleScope. Collection stops when the view
            // drops below STARTED, restarts when it returns to STARTED, and ends when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                run()
            }
        }
        collectFlowOnCreate(
            flow = receiptBasketViewModel.receiptBasketVatSelectionAction,
            action = ::openVatSelection,
        )

        // The compose view found by tag hosts the capture dialog, driven by the receipt basket
        // view model.
        val composeAddDataView = (view.findViewWithTag<ComposeView>("addDataView"))
        composeAddDataView.setContent {
            CheckErfassenDialog(checkDialogViewModel = receiptBasketViewModel)
        }

        return view
    }

    /**
     * The keyboard is hidden through the focused control before the binding is cleared, so no view
     * reference outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        context?.let { ctx ->
            KeyboardHelper.hideKeyboard(ctx, focusHandler.focusedControl?.getRootControlView(), activity)
        }
        binding = null
    }

    /**
     * Requests whose URL contains "importLstbToDialog" are left alone, and so is an exception
     * without a URL. User errors show their text first and run the recovery from the popup. Other
     * errors recover at once through handleUnknownServiceError.
     */
    override fun onHTTPException412(exception: HttpException) {
        exception.requestUrl?.let { requestMethod ->
            if (!requestMethod.contains("importLstbToDialog")) {
                val http412Error = exception.errorBody as? ServiceErrorResponse
                if (http412Error != null && http412Error.error?.userError == true) {
                    showPopup(
                        PopupBuilder()
                            .titleRes(UiStrings.error)
                            .text(http412Error.error?.errorText)
                            .rightButtonRes(Strings.ok)
                            .leftButtonRes(Strings.close),
                        { handleUnknownServiceError(http412Error) },
                    )
                    return
                }
                handleUnknownServiceError(http412Error)
            }
        }
    }

    /**
     * Bottom spacing grows with the keyboard height, so fields near the end of the list can scroll
     * above the keyboard.
     */
    override fun onKeyboardHeightChanged(height: Int) {
        binding?.dialogInputListView?.setBottomSpacingHeight(height)
    }

    /**
     * The keep-alive timer runs only while the screen is resumed.
     */
    override fun onPause() {
        super.onPause()
        sessionKeepAliveViewModel.stopTimer()
    }

    /**
     * Sets the toolbar on every resume, because other screens share the same toolbar repository.
     */
    override fun onResume() {
        super.onResume()
        // Uses the loaded page's title and subtitle, or the argument title with no subtitle before
        // a page has loaded.
        val (title, subtitle) = dialogModel?.let { it.title to it.subtitle } ?: (featureConfig.title to null)
        toolbarRepository.setConfig(
            ToolbarModel.defaultConfig().copy(
                title = title.orEmpty(),
                subTitle = subtitle,
                theme = if (comingFrom == ComingFrom.BELEG_ABRUF) ToolbarColor.BLUE_LIGHT else ToolbarColor.DARK,
                visibleItems = mapOf(
                    ToolbarRepository.helpMenuItemId to false,
                    ToolbarRepository.bookmarkMenuItemId to false,
                    ToolbarRepository.moreMenuItemId to true,
                    ToolbarRepository.closeMenuItemId to true,
                ),
            ),
        )
        sessionKeepAliveViewModel.startTimer()
        dialogInputAdapter.onResume()
    }

    /**
     * Scroll positions are not reported in table and euro-table row input, so they do not replace
     * the position saved for the page.
     */
    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (dialogInputAdapter.mode != AdapterMode.TABLE && dialogInputAdapter.mode != AdapterMode.EURO_TABLE_ROW_INPUT) {
            dialogViewModel.onScrollChanged(scrollY)
        }
    }

    override fun onToolbarBackButtonClicked() {
        navigateBack()
    }

    /**
     * The upload progress is observed first. The offsets, listeners and adapter are set up before
     * any observer that uses them is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.observeDocumentUploadProgress()

        // A new modal fragment is created only when none with its tag is present in the child
        // fragment manager.
        if (childFragmentManager.findFragmentByTag(ModalFragment.TAG) == null) {
            modalFragment = ModalFragment()
        }

        // The information view model's flag adds or removes the modal fragment while the screen is
        // resumed.
        collectLatestOnResumeScope(
            flow = informationViewModel.scrollViewEventStateFlow,
            action = ::setModalFragmentOrInformationBarView,
        )

        setupBottomSpacing()
        setContentDescriptions()
        initScrollOffsets()
        initBottomOffset()
        setupScrollListeners()
        initAdapter()
        setupUi()
        observeEuroTableNavigation()
        observeDialogUpdates()
        observeAdapterState()
        observeTableChanges()
        observeEuroTableOverview()
        observeEuroTableRow()
        observeEuroTableChanges()
        observeNavigationEvents()
        observePostEdit()
        observeCheckDialogs()
        observeErrorMessages()
        observeNavigationNeutral()
        observeFinishEvents()
        observeAstState()
        observeMainActivity()
        observeMapsIntent()
        observeScanRequests()
        observeFileSize()
        observeBreadcrumbs()
        observeTaxValues()
        observeFiles()
        observeUploadState()
        observeHrefClicks()
        observeNavigationButton()
        observeCopyTable()
        observeBookmarks()
        // The page the screen was opened for is loaded once (a view made anew keeps the page shown).
        if (dialogViewModel.currentDialogPath == null) featureConfig.dialogPath?.let { dialogViewModel.navigate(it, comingFrom = comingFrom) }
    }

    /**
     * Created lazily on first use, so it is built outside the view model store and does not
     * outlive this fragment.
     */
    private val euroTableViewModelImpl by lazy {
        EuroTableViewModelImpl()
    }

    private val navbarViewModel by activityViewModels<NavigationViewModel>()

    internal val receiptBasketViewModel by lazy {
        ReceiptBasketViewModel()
    }

    private val dialogViewModelImpl by lazy {
        DialogInputViewModelImpl()
    }

    /**
     * Casts the host to MainActivity on first use, so it must only be read while a MainActivity
     * hosts the fragment.
     */
    private val navigationViewModelImpl by lazy {
       NavigationViewModelImpl(requireActivity() as MainActivity)
    }

    /**
     * Registered as a field initializer, so it is in place before the fragment is created. A
     * chosen VAT id is stored in the view model, and a cancelled selection changes nothing.
     */
    private val vatDialogContract = registerForActivityResult(
        VatSelectionDialogContract()
    ) { selectedVatId ->
        selectedVatId?.let {
            dialogViewModel.updateReceiptBasketVatSelection(it)
        }
    }

    /**
     * When enabled, a back press opens the scan choice in the child fragment manager instead of
     * leaving the screen. Its first choice launches the scanner.
     */
    private val scanDialogBackButtonCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            ScanDocumentDialogFragment().apply {
                setFirstClickListener(ScanDialogReturnAction(this, this@DialogInputFragment))
            }.show(childFragmentManager, "",)
        }
    }

    /**
     * Built on first use from the fragment's arguments. Reading it needs arguments, because it
     * uses previousAction and the other argument fields.
     */
    private val dialog by lazy {
        requireContext().createDialogInputSelectorDialog(
            title = getDialogTitleFor(maxDigits),
            onCheckClick = ::onCheckDialogClicked,
            onCancelClick = ::onCancelClicked,
            onRemoveVastDataClick = ::removeVastData,
            actionData = Pair(previousAction, currentIdentifier),
            initialNumber = initialValue,
        )
    }

    /**
     * Read from the arguments on first use. It throws when there are no arguments, and the cast
     * throws when "action" is missing or not a String.
     */
    internal val previousAction by lazy {
        requireArguments().get("action")  as String
    }

    /**
     * Nullable argument reads. A missing key gives null instead of throwing, as long as the
     * arguments bundle exists.
     */
    private val initialValue by lazy {
        requireArguments().get("initialValue") as String?
    }

    private val maxDigits by lazy {
        requireArguments().get("maxDigits") as Int?
    }

    private val currentIdentifier by lazy {
        requireArguments().get("currentIdentifier") as String?
    }

    private val informationViewModel by viewModels<InformationViewModel>()

    private val deleteVastDataPopup: DeleteVastDataPopupFragment by lazy {
        DeleteVastDataPopupFragment()
    }

    private var modalFragment: ModalFragment? = null

    private var scanDialog: DialogFragment? = null

    private var informationBarView: InformationBarView? = null

    internal var classificationId: String? = null

    internal val mainActivity: MainActivity?
        get() = activity as? MainActivity


    /**
     * A successful check shows the input dialog and refreshes the basket badge. A
     * stored-table-value result saves the euro-table value before showing the dialog. Other
     * results do nothing.
     */
    private fun awaitCheckDialogLogicResult(result: CheckDialogActionResult) {
        if (result == CheckDialogActionResult.OnSuccess) {
            onSuccessfulCheck()
        } else if (result == CheckDialogActionResult.SaveStoredTableValue) {
            euroTableViewModelImpl.saveStoredValue()
            dialog.show()
        }
    }

    /**
     * False or null removes the modal fragment, but only when it is added and visible. True adds
     * it into the information bar's container unless it is already added or visible.
     */
    private fun setModalFragmentOrInformationBarView(setModalFragment: Boolean?) {
        if (setModalFragment == false || setModalFragment == null) {
            if (
                modalFragment != null &&
                modalFragment!!.isAdded && modalFragment!!.isVisible
            ) {
                requireActivity().supportFragmentManager.beginTransaction().remove(modalFragment!!).commit()
            }
        }

        if (setModalFragment == true) {
            if (modalFragment?.isAdded != true && modalFragment?.isVisible != true) {
                requireActivity().supportFragmentManager.beginTransaction().add(
                    informationBarView!!.id, modalFragment!!, ModalFragment.TAG
                ).commit()
            }
        }
    }

    private fun onDialogInputDismiss() {
        scanDialog?.dismiss()
    }

    private fun onCheckDialogClicked(checkDialogModel: CheckDialogModel) {
        dialogViewModelImpl.onCheckDialogClicked(checkDialogModel)
    }

    /**
     * Shows the cancel popup in the child fragment manager. Its first button only dismisses it.
     */
    private fun onCancelClicked(popupModel: PopupModel) {
       CustomPopupDialogFragment().apply {
            this.popupModel = popupModel
            this.onButton1Click = PopupDismissClickListener(this)
        }.show(childFragmentManager, "")
    }

    /**
     * One popup instance is reused, so a second request while it is shown is ignored. Its buttons
     * are wired again each time, and only the first button acts.
     */
    fun removeVastData(checkDialogModel: CheckDialogModel) {
        if (deleteVastDataPopup.isAdded) {
            return
        }
        deleteVastDataPopup.apply {
            onButton1Click = RemoveVastDataClickListener(checkDialogModel, this@DialogInputFragment, this)
            onButton2Click = null
            customButton1Click = null
            customButton2Click = null
        }.show(childFragmentManager, "")
    }

    /**
     * Shows the input dialog and refreshes the basket badge in the fragment's lifecycle scope, so
     * the refresh stops when the fragment is destroyed.
     */
    private fun onSuccessfulCheck() {
        dialog.show()
        lifecycleScope.launch {
            receiptBasketViewModel.refreshReceiptBasketNavigationBadge()
        }
    }

    /**
     * Maps each popup action to one UI reaction. SetInitialDate and Loading need none, and the
     * check-detail action asks the activity-scoped navigation view model to open its deep link.
     */
    private fun onEuroPopupActionPerformed(euroPopupAction: EuroPopupAction) {
        when (euroPopupAction) {
            is EuroPopupAction.ShowDeleteVastPopup -> removeVastData(euroPopupAction.checkDialogModel)
            is EuroPopupAction.ShowPopup -> showEuroPopup(euroPopupAction.popupModel)
            is EuroPopupAction.ShowScanPopup -> showScanPopup(euroPopupAction.scanDialog)
            is EuroPopupAction.ToggleNewEntryModal -> EuroTableNewEntryModalFragment().apply {
                setInitialDate(euroPopupAction.value)
            }
            .show(childFragmentManager, "")
            is EuroPopupAction.HideDialogInput -> dialog.hide()
            is EuroPopupAction.ShowDialogInput -> dialog.show()
            EuroPopupAction.SetInitialDate -> {}
            EuroPopupAction.Loading -> {}
            EuroPopupAction.NavigateToCheckDetail -> {
                val checkDetailModel = requireActivity().viewModels<NavigationViewModel>()
                val viewModel = checkDetailModel.value
                viewModel.navigateDeepLink(checkDetailModel = viewModel.checkDetailModel.value)
            }
        }
    }

    private fun showEuroPopup(popupModel: PopupModel) {
        CustomPopupDialogFragment().apply {
            this.popupModel = popupModel
            this.onButton1Click = PopupDismissClickListener(this)
        }.show(childFragmentManager, "")
    }

    private fun showScanPopup(scanDialog: DialogFragment) {
        CustomPopupDialogFragment().apply {
            this.onButton1Click = PopupDismissAndNavigateListener(this, this@DialogInputFragment, scanDialog)
        }.show(childFragmentManager, "")
    }

    /**
     * Only stores the scan dialog. onDialogInputDismiss later dismisses it.
     */
    internal fun showScanDialog(scanDialog: DialogFragment) {
        this.scanDialog = scanDialog
    }

    internal fun handleEuroTableChange(actionModel: EuroTableInputChangeActionModel) {
        dialogViewModelImpl.onEuroTableInputChange(actionModel)
    }

    /**
     * Found by tag on each call, so it does nothing once the view or the tagged view is gone.
     */
    internal fun setUploadProgressVisible(visible: Boolean) {
        view?.findViewWithTag<View>("uploadProgressView")?.isVisible = visible
    }

    /**
     * Without loaded tax rates, this call starts loading them and opens nothing. Once rates exist,
     * the selection opens with the current VAT preselected.
     */
    private fun openVatSelection() {
        val vats = receiptBasketViewModel.taxRates.value ?: run {
            receiptBasketViewModel.loadTaxRates()
            return
        }

        vatDialogContract.launch(
            VatSelectionMenuInputModel(
                comingFromFilter = "EuroTableCheckDialog",
                vats = vats,
                currentVat = dialogViewModel.vatSelection.value,
            )
        )
    }

    /**
     * Reacts to the receipt basket's upload state while the view is started.
     */
    private fun observeDocumentUploadProgress() {
        DocumentUploadLifecycleCollector(
            owner = viewLifecycleOwner,
            state = Lifecycle.State.STARTED,
            flow = receiptBasketViewModel.documentUploadDoneState,
            fragment = this@DialogInputFragment
        ).apply {
            // Same pattern as the badge collector: upload states are only handled while the
            // view is at least STARTED.
            viewLifecycleOwner.lifecycleScope.launch {
                run()
            }
        }
    }

    /**
     * Shows the location info popup whose first button only dismisses it.
     */
    internal fun onInfoPopupRequested() {
        CustomPopupDialogFragment().apply {
            this.popupModel = PopupModel.Companion.erfassenAtDeviceLocationInfo
            this.onButton1Click = PopupDismissClickListener(this)
        }.show(childFragmentManager, "")
    }

    /**
     * Dismisses the input dialog, clears the basket's modal state and unregisters the back
     * callback before the fragment is destroyed.
     */
    override fun onDestroy() {
        dialog.dismiss()
        receiptBasketViewModel.setModalOpen(null, null)
        scanDialogBackButtonCallback.remove()
        super.onDestroy()
    }

    /**
     * A badge state with entries hides the basket badge in the navigation. False or null leaves it
     * unchanged.
     */
    internal fun onReceiptEntryNavbarBadgeStateChanged(hasEntries: Boolean?) {
        if (hasEntries == true) {
            navigationViewModelImpl.hideReceiptBasketBadge()
        }
    }

    /**
     * Adapts the delete popup's checkbox result to clearDialog for a fixed bar type.
     */
    inner class RemovableNavigationListener(private val navbarType: NavigationBarType) : (Boolean) -> Unit {
        override fun invoke(forceBookmarkOnlyUpdate: Boolean) {
            clearDialog(navbarType, forceBookmarkOnlyUpdate)
        }
    }

    /**
     * Opens a link target from help as a page navigation with origin NONE.
     */
    inner class HelpHrefListener : (String) -> Unit {
        override fun invoke(controllerCloseDialogHelp: String) {
            navigateToTargetDialog(controllerCloseDialogHelp)
        }
    }

    /**
     * Passes the flag straight to the view model's force-reload setting.
     */
    inner class FlagToggleListener : (Boolean) -> Unit {
        override fun invoke(useNewValue: Boolean) {
            dialogViewModel.setForceReload(useNewValue)
        }
    }

    // Falls back to the fragment's factory when the owner provides no default factory
    inner class ViewModelFactoryProvider(val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }

    /**
     * Shows the items only when the host activity implements ActionItemsHost.
     */
    inner class ActionItemsListener : (List<ActionItem>) -> Unit {
        override fun invoke(items: List<ActionItem>) {
            (activity as? ActionItemsHost)?.let { ActionItemsHelper.showActionItems(it, items) }
        }
    }

    /**
     * Throws with the fragment in the message when it has no arguments, instead of returning null.
     */
    inner class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle {
            return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }

    /**
     * Forwards to the current bookmarkNoteListener when called, so a note set later through
     * setBookmarkNote is used.
     */
    inner class BookmarkUpdateListener : (String?) -> Unit {
        override fun invoke(bookmarkType: String?) {
            bookmarkNoteListener(bookmarkType)
        }
    }

    /**
     * Emits the maps request again with the privacy acceptance set. tryEmit can drop the value
     * when the flow cannot take it without suspending.
     */
    inner class MapsIntentAction(private val mapsIntentData: MapsIntentData) : () -> Unit {
        override fun invoke() {
            dialogViewModel.mapsIntent.tryEmit(mapsIntentData.copy(hasAcceptedGooglePrivacy = true))
        }
    }

    inner class ViewModelStoreProvider(val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return owner.value.viewModelStore
        }
    }

    inner class ViewModelStoreOwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            return provider()
        }
    }

    inner class FragmentProvider(val name: Fragment) : () -> Fragment {
        override fun invoke(): Fragment {
            return name
        }
    }

    /**
     * Shows the maps-unavailable message only while a context is present.
     */
    inner class MessageAction : () -> Unit {
        override fun invoke() {
            context?.let {
                ToastHelper.show(it, getString(MapsStringIds.mapsUnavailableMessage))
            }
        }
    }

    /**
     * Offers each emitted PDF for sharing. Nothing happens without a context.
     */
    inner class PdfFileEmitter : FlowCollector<File> {
        override suspend fun emit(file: File) {
            context?.let { ToastHelper.share(it, file) }
        }
    }

    /**
     * Launches the maps screen for each route click while the owner is at least in the given
     * state. The result returns through the same launcher to onMapsResult.
     */
    private suspend fun observeMapsEditRouteClickForState(owner: LifecycleOwner, state: Lifecycle.State, mapsEditRouteClickFlow: Flow<MapsIntentData>) {
        owner.lifecycle.repeatOnLifecycle(state) {
            mapsEditRouteClickFlow.collect { documentPickerLauncher.launch(MapsActivity.createIntent(requireContext(), it)) }
        }
    }

    private suspend fun observePdfForState(owner: LifecycleOwner, state: Lifecycle.State, pdfFileFlow: Flow<File>) {
        owner.lifecycle.repeatOnLifecycle(state) {
            pdfFileFlow.collect(PdfFileEmitter())
        }
    }

    /**
     * The text id of the chosen item decides the action: help, delete with or without the forced
     * checkbox, import for the tax year, done, going home, or deleting the page's bookmark. An id
     * that is not listed does nothing.
     */
    inner class MoreItemClickAction(private val moreItem: ListItemMore, private val helpContent: HelpText, private val youtubeVideoList: YoutubeVideoList, private val linkList: List<Link>, private val navigationBarType: NavigationBarType) : () -> Unit {
        override fun invoke() {
            val id = moreItem.textId
            when {
                id == StringResourceIds.help -> {
                    HelpNavigator.open(this@DialogInputFragment, HelpFragment.HelpContent(helpContent, youtubeVideoList, linkList), true, HelpHrefListener())
                }

                id == StringResourceIds.deleteData -> {
                    val model = dialogModel
                    // The remove-from-navigation checkbox is offered only when the loaded page
                    // allows it, and not before any page has loaded.
                    val removable = model?.removableFromNavigation == true
                    showDeleteDataPopup(removable, RemovableNavigationListener(navigationBarType))
                }
                id == StringResourceIds.importData -> {
                    showInputDialogFor(SteuerBoxCockpitFilter.TaxYear)
                }
                id == StringResourceIds.popupOk -> {
                    requestDialogDone()
                }
                id == StringResourceIds.home -> {
                    onNavigation(NavigationRequest(NavigationTarget.MAIN))
                }
                id == StringResourceIds.deleteDataForced -> {
                    showDeleteDataPopup(true, RemovableNavigationListener(NavigationBarType.NORMAL))
                }
                id == StringResourceIds.deleteBookmark -> {
                    bookmarkViewModel.deleteBookmark(dialogViewModel.currentDialogPath)
                }
            }

        }
    }

    /**
     * The value must be a non-null Boolean, because the cast throws otherwise. The dialog is
     * dismissed before the callback runs.
     */
    inner class DismissingCallback(private val callback: (Boolean) -> Unit) : (DialogFragment?, View, Any?) -> Unit {
        override fun invoke(dialog: DialogFragment?, view: View, value: Any?) {
            val handleImmediately = value as Boolean
            dialog?.dismiss()
            callback.invoke(handleImmediately)
        }
    }
}


/** Repeats collecting the receipt basket badge flow while the owner is at least in [state]. */
private class ReceiptBasketLifecycleCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    /**
     * The collector is created again each time the state is reached, so collection starts fresh
     * after the screen returns.
     */
    suspend fun run() {
        owner.lifecycle.repeatOnLifecycle(state) {
            ReceiptBasketFlowCollector(flow, fragment).run()
        }
    }
}

private class ReceiptBasketFlowCollector(
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment
) {
    /**
     * Hands each badge value to the fragment.
     */
    suspend fun run() {
        flow.collect(ReceiptBasketBadgeEmitter(fragment))
    }
}

private class ReceiptBasketBadgeEmitter(private val fragment: DialogInputFragment) :
    FlowCollector<Any?> {
    /**
     * An Int count becomes true when above zero, so 3 gives true and 0 gives false. Any other
     * value is cast to a non-null Boolean, which throws for null.
     */
    override suspend fun emit(value: Any?) {
        fragment.onReceiptEntryNavbarBadgeStateChanged(
            if (value is Int) {
                value > 0
            } else {
                value as Boolean
            }
        )
    }
}

private class CheckErfassenClickListener(
    private val fragment: DialogInputFragment
) : FlowCollector<Any?> {

    /**
     * Casts each value to an entry action. goToError opens the capture page and refreshes the
     * basket. A success with a message shows the success popup. Other actions do nothing.
     */
    override suspend fun emit(value: Any?) {
        val action = value as ReceiptBasketEntryActionDone

        if (action.goToError) {
            fragment.dialogViewModel.onGoToDialogErfassen()
            fragment.receiptBasketViewModel.refreshReceiptBasket()
        } else if (action.showSuccess && action.successMessage != null) {
            ErfassenSuccessPopupFragment().apply {
                // Without a required follow-up action, the popup's button only dismisses it and
                // the success action does nothing.
                if (!action.hasErfassenActionRequired) {
                    onButton1Click = PopupDismissClickListener(this)
                    popupModel.successAction = EmptyAction
                }
                successMessage = action.successMessage!!
            }.show(fragment.childFragmentManager, "")
        }
    }
}

/** Repeats collecting the document upload state flow while the owner is at least in [state]. */
private class DocumentUploadLifecycleCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    /**
     * The progress collector is built again on each start, so upload states are handled only while
     * the view is visible.
     */
    suspend fun run() {
        owner.lifecycle.repeatOnLifecycle(state) {
            DocumentUploadProgressCollector(flow, fragment)
                .run()
        }
    }

}

private class DocumentUploadProgressCollector(
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    suspend fun run() {
        flow.collect(
            DocumentUploadStateCollector(fragment)
        )
    }
}

private class DocumentUploadStateCollector(
    private val fragment: DialogInputFragment,
) : FlowCollector<Any?> {
    /**
     * Each finished state hides the progress view. Success tells the view model the upload is
     * done, failure shows the info popup, and uploading shows the progress view.
     */
    override suspend fun emit(value: Any?) {
        val state = value as DocumentUploadState

        when (state) {
            DocumentUploadState.Finished.None -> {
                fragment.setUploadProgressVisible(false)
            }
            DocumentUploadState.Finished.Success -> {
                fragment.setUploadProgressVisible(false)
                fragment.dialogViewModel.onUploadDone(false, false)
            }
            DocumentUploadState.Finished.Failure -> {
                fragment.setUploadProgressVisible(false)
                fragment.onInfoPopupRequested()
            }
            DocumentUploadState.Uploading -> {
                fragment.setUploadProgressVisible(true)
            }
        }
    }
}

internal class EuroTableChangeCollector(
    private val fragment: DialogInputFragment
) : FlowCollector<Any?> {

    /**
     * Casts each value to a switch request and lets the fragment pass it to the view model.
     */
    override suspend fun emit(value: Any?) {
        val actionModel = value as EuroTableInputChangeActionModel

        fragment.handleEuroTableChange(actionModel)
    }
}

private class PopupDismissClickListener(
    private val popup: PopupDialogFragment
) : Function3<DialogFragment?, View?, Any?, Unit> {
    /**
     * Dismisses the popup it was built with and ignores the clicked dialog and its data.
     */
    override fun invoke(dialog: DialogFragment?, view: View?, data: Any?) {
        popup.dismiss()
    }

}

private class RemoveVastDataClickListener(
    private val model: CheckDialogModel,
    private val fragment: DialogInputFragment,
    private val deleteFragment: DeleteVastDataPopupFragment
) : Function3<DialogFragment?, View?, Any?, Unit> {
    /**
     * Acts only when the check result states whether to remove the page from navigation. Otherwise
     * the popup stays open. The delete type selected in the popup and the argument action go to
     * the view model.
     */
    override fun invoke(dialog: DialogFragment?, view: View?, data: Any?) {
        val removeFromNavigation = model.removeFromNavigation

        if (removeFromNavigation != null) {
            dialog?.dismiss()
            fragment.dialogViewModel.deleteVastData(
                removeFromNavigation,
                deleteFragment.getSelectedDeleteType(),
                fragment.previousAction,
            )
        }
    }

}

private class PopupDismissAndNavigateListener(
    private val popup: PopupDialogFragment,
    private val fragment: DialogInputFragment,
    private val scanDialog: DialogFragment,
) : Function3<DialogFragment?, View?, Any?, Unit> {
    /**
     * Closes the info popup and stores the scan dialog on the fragment.
     */
    override fun invoke(dialog: DialogFragment?, view: View?, value: Any?) {
        popup.dismiss()
        fragment.showScanDialog(scanDialog)
    }

}

private class ScanDialogReturnAction(
    private val scanFragment: ScanDocumentDialogFragment,
    private val fragment: DialogInputFragment,
) : Function0<Unit> {
    /**
     * Uses the scan fragment's own activity, and launches the scanner with the fragment's current
     * size limit only when that activity is a MainActivity.
     */
    override fun invoke() {
        val activity = scanFragment.activity as? MainActivity

        activity?.launchScanner(fragment.maxFileSizeBytes)
    }
}

private object EmptyAction : Function0<Unit> {
    /**
     * Does nothing. It stands in as the success action when no follow-up is required.
     */
    override fun invoke() {}
}

private class AbrufNavigationAction(
    private val fragment: DialogInputFragment,
) : Function0<Unit> {
    /**
     * Opens the Abruf screen through the fragment's MainActivity. Nothing happens under another
     * host.
     */
    override fun invoke() {
        val activity = fragment.mainActivity

        activity?.navigateToAbruf()
    }
}
