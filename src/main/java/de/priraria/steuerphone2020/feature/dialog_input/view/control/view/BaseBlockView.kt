/*
 * Renders one block of the dialog input list as a ConstraintLayout and is the base for concrete
 * block views. Subclasses must assign the lateinit child views before calling initView, because
 * initView already uses childContainer. Later calls to updateView swap in new model data. Focus
 * callbacks from the block's controls are forwarded to focusStateListener. Along the way they set
 * isPlausiCollapsed, whose setter restyles the plausi area and the static texts. Controls that
 * lose focus get a touch override so the first touch opens the plausi and requests focus. A click
 * on the sub button leads to one of two popups or straight to viewModel.checkDialog.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.children
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.controlsInBlock
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isEditControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ControlBaseViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.StaticTextViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.global.contract.PlausiHandler
import de.priraria.steuerphone2020.global.extensions.connectAndApply
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

/*
The basic base view should only have properties/methods/logic that is needed for every possible block/control
*/
abstract class BaseBlockView : ConstraintLayout, FocusStateListener, View.OnClickListener,
    PlausiHandler {

    /**
     * Model of the block being shown. It is set by initView and replaced by updateView, and every
     * styling method reads it at call time.
     */
    lateinit var baseBlockModel: BaseBlockModel
    lateinit var parentParagraph: ParagraphModel
    var subButtonName: String? = null

    /**
     * Compared against EURO_TABLE_OVERVIEW to skip plausi styling and the plausi error badge in
     * that mode.
     */
    protected lateinit var operationMode: DialogOperationMode
    protected lateinit var viewModel: IDialogInputViewModel
    protected var baseFragment: BaseFragment? = null
    protected lateinit var focusStateListener: FocusStateListener
    protected lateinit var dialogInputListAdapter: DialogInputListAdapter

    protected lateinit var childContainer: LinearLayout
    protected lateinit var subButtonContentContainer: ConstraintLayout
    protected var plausiContainerSubButton: LinearLayout? = null
    protected var plausiContainerSubButtonConstraintLayout: ConstraintLayout? = null
    protected var plausiErrorBackgroundView: View? = null
    protected var subButtonPlausiIndicator: View? = null
    protected var subButtonPlausiBackgroundView: View? = null
    protected lateinit var blockMarginBottom: View
    protected var blockMarginLast: View? = null

    protected lateinit var stateIcon: AppCompatImageView
    protected lateinit var chevronImageView: AppCompatImageView

    protected lateinit var marginTopFillerView: View
    protected var indentTextView: AppCompatTextView? = null
    /**
     * Width value handed in by initView and kept for subclasses, which use it for indentation.
     */
    protected var fontCharacterWidth: Int = 0

    protected var stateInfoIconView: AppCompatImageView? = null // InfoIcon with status information
    protected var stateInfoTextView: AppCompatTextView? = null // State Info Text

    /**
     * Controls whose touch handling is currently replaced by setUpTouchOverride. Each entry is
     * restored and the list is emptied by removeTouchOverride.
     */
    private val overridenViews = mutableListOf<ControlBaseViewContainer>()
    /**
     * When true, showControlDueStateBadge shows the error icon whatever the plausi, due state or
     * operation mode.
     */
    private var blockHasErrorInSubButton: Boolean = false

    /**
     * Builds the plausi view for this block. Its ignore callback shows or hides the indicator
     * according to the plausi's ignored flag, then recolours the static texts. It is marked as a
     * sub button plausi whenever the block has a sub button.
     */
    override fun getPlausiView(plausi: PlausiModel) = PlausiView(
        context = context,
        plausi = plausi,
        viewModel = viewModel,
        ignoreListener = { handlePlausiIgnoredState(plausi); updateStaticTextViews() },
        isSubButtonPlausi = baseBlockModel.subButton != null
    )

    fun setViewLongClickListener(view: View?) {
        view?.setOnLongClickListener(object : OnLongClickListener {
            // The tooltip is forwarded only if the sub button has one. The method returns true
            // either way, so the long press is always consumed.
            override fun onLongClick(view: View?): Boolean {
                // Handle long-press
                baseBlockModel.subButton?.tooltip?.let {
                    dialogInputListAdapter.onControlLongPressed(it)
                }
                return true
            }
        })
    }

    override fun onClick(v: View?) {
        // Pending touch overrides are dropped first, so controls get their normal touch handling
        // back even when the block has no sub button.
        removeTouchOverride()
        baseBlockModel.subButton?.let { subButton ->
            val avoidNavigation = subButton.avoidNavigation
            // Order of precedence: an avoid-navigation text blocks navigation with a popup;
            // otherwise a before-edit message asks for confirmation; otherwise navigation happens
            // directly. The last two require targetDialogPath to be non-null, or the !! throws.
            if (avoidNavigation?.text != null) {
                showAvoidNavigationPopup(avoidNavigation.text, avoidNavigation.focusAfter)
            } else if (subButton.showBeforeEditMessage == true){
                // Show Before Edit Message
                showBeforeEditMessagePopup(subButton.targetDialogPath!!)
            }else{
                hideKeyboardAndCheckDialog(subButton.targetDialogPath!!)
            }
        }
    }


    override fun controlRequestsFocus(
        controlView: View?,
        tag: String?,
        forceShowKeyboard: Boolean,
        hasWhisperList: Boolean,
        hasPlausi: Boolean,
        forceScroll: Boolean,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ) {
        // A plausi is reported as showable if the caller says so or if the block holds at least
        // one plausi.
        val hasPlausiToShow = hasPlausi || baseBlockModel.allPlausis.firstOrNull() != null
        focusStateListener.controlRequestsFocus(
            controlView,
            tag,
            forceShowKeyboard,
            hasWhisperList,
            hasPlausiToShow,
            forceScroll,
            selectableControlRequestsUpdateAction
        )
        removeTouchOverride()
        // The expression is false, so taking focus opens the plausi. Through the setter this
        // restyles the block at once.
        isPlausiCollapsed = 0 == 1
    }

    override fun controlRequestsPlausiFocus(controlView: View?) {
        removeTouchOverride()
        isPlausiCollapsed = 0 == 1
        // The request is forwarded only for blocks that hold plausis, but the override removal and
        // plausi opening above happen regardless.
        if (baseBlockModel.containsPlausis()) {
            focusStateListener.controlRequestsPlausiFocus(controlView)
        }
    }

    override fun controlRequestsFocusForNextControl(
        currentlyFocusedView: View,
        indexModel: IndexModel,
        currentControlName: String
    ) {
        focusStateListener.controlRequestsFocusForNextControl(
            currentlyFocusedView,
            indexModel,
            currentControlName
        )
    }

    override fun clearFocusForAll() {
        // Collapsing through the setter restyles the plausi before the listener clears focus
        // everywhere.
        isPlausiCollapsed = true
        focusStateListener.clearFocusForAll()
    }

    override fun clearFocusForBlock(view: View?, model: BaseControlModel?) {
        isPlausiCollapsed = true
        // Only non-editable controls are handled here: a null model, a model that is not an edit
        // control, or a static text. Focus clearing for edit controls is left entirely to the
        // control itself.
        if(model == null ||
            !model.let { baseControlModel -> baseControlModel .isEditControl } ||
            (model.type == ControlTypeResult.StaticText)){
                focusStateListener.clearFocusForBlock(view, model)
                if (view is ControlBaseViewContainer) {
                    // The control now gets a touch override, so a later touch on it reopens the
                    // plausi and requests focus.
                    setUpTouchOverride(view)
                    // set the top margin of the non-editable control
                    (view.layoutParams as ViewGroup.MarginLayoutParams).run {
                        // Only the top margin changes, to 12 dp converted to pixels. Reassigning
                        // layoutParams makes the view re-layout with the new margin.
                        setMargins(leftMargin, this@BaseBlockView.dpToPx(12f), rightMargin, bottomMargin)
                        view.layoutParams = this
                    }

                }
        }
    }

    override fun subButtonRequestsFocusFor(controlToFocus: String) {
        focusStateListener.subButtonRequestsFocusFor(controlToFocus)
    }

    /**
     * Every assignment, even of an unchanged value, calls applyPlausiStyling. The initial true is
     * written straight to the field, so the setter does not run during construction.
     */
    protected var isPlausiCollapsed: Boolean = true
        set(value) {
            field = value
            applyPlausiStyling(value)
        }

    val blockRowIndex: Int
        get() = baseBlockModel.blockRowIndex

    /**
     * Styles the sub button container: background, a minimum height of 70 dp, small vertical
     * padding, the given start margin and a 16 dp end margin. It then pins the container's bottom
     * to the bottom of the blocks view.
     */
    protected open fun setSubButtonUI(marginStart: Int) {
        subButtonContentContainer.background = ContextCompat.getDrawable(context, R.drawable.background_subwin_button)
        subButtonContentContainer.minHeight = 70.dpToPx(context)

        val paddingV = resources.getDimensionPixelOffset(R.dimen.small_padding)
        val endMargin = 16.dpToPx(context)
        subButtonContentContainer.setPadding(subButtonContentContainer.paddingLeft, paddingV, 0, paddingV)


        (subButtonContentContainer.layoutParams as LayoutParams).let {
            it.setMargins(marginStart, it.topMargin, endMargin, it.bottomMargin)
            subButtonContentContainer.layoutParams = it
        }

        subButtonContentContainer.connectAndApply(R.id.blocks, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        // For a subButtonName of "A" and a dlgName of "B", the description becomes "A_B". Without
        // a dlgName it is just "A".
        subButtonContentContainer.contentDescription =
            "$subButtonName${baseBlockModel.subButton?.dlgName?.let { "_$it" } ?: ""}"
        showStateInfoForDlgSubButton()
    }

    private fun showStateInfoForDlgSubButton() {
        baseBlockModel.subButton?.let {
            // State info is applied only to sub buttons of type DlgSubButton that carry state
            // info. Otherwise the info views keep their current visibility.
            if (it.type == ControlTypeResult.DlgSubButton) {
                it.stateInfo?.let { stateInfoResult ->
                    if (stateInfoResult.text == "erfasst") {
                        stateInfoIconView?.setToVisible()
                        stateInfoTextView?.text = stateInfoResult.text
                        stateInfoTextView?.setToVisible()
                    } else {
                        // show state info only with "erfasst"
                        stateInfoIconView?.setToGone()
                        stateInfoTextView?.setToGone()
                    }
                }
            }
        }
    }

    /**
     * Shows the block's first plausi as collapsed or open, moves the bottom margin constraint to
     * match, and sets the background and static text colours.
     */
    protected fun applyPlausiStyling(isPlausiCollapsed: Boolean) {
        // Blocks that contain a list box are never restyled here, not even to hide a plausi.
        if (containsListBoxControl()) {
            return
        }

        // get plausi to show
        val plausi = baseBlockModel.allPlausis.firstOrNull()
            ?: run {
                // With no plausi, the indicator and plausi view are hidden and the texts
                // recoloured. This also happens in EURO_TABLE_OVERVIEW mode, because that check
                // comes later.
                hidePlausiIndicator()
                hidePlausiView()
                updateStaticTextViews()
                return
            }

        // shows or hides the lower margins of the last block
        fun setMargin(visibilityState: Int) {
            // Only the paragraph's last block toggles its bottom margins. The call to last()
            // requires the paragraph to have at least one block.
            if (parentParagraph.baseBlocks.last() == baseBlockModel) {
                blockMarginLast?.visibility = visibilityState
                blockMarginBottom.visibility = visibilityState
            }
        }
        // In this mode a present plausi is left with its current styling.
        if (operationMode == DialogOperationMode.EURO_TABLE_OVERVIEW) return

        if (isPlausiCollapsed) {
            showCollapsedPlausi(plausi)
            updateStaticTextViews()

            plausiBackgroundView?.background = ContextCompat.getDrawable(context, android.R.color.transparent)

            plausiContainerSubButtonConstraintLayout?.setToGone()
            // A collapsed plausi shows the bottom margins of the last block, and the margin view
            // is attached below the sub button plausi indicator.
            setMargin(View.VISIBLE)
            // Connect block margin to plausi indicator if plausi is collapsed
            connectAndApply(R.id.sub_button_plausi_indicator, ConstraintSet.BOTTOM, R.id.block_margin_bottom, ConstraintSet.TOP)

            // with a sub button the bottom margin view gets a small top margin
            if (baseBlockModel.subButton != null) {
                (blockMarginBottom.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                    // A block with a sub button gets a small-padding top margin above its bottom
                    // margin view.
                    it.topMargin = resources.getDimensionPixelSize(R.dimen.small_padding)
                }.let {
                    blockMarginBottom.layoutParams = it
                }
            }
        } else {
            // An open plausi shows its sub button container and hides the last block's bottom
            // margins, so the plausi content closes off the paragraph.
            plausiContainerSubButtonConstraintLayout?.setToVisible()
            showOpenPlausi(plausi)
            setMargin(View.GONE)

            // without a sub button only the static texts are updated, otherwise the plausi background color is set
            if (baseBlockModel.subButton == null) {
                updateStaticTextViews()
            } else {
                // Connect block margin to plausi container if plausi is open and there is a sub button
                connectAndApply(R.id.sub_button_plausi_indicator, ConstraintSet.BOTTOM, R.id.plausi_container_sub_button_constraint_layout, ConstraintSet.BOTTOM)
                // With a sub button, the background colour comes from the plausi instead of the
                // transparent background used when collapsed.
                plausiBackgroundView?.background = getPlausiBackgroundColor(context, plausi)
            }
        }
    }

    private fun containsListBoxControl(): Boolean {
        // Checks every control in the block, so a single list box anywhere disables plausi
        // styling.
        return baseBlockModel.controlsInBlock.any {
            it is ListBoxModel
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Stores the collaborators and the initial model. It must run after the subclass has inflated
     * and assigned childContainer. The sub button plausi container starts hidden until
     * applyPlausiStyling opens it.
     */
    protected fun initView(
        blockModel: BaseBlockModel,
        baseFragment: BaseFragment?,
        viewModel: IDialogInputViewModel,
        focusStateListener: FocusStateListener,
        parentParagraph: ParagraphModel,
        dialogInputListAdapter: DialogInputListAdapter,
        fontCharacterWidth: Int,
        operationMode: DialogOperationMode,
        blockHasErrorInSubButton: Boolean
    ) {
        this.baseBlockModel = blockModel
        this.baseFragment = baseFragment
        this.viewModel = viewModel
        this.focusStateListener = focusStateListener
        this.parentParagraph = parentParagraph
        this.dialogInputListAdapter = dialogInputListAdapter
        this.fontCharacterWidth = fontCharacterWidth
        this.operationMode = operationMode
        this.blockHasErrorInSubButton = blockHasErrorInSubButton

        childContainer.setToVisible()
        plausiContainerSubButtonConstraintLayout?.setToGone()
    }

    // only the data of the view is changed here
    protected fun updateView(
        baseBlockModel: BaseBlockModel,
        parentParagraph: ParagraphModel,
        blockHasErrorInSubButton: Boolean
    ) {
        // No view is restyled here, so callers must refresh the UI after swapping the data.
        this.baseBlockModel = baseBlockModel
        this.parentParagraph = parentParagraph
        this.blockHasErrorInSubButton = blockHasErrorInSubButton
    }

    // shows the last margin if this is the last block of the paragraph
    protected fun setMargin(model: BaseBlockModel) {
        // Only ever shows the last margin and never hides it, so a reused view keeps its margin
        // until something else hides it.
        if (parentParagraph.baseBlocks.last() == model) {
            blockMarginLast?.setToVisible()
        }
    }

    protected fun showControlDueStateBadge(dueState: DueState, editingState: EditingState?) {
        val plausi = baseBlockModel.allPlausis.firstOrNull()
        // Since && binds tighter than ||, an error in the sub button shows the badge even in
        // EURO_TABLE_OVERVIEW mode. A plausi error shows it only outside that mode.
        val badgeToShow = blockHasErrorInSubButton ||
                plausi?.isError() == true &&
                operationMode != DialogOperationMode.EURO_TABLE_OVERVIEW

        // The first matching case wins. For example, dueState DEFAULT with editingState ES_FILLED
        // shows the success icon, because editing states are checked before DEFAULT hides the
        // icon. DUE beats any editing state.
        return when {
            badgeToShow -> {
                stateIcon.setImageResource(R.drawable.ic_status_error)
                stateIcon.setToVisible()
            }
            dueState == DueState.VAST -> {
                stateIcon.setImageResource(R.drawable.ic_status_vast)
                stateIcon.setToVisible()
            }
            dueState == DueState.DUE -> {
                stateIcon.setImageResource(R.drawable.ic_status_due)
                stateIcon.setToVisible()
            }
            editingState == EditingState.ES_HINT -> {
                stateIcon.setImageResource(R.drawable.ic_status_success)
                stateIcon.setToVisible()
            }
            editingState == EditingState.ES_FILLED -> {
                stateIcon.setImageResource(R.drawable.ic_status_success)
                stateIcon.setToVisible()
            }
            dueState == DueState.DEFAULT -> stateIcon.setToGone()
            dueState == DueState.EDITED -> {
                stateIcon.setImageResource(R.drawable.ic_status_success)
                stateIcon.setToVisible()
            }
            else -> { // Do nothing
            }
        }
    }

    // updates the static text controls and the color of the indent text
    private fun updateStaticTextViews() {
        // the plausi is only passed on if it is opened
        val model = if (isPlausiCollapsed) null else baseBlockModel.allPlausis.firstOrNull()

        // Static texts receive the open plausi, or null when it is collapsed.
        childContainer.children.forEach {
            (it as? StaticTextViewContainer)?.updateParams(model)
        }

        indentTextView?.let {
            // An indent with blank text is left uncoloured.
            if (it.text.isBlank()) return@let null

            // The indent turns to the error colour only for an open, unignored error plausi. Every
            // other case uses the regular colour.
            if (model != null && model.isError() && !model.ignored) {
                it.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.plausi_error
                    )
                )
            } else {
                it.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.hippie_blue
                    )
                )
            }
        }
    }

    private fun handlePlausiIgnoredState(plausi: PlausiModel) {
        // Ignoring a plausi hides its indicator. Un-ignoring it shows the indicator again for the
        // same plausi.
        if (plausi.ignored) {
            hidePlausiIndicator()
        } else {
            showPlausiIndicator(plausi)
        }
    }

    // a touch on the unfocused control requests the focus for it
    protected fun setUpTouchOverride(baseViewContainer: ControlBaseViewContainer) {
        val name = baseViewContainer.name
        // A control with a non-null name is overridden at most once until removeTouchOverride
        // clears the list. Controls without a name skip this check.
        if (name != null && overridenViews.any { it.name == name }) return
        val clickableView = baseViewContainer.getControlView() as? View

        with(baseViewContainer.getControlView()) {
            // The control is first told it lost focus, with no next view and no model.
            onFocusCleared(false, null, null)

            val activeBaseBlockModel = baseBlockModel

            // Only a BlockModel that holds plausis passes true to removeTouchEventHandling. Every
            // other model passes false.
            val shouldContainTouchEvents = when (activeBaseBlockModel) {
                is BlockModel -> activeBaseBlockModel.containsPlausis()
                else -> {
                    false
                }
            }
            removeTouchEventHandling(shouldContainTouchEvents)

            clickableView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    // The first touch opens the plausi, requests focus with a plausi flagged, lets
                    // the control react to gaining focus, and then restores every overridden
                    // control. It returns true, so that touch goes no further.
                    isPlausiCollapsed = false
                    focusStateListener?.controlRequestsFocus(
                        controlView = clickableView,
                        tag = getTagAsString(),
                        forceShowKeyboard = false,
                        hasPlausi = true,
                        forceScroll = false
                    )
                    onFocusGained(
                        previousView = null,
                        showKeyboard = false
                    )
                    removeTouchOverride()
                    return true
                }
            })

            overridenViews.add(baseViewContainer)
        }
    }

    private fun removeTouchOverride() {
        // Each control gets back its normal touch handling. Clearing the list lets
        // setUpTouchOverride register the same controls again later.
        overridenViews.forEach {
            (it.getControlView() as? View)?.setOnTouchListener(null)
            it.getControlView().handleTouchEvents()
        }
        overridenViews.clear()
    }

    private fun hideKeyboardAndCheckDialog(targetDialogPath: String) {
        // Focus is cleared across the whole list, via the adapter, before the view model checks
        // the target dialog.
        dialogInputListAdapter.clearFocusForAll()

        viewModel.checkDialog(
            targetDialogPath = targetDialogPath,
            comingFrom = ComingFrom.NONE
        )
    }

    private fun showAvoidNavigationPopup(message: String?, controlToFocus: String?) {
        // Nothing is shown unless the fragment is attached, because its parentFragmentManager is
        // needed to show the dialog.
        baseFragment?.let {
            if (it.isAdded) {
                val parentFragmentManager = it.parentFragmentManager
                PopupDialogBuilder()
                    .setTitle(R.string.error)
                    .setContentText(message)
                    .setNeutralButtonText(R.string.ok)
                    .create()
                    .let { dialog ->
                        PopupDialogFragment
                            .newInstance(dialog)
                            .apply {
                                setNeutralButtonListener { popupDialog, _, _ ->
                                    popupDialog?.dismiss()
                                    // After dismissal, focus moves to the named control if the sub
                                    // button gave one. With no name, nothing else happens.
                                    controlToFocus?.apply {
                                        subButtonRequestsFocusFor(this)
                                    }
                                }
                                show(parentFragmentManager, tag)
                            }
                    }
            }
        }
    }

    /**
     * Asks for confirmation before opening the target dialog. Only the neutral button, labelled
     * yes, is given a listener, and it triggers navigation.
     */
    private fun showBeforeEditMessagePopup(targetDialogPath: String) {
        baseFragment?.let {
            if (it.isAdded) {
                val parentFragmentManager = it.parentFragmentManager
                PopupDialogBuilder()
                    .setTitle(R.string.attention)
                    .setContentTextResourceId(R.string.sub_dialog_btn_show_before_edit_msg)
                    .setNegativeButtonText(R.string.no)
                    .setNeutralButtonText(R.string.yes)
                    .create()
                    .let { dialog ->
                        PopupDialogFragment
                            .newInstance(dialog)
                            .apply {
                                setNeutralButtonListener { popupDialog, _, _ ->
                                    popupDialog?.dismiss()
                                    // Navigation only happens after the user confirms, using the
                                    // same path as a direct sub button click.
                                    hideKeyboardAndCheckDialog(targetDialogPath)
                                }
                                show(parentFragmentManager, tag)
                            }
                    }
            }
        }
    }

}
