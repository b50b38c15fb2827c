/*
 * Hosts one dialog input screen: it reads the dialog path, title and entry point from the
 * navigation arguments, builds a dependency component from them to inject the view model, and
 * shows the dialog's controls through a list adapter in a scroll view. In onViewCreated it
 * subscribes to many view model live data streams and reacts by switching the adapter's operation
 * mode, showing popups and configuring the bottom navigation bar for the entry point. User
 * navigation (toolbar back, next and done buttons) is wrapped in a
 * DialogNavigationEventRequestedModel and passed through the adapter's focus clearing first. Only
 * then does it reach the view model as a reload, navigate-up or checkDialog call. Focus requests
 * from controls update the shared currentlyFocusedView and trigger a delayed scroll that moves the
 * control to a target screen position.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.postDelayed
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogType
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.UploadPostEdit
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PostEditModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationDirection
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.getDisplayHeight
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToInvisible
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.getYLocationOnScreen
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.VaStDialogDeleteType_V_1_0
import de.priraria.steuerphone2020.global.network.model.DialogValidationResultAction
import de.priraria.steuerphone2020.global.network.model.PopupInfoMessageType
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.BuhlButtonView
import de.priraria.steuerphone2020.global.view.NonAutoScrollingNestedScrollView
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment
import de.priraria.steuerphone2020.global.view.ToolbarAppearance
import javax.inject.Inject

/**
 * Implements FocusStateListener so controls can report focus changes that drive keyboard
 * scrolling, and View.OnScrollChangeListener so the list's scroll offset can be forwarded to the
 * view model.
 */
class DialogInputFragment :
    BaseFragment(),
    FocusStateListener,
    View.OnScrollChangeListener {

    //<editor-fold desc="Members">
    private var breadCrumbsFadeSize = 0
    /**
     * Created in initAdapter; navigateBack, onScrollChange and the navigation routing all read its
     * operationMode, so they must not run before initAdapter has assigned it.
     */
    internal lateinit var dialogInputAdapter: DialogInputListAdapter
    /**
     * Set in injectDependencies from the arguments, or to an empty string when there are no
     * arguments; onViewCreated uses it for the toolbar title.
     */
    private lateinit var dialogTitle: String

    /**
     * Installed from outside via setOnSteuerAbrufNextClickListener and always invoked with true.
     * Whether it is null also changes focus handling: while it is set, controls with a whisper
     * list or plausi are not scrolled to the upper target position.
     */
    private var steuerAbrufNextClickListener: ((Boolean) -> Unit)? = null
    /**
     * Read from the arguments in onViewCreated, NONE by default; it selects the toolbar colour,
     * the bottom navigation bar and the button id sent when a regular dialog is done.
     */
    var comingFrom: ComingFrom = ComingFrom.NONE
        private set

    /**
     * Must be injected before onViewCreated runs, since almost every setup step there reads it.
     */
    @Inject
    lateinit var viewModel: IDialogInputViewModel
    /**
     * The view that last requested focus. It lets repeated focus requests for the same view be
     * skipped and tells hideKeyboard which view to use; clearFocus resets it to null.
     */
    internal var currentlyFocusedView: View? = null

    /**
     * Returned from getViewToShowWhenKeyboardVisible.
     */
    private lateinit var bottomSpacingView: View
    /**
     * Sized once in calculateAutoCompleteSpacingViewHeight and hidden again by every handled
     * navigation event.
     */
    private lateinit var bottomSpacingViewForAutoComplete: View
    internal lateinit var scrollView: NonAutoScrollingNestedScrollView
    internal lateinit var listView: DialogInputListView
    /**
     * Nullable, unlike the other views, because onDestroyView drops it; all uses go through a safe
     * call.
     */
    private var bottomNavigationLayout: ConstraintLayout? = null
    private lateinit var navButtonNext: BuhlButtonView
    private lateinit var navigationDotContainer: FrameLayout

    /**
     * Target screen y for a focused text control: half the display height minus 100dp. With a
     * 2000px display and density 3 this is 1000 - 300 = 700px.
     */
    private var controlViewTargetScreenPosition = 0
    /**
     * Target screen y used when a control with whisper list or plausi scrolls to the top: the
     * scroll view's screen y plus 94dp.
     */
    private var controlViewWithPlausiTargetScreenPosition = 0
    /**
     * True while a delayed scroll is pending; scrollControlAboveKeyboard ignores new requests
     * until the posted block has run.
     */
    internal var isScrolling = false
    /**
     * 100dp converted to pixels in initScrollUpDistance.
     */
    internal var newControlScrollUpDistance = 0
    private val vastWerbungCLickListener = VastWerbungClickListener(this)
    /**
     * A header with a null text still opens the info popup, with an empty body.
     */
    private val defaultHeaderClickListener = { title: String, text: String? ->
        showInfoPopup(title, text.orEmpty())
    }
    /**
     * Nullable; the navigation bar setup treats null as "no model yet" and picks defaults instead
     * of the model's hasNextDialog or hasPreviousDialog.
     */
    internal var dialogInputModel: DialogInputModel? = null
    private var dialogSubTitle: String? = null

    companion object {
        /**
         * Milliseconds between a focus request and measuring the control's position, so the
         * measured position is the one after that delay, not at request time.
         */
        const val SCROLL_DELAY = 250L
    }
    //</editor-fold>

    //<editor-fold desc="BaseFragment Overrides">
    override val toolbarAppearance: ToolbarAppearance
        get() {
        // Only the BELEG_ABRUF entry point gets the light blue toolbar; every other value, NONE
        // included, gets the dark one.
        return when (comingFrom) {
            ComingFrom.BELEG_ABRUF -> ToolbarAppearance.BLUE_LIGHT
            else -> ToolbarAppearance.DARK
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(
        R.layout.fragment_dialog_input,
        container,
        false
    )

    /**
     * The order of these calls matters: comingFrom must be read before initBottomNavigationBar,
     * initViews must run before anything that touches the views, and initAdapter must precede the
     * observers that write the adapter's operation mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        breadCrumbsFadeSize = resources.getDimensionPixelSize(R.dimen.breadcrumb_padding)
        comingFrom = getComingFromEnumFromArgs()
        initViews(view)
        setContentDescriptions()
        initTargetPositionsForControls()
        initScrollUpDistance()
        listView.setScrollStateChangeListener(this)
        hideToolbarLogo()
        setToolbarTitle(dialogTitle.replace(" - $dialogSubTitle", ""), dialogSubTitle)
        initAdapter()
        initBottomNavigationBar()
        observeDialog()
        observeOperationMode()
        observeTableViews()
        observeEuroTableEditOverView()
        observeEuroTableEditRowInput()
        observerEuroTableInputChangeAction()
        observeNavigationEventRequested()
        observePostEdit()
        observeCheckDialog()
        observeErrorPopup()
        observeSteuerAbruf()
        observerBelegAbruf()
        setUpRefundHandling(viewModel)
        observeActivationDialog()
    }

    private fun setContentDescriptions() {
        navigationDotContainer.contentDescription =
            getString(R.string.automation_btnMore)
    }

    /**
     * Only the default branch observes breadcrumbs, so for NONE the regular bar appears only once
     * breadcrumbs report a NORMAL dialog; the other entry points configure their bar immediately.
     */
    private fun initBottomNavigationBar() {
        when (comingFrom) {
            ComingFrom.STEUER_ABRUF_SETUP -> showSteuerAbrufSetupNavBar()
            ComingFrom.STEUER_ABRUF_EDIT -> showSteuerAbrufEditNavBar()
            ComingFrom.BELEG_ABRUF -> showBelegAbrufNavigationBar()
            ComingFrom.CHECK_ASSESSMENT -> showComingFromCheckAssessmentNavigationBar()
            else -> observeBreadCrumbs()
        }
    }

    /**
     * The keep-alive timer runs only between onResume and onPause, that is, while the screen is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.startSessionKeepAliveTimer()
    }

    override fun onPause() {
        super.onPause()
        viewModel.clearSessionKeepAliveTimer()
    }

    /**
     * Hides the keyboard for the last focused control so it does not stay open after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bottomNavigationLayout = null
        context?.let { hideKeyboard(it, currentlyFocusedView, activity) }
    }

    /**
     * Builds the dialog input component from the path, parent path, title and context taken from
     * the arguments. If the application or its component is null, the chain stops and nothing is
     * injected, leaving viewModel uninitialised.
     */
    override fun injectDependencies() {
        dialogTitle = getDialogTitleFromArgs()

        val dialogPath = getDialogPathFromArgs()
        val parentDialogPath = getParentDialogPathFromArgs()
        val anonymousViewModel = getMainActivity()?.anonymousViewModel
        getApplication()?.appComponent
            ?.getDialogInputComponent(
                DialogInputModule(
                    dialogPath,
                    parentDialogPath,
                    dialogTitle,
                    requireContext(),
                    anonymousViewModel
                )
            )?.inject(this)
    }

    override fun onToolbarBackButtonClicked() = navigateBack()

    /**
     * Back is mapped to the done request of the current mode; EURO_TABLE_OVERVIEW and
     * EURO_TABLE_ROW_INPUT share one request, and any other mode ignores back.
     */
    override fun navigateBack() {
        when (dialogInputAdapter.operationMode) {
            DialogOperationMode.REGULAR -> requestRegularDialogNavigationEvent()
            DialogOperationMode.TABLE -> requestTableNavigationEvent()
            DialogOperationMode.EURO_TABLE_OVERVIEW,
            DialogOperationMode.EURO_TABLE_ROW_INPUT -> {
                requestEuroTableNavigationEvent()
            }
            else -> Unit
        }
    }

    /**
     * The exception data is parsed only when it is a String. If it names a reachable dialog path
     * that differs from the current one, that path is checked. If it names the current path,
     * nothing happens. If it names none, the current dialog is checked.
     */
    override fun onHTTPException412(exception: BuhlException) {
        hideProgress()

        val precondition = Http412InfoParser(exception.data as? String)
        if (precondition?.info?.reachableDialogPath != null) {
            if (precondition.info!!.reachableDialogPath != viewModel.currentDialogPath) {
                checkDialog(
                    precondition.info!!.reachableDialogPath,
                    comingFrom = getComingFromIfIsFirstLevelAfterComingFrom()
                )
            }
        } else {
            checkDialog(comingFrom = getComingFromIfIsFirstLevelAfterComingFrom())
        }
    }

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // In TABLE and EURO_TABLE_ROW_INPUT modes scroll changes are not reported, so the view
        // model's stored position keeps the regular dialog's offset.
        if (dialogInputAdapter.operationMode != DialogOperationMode.TABLE && dialogInputAdapter.operationMode != DialogOperationMode.EURO_TABLE_ROW_INPUT) {
            viewModel.onScrollPositionChanged(scrollY)
        }
    }

    override fun getBaseViewModel(): IBaseViewModel = viewModel

    override fun getViewToShowWhenKeyboardVisible() = bottomSpacingView
    //</editor-fold>

    //<editor-fold desc="FocusStateListener Overrides">
    override fun controlRequestsFocus(
        controlView: View?,
        tag: String?,
        forceShowKeyboard: Boolean,
        hasWhisperList: Boolean,
        hasPlausi: Boolean,
        forceScroll: Boolean,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ) {
        // A repeat request from the already focused view is ignored unless forceScroll is set,
        // which avoids scrolling again on every keystroke-driven refocus.
        if (controlView == currentlyFocusedView && !forceScroll) {
            return
        }
        currentlyFocusedView = controlView
        // The upper target is used only for controls with a whisper list or plausi, and only while
        // no steuerAbruf listener is installed; for example, a plausi control in the regular flow
        // goes to the upper target, the same control in the steuerAbruf flow to the middle one.
        scrollControlAboveKeyboard(
            controlView,
            (hasWhisperList || hasPlausi) && steuerAbrufNextClickListener == null
        )
    }

    override fun controlRequestsPlausiFocus(controlView: View?) {
        if (controlView == currentlyFocusedView) {
            return
        }
        currentlyFocusedView = controlView
        // A plausi focus always asks for the upper target unless the steuerAbruf listener is set,
        // without the forceScroll escape that controlRequestsFocus has.
        scrollControlAboveKeyboard(controlView, steuerAbrufNextClickListener == null)
    }

    override fun controlRequestsFocusForNextControl(
        currentlyFocusedView: View,
        indexModel: IndexModel,
        currentControlName: String
    ) {
        // no op
    }

    override fun clearFocusForBlock(view: View?, model: BaseControlModel?) {
        // no op
    }

    override fun clearFocusForAll() {
        // Forces the focused control to push its value before focus state is cleared.
        dialogInputAdapter.forceCurrentControlToUpdateIfNecessary()
        val viewToHideKeyboardFor = currentlyFocusedView
        // A control focused in the meantime keeps its keyboard.
        handler.postDelayed({ if (currentlyFocusedView == null) context?.let { hideKeyboard(it, viewToHideKeyboardFor, activity, true) } }, 1000L)
        // Runs right away, so when the delayed block fires currentlyFocusedView is null unless
        // another control has requested focus within that second.
        clearFocus()
    }

    override fun subButtonRequestsFocusFor(controlToFocus: String) {
        // no op
    }

    override fun shouldShowToolbarUpButton(): Boolean {
        return true
    }

    override fun showBelowToolbarViewContainer(): Boolean {
        return true
    }
    //</editor-fold>

    //<editor-fold desc="Private functions">
    private fun initViews(view: View) {
        // The scroll view and both spacing views are looked up inside the list view, not the
        // fragment root, so they must exist in the list's own layout.
        listView = view.findViewById(R.id.dialogInputList)
        navigationDotContainer = view.findViewById(R.id.navigation_dot_view)
        navButtonNext = view.findViewById(R.id.navigation_btn_next) as BuhlButtonView
        scrollView = listView.findViewById(R.id.scrollView)
        bottomSpacingView = scrollView.findViewById(R.id.view_bottom_spacing)
        bottomSpacingViewForAutoComplete = scrollView.findViewById(R.id.view_bottom_spacing_autocomplete)
        bottomNavigationLayout = view.findViewById(R.id.constraint_layout_navigation)
        // Needs bottomSpacingViewForAutoComplete, so it stays at the end of initViews.
        calculateAutoCompleteSpacingViewHeight()
    }

    private fun observeSteuerAbruf() {
        // The emitted value is ignored; any emission counts as a finished next step.
        viewModel.getSteuerAbrufLiveData().observe(viewLifecycleOwner) {
            steuerAbrufNextClickListener?.invoke(true)
        }
    }

    private fun observerBelegAbruf() {
        viewModel.getBelegAbrufLiveData().observe(viewLifecycleOwner) {
            steuerAbrufNextClickListener?.invoke(true)
        }
    }

    private fun observeActivationDialog() {
        viewModel.getActivationPopupLiveData().observe(viewLifecycleOwner, ActivationDialogObserver(this))
    }

    /**
     * Height is the display height minus toolbar height, bottom navigation height and 100dp.
     * Example: 2000 - 168 - 168 - 300 = 1364px at density 3.
     */
    private fun calculateAutoCompleteSpacingViewHeight() {
        bottomSpacingViewForAutoComplete.apply {
            layoutParams = layoutParams.apply {
                height = getDisplayHeight() -
                    resources.getDimensionPixelSize(R.dimen.height_toolbar) -
                    resources.getDimensionPixelSize(R.dimen.bottom_nav_height) -
                    100.dpToPx(requireContext())
            }
        }
    }

    private fun initTargetPositionsForControls() {
        // Computed once in onViewCreated, so later changes of display or scroll view position are
        // not picked up.
        controlViewTargetScreenPosition =
            getDisplayHeight() / 2 - 100.dpToPx(requireContext())
        controlViewWithPlausiTargetScreenPosition =
            scrollView.getYLocationOnScreen() + 94.dpToPx(requireContext())
    }

    private fun initScrollUpDistance() {
        newControlScrollUpDistance = 100.dpToPx(requireContext())
    }

    val viewToShowWhenAutoCompleteFocused: View get() = bottomSpacingViewForAutoComplete

    val operationMode: DialogOperationMode get() = dialogInputAdapter.operationMode

    /**
     * Each argument getter falls back to a default (empty string, NONE or false) when the fragment
     * has no arguments bundle.
     */
    private fun getDialogPathFromArgs(): String {
        return arguments?.let {
            DialogInputFragmentArgs.fromBundle(it).dialogPath
        } ?: ""
    }

    private fun getParentDialogPathFromArgs(): String {
        return arguments?.let {
            DialogInputFragmentArgs.fromBundle(it).parentDialogPath
        } ?: ""
    }

    private fun getDialogTitleFromArgs(): String {
        return arguments?.let {
            DialogInputFragmentArgs.fromBundle(it).dialogTitle
        } ?: ""
    }

    private fun getComingFromEnumFromArgs(): ComingFrom {
        return arguments?.let {
            DialogInputFragmentArgs.fromBundle(it).comingFrom
        } ?: ComingFrom.NONE
    }

    private fun isAssessmentCheckedArgs(): Boolean {
        return arguments?.let {
            DialogInputFragmentArgs.fromBundle(it).isAssessmentChecked
        } ?: false
    }

    /**
     * Returns early when the fragment is not added, because parentFragmentManager would throw in
     * that state.
     */
    internal fun showInfoPopup(title: String, text: String) {
        if (!isAdded) {
            return
        }

        with(InfoDialogFragment.newInstance()) {
            this.title = title
            this.text = text
            show(this@DialogInputFragment.parentFragmentManager, tag)
            hideProgress()
        }
    }

    private fun initAdapter() {
        // If there is no context, the method returns before the adapter is assigned or set on the
        // list view.
        dialogInputAdapter = DialogInputListAdapter(
            context ?: return,
            viewModel,
            this,
            this,
            vastWerbungCLickListener,
            defaultHeaderClickListener
        ).apply {
            // Long-pressing a control shows its tooltip through TooltipHelpAction.
            controlLongPressListener = TooltipHelpAction(this@DialogInputFragment)
        }

        listView.setAdapter(dialogInputAdapter)
    }

    private fun observeDialog() {
        viewModel.getDialogLiveData().observe(viewLifecycleOwner, ObserveDialogObserver(this))
    }

    /**
     * Scrolling is posted to the list view's queue, so it runs after work already queued there
     * instead of against the current layout.
     */
    internal fun restoreScrollState(scrollPosition: Int) {
        listView.post {
            scrollView.scrollTo(0, scrollPosition)
        }
    }

    /**
     * The adapter's mode is the single source read by navigateBack, onScrollChange and
     * onNavigationEventRequested, so mode changes reach the fragment only through this observer.
     */
    private fun observeOperationMode() {
        viewModel.getDialogOperationModeLiveData().observe(
            viewLifecycleOwner
        ) { dialogInputAdapter.operationMode = it }
    }

    private fun observeTableViews() {
        viewModel.getTableViewLiveData().observe(
            viewLifecycleOwner,
            TableViewsObserver(this)
        )
    }

    private fun observeEuroTableEditOverView() {
        viewModel.getEuroTableEditLiveData().observe(
            viewLifecycleOwner,
            EuroTableEditOverViewObserver(this)
        )
    }

    private fun observeEuroTableEditRowInput() {
        viewModel.getEuroTableRowInputLiveData().observe(
            viewLifecycleOwner,
            EuroTableEditRowInputObserver(this)
        )
    }

    private fun observerEuroTableInputChangeAction() {
        viewModel.getEuroTableInputChangeActionLiveData().observe(viewLifecycleOwner) {
            showEuroTableInputChangePopup(it)
        }
    }

    private fun observePostEdit() {
        viewModel.getPostEditLiveData().observe(viewLifecycleOwner) {
            showPostEditPopup(it)
        }
    }

    private fun observeBreadCrumbs() {
        viewModel.getBreadCrumbsLiveData().observe(viewLifecycleOwner) {
            // Emissions for dialog types other than NORMAL leave the bar unchanged.
            if (it.dialogType == DialogType.NORMAL) {
                showRegularNavigationBar()
            }
        }
    }

    private fun observeNavigationEventRequested() {
        viewModel.navigationEventRequestedLiveData.observe(viewLifecycleOwner) {
            onNavigationEventRequested(it)
        }
    }

    private fun observeCheckDialog() {
        viewModel.getCheckDialogLiveData().observe(viewLifecycleOwner) {
            onCheckDialog(it)
        }
    }

    private fun observeErrorPopup() {
        viewModel.getErrorPopupLiveData().observe(viewLifecycleOwner) {
            // Null messages and emissions while the fragment is not added are dropped without
            // showing anything.
            it?.let { errorMsg ->
                if (isAdded) {
                    PopupDialogBuilder()
                        .setTitle(R.string.error_hint_title)
                        .setContentText(errorMsg)
                        .setNegativeButtonText(R.string.ok)
                        .create()
                        .let { dialogData ->
                            PopupDialogFragment.newInstance(dialogData).apply {
                                show(this@DialogInputFragment.parentFragmentManager, tag)
                            }
                        }
                }
            }
        }
    }

    /**
     * Scrolls a control (or selectable list) to a relative position on the screen, so that the user
     * can see it while typing the value. Nothing happens if there is no control, if the control is
     * no EditText and scrollToTop is false, or if a scroll is already running.
     */
    private fun scrollControlAboveKeyboard(controlView: View?, scrollToTop: Boolean = false) {
        // Distance is the control's screen y minus the chosen target. Example: control at 1500px,
        // target 700px gives 800, and smoothScrollBy(0, 800) moves the content up by 800px.
        val getDistanceOfControlToTargetPosition: View.() -> Int = {
            getYLocationOnScreen() -
                if (scrollToTop) controlViewWithPlausiTargetScreenPosition else
                    controlViewTargetScreenPosition
        }

        // Only EditText controls scroll unless scrollToTop is set, and a scroll already pending
        // blocks new ones.
        if (controlView == null || (controlView !is EditText && !scrollToTop) || isScrolling) {
            return
        }

        // The flag is set before posting and cleared only after the scroll is started, so requests
        // arriving during the 250ms wait are dropped.
        isScrolling = true
        scrollView.postDelayed(SCROLL_DELAY) {
            val distance = controlView.getDistanceOfControlToTargetPosition()
            scrollView.smoothScrollBy(0, distance)
            isScrolling = false
        }
    }

    private fun showPostEditPopup(postEditModel: PostEditModel) {
        // Negative button text: ACCEPT_QUESTION uses buttonText1 or the abort string,
        // YES_NO_QUESTION uses buttonText1 or "no"; other types get no negative button.
        val postEditText1ButtonText = when (postEditModel.messageType) {
            PopupInfoMessageType.ACCEPT_QUESTION -> postEditModel.buttonText1 ?: getString(R.string.post_edit_abort)
            PopupInfoMessageType.YES_NO_QUESTION -> postEditModel.buttonText1 ?: getString(R.string.no)
            else -> null
        }
        // Neutral button text: ACCEPT_QUESTION and YES_NO_QUESTION use buttonText2 or accept/yes,
        // ERROR and WARNING reuse buttonText1 or "ok"; any other type gets no neutral button.
        val postEditText2ButtonText = when (postEditModel.messageType) {
            PopupInfoMessageType.ACCEPT_QUESTION -> postEditModel.buttonText2 ?: getString(R.string.post_edit_accept)
            PopupInfoMessageType.YES_NO_QUESTION -> postEditModel.buttonText2 ?: getString(R.string.yes)
            PopupInfoMessageType.ERROR, PopupInfoMessageType.WARNING -> postEditModel.buttonText1 ?: getString(
                R.string.ok
            )
            else -> null
        }

        // Pressing the neutral button sends YES for both question types and DEFAULT for all
        // others; the negative button always sends NO.
        val answer = when (postEditModel.messageType) {
            PopupInfoMessageType.YES_NO_QUESTION,
            PopupInfoMessageType.ACCEPT_QUESTION -> UploadPostEdit.UserAnswer.YES
            else -> UploadPostEdit.UserAnswer.DEFAULT
        }

        // The check follows the text setup, which already calls getString.
        if (!isAdded) {
            return
        }

        PopupDialogBuilder()
            .setTitle(postEditModel.title ?: getString(R.string.error_hint_title))
            .setContentText(postEditModel.text ?: "")
            .setNegativeButtonText(postEditText1ButtonText)
            .setNeutralButtonText(postEditText2ButtonText)
            .create()
            .let {
                PopupDialogFragment.newInstance(it).apply {
                    setNeutralButtonListener { dialogFragment, _, _ ->
                        dialogFragment?.dismiss()
                        postEdit(answer, postEditModel)
                    }
                    setNegativeButtonListener {
                        postEdit(UploadPostEdit.UserAnswer.NO, postEditModel)
                    }
                    show(this@DialogInputFragment.parentFragmentManager, tag)
                }
            }
    }

    /**
     * Confirming (neutral, discard) replays the pending input change with the
     * EURO_TABLE_EDIT_DIRECT_INPUT context; cancelling (negative) reloads the dialog instead, so
     * the control shows its previous value again.
     */
    private fun showEuroTableInputChangePopup(
        euroTableInputChangeActionModel: EuroTableInputChangeActionModel
    ) {
        if (!isAdded) {
            return
        }

        PopupDialogBuilder()
            .setTitle(if (euroTableInputChangeActionModel.switchToTableMode) {
                R.string.dialog_switch_to_table_title
            } else {
                R.string.dialog_switch_to_self_determindes_title
            })
            .setContentText(if (euroTableInputChangeActionModel.switchToTableMode) {
                getString(R.string.dialog_switch_to_table_msg)
            } else {
                getString(R.string.dialog_switch_to_self_determined_msg)
            })
            .setNegativeButtonText(R.string.dialog_switch_to_btn_cancel)
            .setNeutralButtonText(R.string.dialog_switch_to_btn_discard)
            .create()
            .let {
                PopupDialogFragment.newInstance(it).apply {
                    setNeutralButtonListener { dialogFragment, _, _ ->
                        dialogFragment?.dismiss()
                        viewModel.onInputChange(
                            euroTableInputChangeActionModel.baseControlModel,
                            euroTableInputChangeActionModel.newValue,
                            euroTableInputChangeActionModel.dialogNavigationEventRequested,
                            euroTableInputChangeActionModel.euroTableRowIndex,
                            euroTableInputChangeActionModel.euroTableColIndex,
                            euroTableInputChangeActionModel.euroTableName,
                            ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT
                        )
                    }
                    setNegativeButtonListener {
                        viewModel.reloadDialog(true, false)
                    }
                    show(this@DialogInputFragment.parentFragmentManager, tag)
                }
            }
    }

    /**
     * No answer is sent when the model carries no control.
     */
    private fun postEdit(userAnswer: UploadPostEdit.UserAnswer, postEditModel: PostEditModel) {
        postEditModel.control?.let {
            viewModel.onPostEdit(
                it,
                postEditModel.withoutUndo,
                userAnswer
            )
        }
    }

    /**
     * CLEAR_TARGET_WITH_CHOICE deletes the current node only when removeFromNavigation is present;
     * otherwise nothing happens for that action. Every other action shows the regular check dialog
     * popup.
     */
    private fun onCheckDialog(checkDialogModel: CheckDialogModel) {
        when (checkDialogModel.action) {
            DialogValidationResultAction.CLEAR_TARGET_WITH_CHOICE -> {
                checkDialogModel.removeFromNavigation?.let { removeFromNav ->
                    viewModel.deleteCurrentNode(
                        removeFromNav,
                        VaStDialogDeleteType_V_1_0.VASTDIALOGLOESCHEN_DEL,
                        comingFrom
                    )
                    clearFocus()
                }
            }
            else -> {
                val currentComingFrom = getComingFromIfIsFirstLevelAfterComingFrom()
                // The popup reports the chosen path and flags back here. In the steuerAbruf setup
                // flow, with no next dialog and no path, the outer listener finishes the flow.
                // Every other choice becomes a checkDialog call.
                showRegularCheckDialogPopup(checkDialogModel, currentComingFrom, viewModel) { dialogPath, predefinedComingFrom, backPressed, nextClicked ->
                    if (predefinedComingFrom == ComingFrom.STEUER_ABRUF_SETUP &&
                        dialogInputModel?.hasNextDialog == false && dialogPath == null) {
                        steuerAbrufNextClickListener?.invoke(true)
                    } else {
                        checkDialog(
                            dialogPath,
                            comingFromBackPressed = backPressed,
                            b = nextClicked,
                            comingFrom = predefinedComingFrom
                        )
                    }
                }
            }
        }
    }

    /**
     * The dots are always shown, but the next button is only set up once dialogInputModel is
     * known; with a null model it keeps its previous state.
     */
    private fun showRegularNavigationBar() {
        navigationDotContainer.setToVisible()
        bottomNavigationLayout?.setToVisible()
        setUpNavigationDotContainerListener(dialogInputModel, NavigationBarType.NORMAL)

        dialogInputModel?.let {
            navButtonNext.hideArrow()
            navButtonNext.setText(R.string.done)
            navButtonNext.setToVisible()
            navButtonNext.setDebounceOnClickListener {
                requestRegularDialogNavigationEvent()
            }
        }
    }

    private fun setUpNavigationDotContainerListener(
        info: DialogInputModel?,
        navigationBarType: NavigationBarType
    ) {
        navigationDotContainer.setDebounceOnClickListener(
            NavigationDotClickListener(
                this@DialogInputFragment,
                info,
                navigationBarType
            )
        )
    }

    /**
     * Removes the focus from all controls by resetting the focus state values.
     */
    internal fun clearFocus() {
        dialogInputAdapter.focusedControlName = null
        currentlyFocusedView = null
    }

    internal fun showSteuerAbrufSetupNavBar() {
        // With a next dialog the button reads "next" with an arrow, on the last dialog it becomes
        // the request button; a null model is treated like having a next dialog.
        dialogInputModel?.let {
            if (it.hasNextDialog) {
                navButtonNext.setText(R.string.next)
                navButtonNext.showArrowRight()
            } else {
                navButtonNext.setText(R.string.abruf_btn_request)
                navButtonNext.hideArrow()
            }
        } ?: run {
            navButtonNext.setText(R.string.next)
            navButtonNext.showArrowRight()
        }
        navigationDotContainer.setToGone()
        bottomNavigationLayout?.setToVisible()
        navButtonNext.setToVisible()
        refundView?.setToInvisible()
        navButtonNext.setDebounceOnClickListener {
            requestSteuerAbrufNextNavigationEvent()
        }
    }

    /**
     * The done button skips validation navigation and calls the steuerAbruf listener directly.
     */
    internal fun showSteuerAbrufEditNavBar() {
        navButtonNext.setText(R.string.abruf_btn_done)
        navButtonNext.hideArrow()
        navigationDotContainer.setToGone()
        bottomNavigationLayout?.setToVisible()
        navButtonNext.setToVisible()
        refundView?.setToInvisible()
        navButtonNext.setDebounceOnClickListener {
            steuerAbrufNextClickListener?.invoke(true)
        }
    }

    /**
     * Reuses the regular bar and then hides the dots and the refund view, so only the done button
     * remains.
     */
    internal fun showBelegAbrufNavigationBar() {
        showRegularNavigationBar()
        navigationDotContainer.setToGone()
        refundView?.setToInvisible()
    }

    /**
     * With a previous dialog it asks the view model to check the dialog with the back button id;
     * with no previous dialog or no model yet, finishListener runs instead.
     */
    fun onSteuerAbrufBackBtnClicked(finishListener: () -> Unit) {
        dialogInputModel?.let {
            if (it.hasPreviousDialog) {
                viewModel.checkDialog(
                    buttonId = BtnId.ID_BTNZURUECK,
                    comingFromBackPressed = true,
                    comingFrom = comingFrom
                )
            } else {
                finishListener()
            }
        } ?: finishListener()
    }

    private fun showComingFromCheckAssessmentNavigationBar() {
        navigationDotContainer.setToGone()
        bottomNavigationLayout?.setToVisible()
        navButtonNext.setToSecondary()
        // The button style shows whether the arguments mark the assessment as checked: primary if
        // so, secondary otherwise.
        if (isAssessmentCheckedArgs()) {
            navButtonNext.setToPrimary()
        } else {
            navButtonNext.setToSecondary()
        }
        navButtonNext.hideArrow()
        navButtonNext.setText(R.string.done)
        navButtonNext.setToVisible()
        navButtonNext.setDebounceOnClickListener {
            requestRegularDialogNavigationEvent()
        }
    }

    /**
     * A null click listener keeps whatever listener the next button already had; the dots are
     * shown only when showDoNavigation is true.
     */
    internal fun showTableNavigationBar(
        showDoNavigation: Boolean,
        onNextButtonClickListener: View.OnClickListener?,
        navigationBarType: NavigationBarType
    ) {
        bottomNavigationLayout?.setToVisible()
        navButtonNext.hideArrow()
        navButtonNext.setToPrimary()
        navButtonNext.setText(R.string.done)
        onNextButtonClickListener?.let { onNextButtonClickListener ->
            navButtonNext.setDebounceOnClickListener(onNextButtonClickListener)
        }
        if (showDoNavigation) {
            navigationDotContainer.setToVisible()
            setUpNavigationDotContainerListener(dialogInputModel, navigationBarType)
        } else {
            navigationDotContainer.setToGone()
        }
    }

    fun setOnSteuerAbrufNextClickListener(nextClickListener: ((Boolean) -> Unit)) {
        steuerAbrufNextClickListener = nextClickListener
    }

    /**
     * All three done flags are false, so none of the done branches in onNavigationEventRequested
     * apply to this request.
     */
    fun requestActionButtonNavigationEvent() {
        requestNavigationEvent(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = false,
                tableViewDoneClicked = false,
                euroTableEditDoneClicked = false
            )
        )
    }

    fun requestRegularDialogNavigationEvent(targetDialogPath: String? = null) {
        requestNavigationEvent(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = true,
                tableViewDoneClicked = false,
                euroTableEditDoneClicked = false,
                targetDialogPath = targetDialogPath
            )
        )
    }

    private fun requestSteuerAbrufNextNavigationEvent() {
        requestNavigationEvent(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = false,
                tableViewDoneClicked = false,
                euroTableEditDoneClicked = false,
                targetDialogPath = null,
                onSteuerAbrufNextClicked = true
            )
        )
    }

    internal fun requestTableNavigationEvent() {
        requestNavigationEvent(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = false,
                tableViewDoneClicked = true,
                euroTableEditDoneClicked = false
            )
        )
    }

    internal fun requestEuroTableNavigationEvent() {
        requestNavigationEvent(
            DialogNavigationEventRequestedModel(
                regularDialogDoneClicked = false,
                tableViewDoneClicked = false,
                euroTableEditDoneClicked = true
            )
        )
    }

    /**
     * Hides the keyboard first. If a control is focused and the adapter reports that losing focus
     * needs validation, the event is not dispatched from here.
     */
    private fun requestNavigationEvent(
        dialogNavigationEventRequestedModel: DialogNavigationEventRequestedModel
    ) {
        requireContext().let {
            hideKeyboard(it, currentlyFocusedView, requireActivity())
        }

        if (dialogInputAdapter.focusedControlName != null && NeedsValidationOnLoseFocus.NO != dialogInputAdapter.clearFocusOnNavigationEvent(
                dialogNavigationEventRequestedModel
            )
        ) {
            return
        } else {
            // No focused control, or losing the focus needs no validation.
            onNavigationEventRequested(dialogNavigationEventRequestedModel)
        }
    }

    /**
     * Flags are checked in a fixed order: table done, then euro table done, then regular done,
     * then steuerAbruf next; only the first true one is handled.
     */
    private fun onNavigationEventRequested(navigationEventRequestedModel: DialogNavigationEventRequestedModel) {
        viewToShowWhenAutoCompleteFocused.setToGone()

        if (navigationEventRequestedModel.tableViewDoneClicked == true) {
            // Table done reloads the dialog instead of navigating.
            viewModel.reloadDialog(true, true)
        } else if (navigationEventRequestedModel.euroTableEditDoneClicked) {
            when (dialogInputAdapter.operationMode) {
                DialogOperationMode.EURO_TABLE_ROW_INPUT -> viewModel.navigateUpFromEuroTableRowInput()
                DialogOperationMode.EURO_TABLE_OVERVIEW -> viewModel.navigateUpFromEuroTableOverview()
                else -> Unit
            }
        } else if (navigationEventRequestedModel.regularDialogDoneClicked) {
            // A target path is checked with comingFrom NONE; without one, the current dialog is
            // checked as a back action with the entry point's button id.
            navigationEventRequestedModel.targetDialogPath?.let {
                checkDialog(
                    targetDialogPath = it,
                    comingFrom = ComingFrom.NONE
                )
            } ?: run {
                hideKeyboard(requireContext(), currentlyFocusedView ?: requireActivity().currentFocus)
                checkDialog(
                    buttonId = getButtonId(comingFrom),
                    comingFromBackPressed = true,
                    comingFrom = comingFrom
                )
            }
        } else if (navigationEventRequestedModel.onSteuerAbrufNextClicked) {
            viewModel.checkDialog(
                buttonId = BtnId.ID_BTNWEITER,
                comingFromBackPressed = true,
                comingFrom = comingFrom
            )
        }
    }

    /**
     * BELEG_ABRUF sends the next button id, CHECK_ASSESSMENT sends no button id, and every other
     * entry point sends the OK button id.
     */
    private fun getButtonId(comingFrom: ComingFrom): BtnId? {
        return when (comingFrom) {
            ComingFrom.BELEG_ABRUF -> BtnId.ID_BTNWEITER
            ComingFrom.CHECK_ASSESSMENT -> null
            else -> {
                BtnId.ID_BTNOK
            }
        }
    }

    /**
     * Forwards all arguments unchanged to the view model; the callers here supply only comingFrom
     * plus whichever optional values they need.
     */
    internal fun checkDialog(
        targetDialogPath: String? = null,
        navigationDirection: DialogNavigationDirection? = null,
        buttonId: BtnId? = null,
        comingFromBackPressed: Boolean = false,
        b: Boolean? = null,
        comingFrom: ComingFrom,
        removeFromNavigation: Boolean? = null
    ) {
        viewModel.checkDialog(
            targetDialogPath,
            navigationDirection,
            buttonId,
            comingFromBackPressed,
            b,
            comingFrom,
            removeFromNavigation
        )
    }

    /**
     * True only while an entry point other than NONE is set and the view model is still on the
     * dialog it started with.
     */
    private fun isRootDialogAfterComingFrom() =
        (comingFrom != ComingFrom.NONE && viewModel.currentDialogPath == viewModel.initialDialogPath)

    /**
     * Example: entered with BELEG_ABRUF and still on the initial path gives BELEG_ABRUF; after
     * moving to a child dialog the same fragment passes NONE.
     */
    private fun getComingFromIfIsFirstLevelAfterComingFrom(): ComingFrom {
        return if (isRootDialogAfterComingFrom()) {
            comingFrom
        } else {
            ComingFrom.NONE
        }
    }
    //</editor-fold>
}
