/*
 * BlockView draws one block of a dialog input form and keeps it in sync with its BlockModel.
 * initBlock binds the model, builds one child view per cell into childContainer and styles the
 * block in one of two ways: with a sub button (chevron, sum text, state badge, plausi views) or
 * without one (indent text, spacing, sub-button views removed). updateBlock swaps in a newer model
 * and pushes only cells and controls marked UPDATED into the child views that already exist.
 * blockModel is lateinit, so onClick and the three plausi view getters throw if they run before
 * initBlock. Clicks on the block or its sub-button content go to onClick, which asks the matching
 * child controls to take focus.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getIndentSpan
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.controlsInBlock
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsOnlyOneStaticTextAtAll
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsOnlySteuerAbrufCheckBoxes
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasIndent
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isLastFocusableControlInDialog
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isEditControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.calculateControlWidth
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.generateViewTag
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.CardViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ControlBaseViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setBlockPadding
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.BaseFragment

class BlockView : BaseBlockView {
    /**
     * Stays null until initBlock copies blockModel.index into it.
     */
    var index: Int? = null
    /**
     * Set in initBlock and replaced on every updateBlock; almost every member here reads it.
     */
    private lateinit var blockModel: BlockModel
    /**
     * Shown only in sub-button blocks that carry a euro table or euro edit model, holding that
     * model's total display value.
     */
    private val euroTableBlockSumView: AppCompatTextView
    private val plausiContainer: LinearLayout
    private val plausiIndicator: View
    private val plausiBackground: View

    /**
     * All three constructors run the same inflate and lookup steps. The private vals must be
     * assigned in every constructor, so a new view field has to be bound in each of them.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.block_view, this)
        marginTopFillerView = findViewById(R.id.margin_top_filler_view)
        chevronImageView = findViewById(R.id.chevron_image)
        childContainer = findViewById(R.id.blocks)
        euroTableBlockSumView = findViewById(R.id.euro_table_block_sum_view)
        plausiContainer = findViewById(R.id.plausi_container)
        plausiIndicator = findViewById(R.id.plausiIndicator)
        plausiBackground = findViewById(R.id.plausiBackgroundView)
        plausiContainerSubButton = findViewById(R.id.plausi_container_sub_button)
        plausiContainerSubButtonConstraintLayout = findViewById(R.id.plausi_container_sub_button_constraint_layout)
        subButtonPlausiIndicator = findViewById(R.id.sub_button_plausi_indicator)
        subButtonPlausiBackgroundView = findViewById(R.id.sub_button_plausi_background)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        stateInfoIconView = findViewById(R.id.stateInfoIcon)
        stateInfoTextView = findViewById(R.id.stateInfoText)
        indentTextView = findViewById(R.id.text_view_indent)
        blockMarginLast = findViewById(R.id.block_margin_bottom_last)
        blockMarginBottom = findViewById(R.id.block_margin_bottom)
        stateIcon = findViewById(R.id.icon_state)

        // Lets child views draw outside this view's bounds.
        clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.block_view, this)
        marginTopFillerView = findViewById(R.id.margin_top_filler_view)
        chevronImageView = findViewById(R.id.chevron_image)
        childContainer = findViewById(R.id.blocks)
        euroTableBlockSumView = findViewById(R.id.euro_table_block_sum_view)
        plausiContainer = findViewById(R.id.plausi_container)
        plausiIndicator = findViewById(R.id.plausiIndicator)
        plausiBackground = findViewById(R.id.plausiBackgroundView)
        plausiContainerSubButton = findViewById(R.id.plausi_container_sub_button)
        plausiContainerSubButtonConstraintLayout = findViewById(R.id.plausi_container_sub_button_constraint_layout)
        subButtonPlausiIndicator = findViewById(R.id.sub_button_plausi_indicator)
        subButtonPlausiBackgroundView = findViewById(R.id.sub_button_plausi_background)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        stateInfoIconView = findViewById(R.id.stateInfoIcon)
        stateInfoTextView = findViewById(R.id.stateInfoText)
        indentTextView = findViewById(R.id.text_view_indent)
        blockMarginLast = findViewById(R.id.block_margin_bottom_last)
        blockMarginBottom = findViewById(R.id.block_margin_bottom)
        stateIcon = findViewById(R.id.icon_state)

        clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.block_view, this)
        marginTopFillerView = findViewById(R.id.margin_top_filler_view)
        chevronImageView = findViewById(R.id.chevron_image)
        childContainer = findViewById(R.id.blocks)
        euroTableBlockSumView = findViewById(R.id.euro_table_block_sum_view)
        plausiContainer = findViewById(R.id.plausi_container)
        plausiIndicator = findViewById(R.id.plausiIndicator)
        plausiBackground = findViewById(R.id.plausiBackgroundView)
        plausiContainerSubButton = findViewById(R.id.plausi_container_sub_button)
        plausiContainerSubButtonConstraintLayout = findViewById(R.id.plausi_container_sub_button_constraint_layout)
        subButtonPlausiIndicator = findViewById(R.id.sub_button_plausi_indicator)
        subButtonPlausiBackgroundView = findViewById(R.id.sub_button_plausi_background)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        stateInfoIconView = findViewById(R.id.stateInfoIcon)
        stateInfoTextView = findViewById(R.id.stateInfoText)
        indentTextView = findViewById(R.id.text_view_indent)
        blockMarginLast = findViewById(R.id.block_margin_bottom_last)
        blockMarginBottom = findViewById(R.id.block_margin_bottom)
        stateIcon = findViewById(R.id.icon_state)

        clipChildren = false
    }

    /**
     * The work depends on the sub button. A sub-button block whose plausis are collapsed focuses
     * its tagged controls. Any other sub-button block defers to the base class. A plain block
     * focuses each focusable control that has a tagged IControlView child.
     */
    override fun onClick(v: View?) {
        val blockContainsPlausi = blockModel.containsPlausis()
        // hasPlausi is true if this control has a showable plausi or the block holds any plausi.
        // The keyboard is not forced and the view does not scroll.
        val focusControl = { control: BaseControlModel, controlView: IControlView ->
            controlRequestsFocus(
                controlView = controlView.getRootControlView(),
                tag = controlView.getTagAsString(),
                forceShowKeyboard = false,
                hasPlausi = control.hasShowablePlausi() || blockContainsPlausi,
                forceScroll = false
            )
        }

        // The cast to IControlView throws if the view for control.name is missing or of another
        // type. Both callers filter with isControlBlockWithFocusable first, so only controls with
        // a matching view reach it.
        fun focusControls(controls: List<BaseControlModel>) {
            controls.forEach { control ->
                val controlView = childContainer.findViewWithTag<View>(control.name) as IControlView
                focusControl(control, controlView)
            }
        }

        // A missing view gives null, and null fails the is check, so controls with no tagged child
        // view are left out.
        val isControlBlockWithFocusable = { control: BaseControlModel ->
            (childContainer.findViewWithTag<View>(control.name) is IControlView)
        }

        // Execute with a check if this block is a subButton block and if there are plausis collapsed based on this
        if (blockModel.subButtonModel != null) {
            // Both conditions must hold. A sub-button block that has plausis but is not collapsed
            // goes to super.onClick instead.
            val isPlausiCollapsedBlock =
                blockModel.containsPlausis() && isPlausiCollapsed
            if (isPlausiCollapsedBlock) {
                // In this branch the filter keeps controls whose isFocusable is false.
                focusControls(
                    controls = blockModel.controlsInBlock.filter { control ->
                        control.isFocusable.not() && isControlBlockWithFocusable(control)
                    }
                )
            } else {
                super.onClick(v)
            }
            // If no subButtonModel is available search for any focusable control in subView to focus
        } else {
            // Use complete list of controls in this block and filter again. Each one found requests focus.
            val focusableControls = blockModel.controlsInBlock.filter { control ->
                control.isFocusable && isControlBlockWithFocusable(control)
            }
            // With no focusable control, the list is empty and nothing is focused.
            focusControls(focusableControls)
        }
    }

    /**
     * This getter and the two below return the sub-button variant of a plausi view when blockModel
     * has a subButtonModel, and the plain variant otherwise. They read the lateinit blockModel, so
     * they only work after initBlock.
     */
    override val plausiLeftIndicatorView: View?
        get() {
        return if (blockModel.subButtonModel != null) {
            subButtonPlausiIndicator
        } else {
            plausiIndicator
        }
    }

    override val plausiContainerView: LinearLayout?
        get() {
        return if (blockModel.subButtonModel != null) {
            plausiContainerSubButton
        } else {
            plausiContainer
        }
    }

    override val plausiBackgroundView: View?
        get() {
        return if (blockModel.subButtonModel != null) {
            subButtonPlausiBackgroundView
        } else {
            plausiBackground
        }
    }

    /**
     * The base view is initialised first with the shared dependencies. The model is then stored,
     * and the cells, padding, click handling, sub-button UI, content description, margins and
     * plausi styling are applied in that order.
     */
    fun initBlock(
        blockModel: BlockModel,
        baseFragment: BaseFragment?,
        viewModel: IDialogInputViewModel,
        focusStateListener: FocusStateListener,
        parentParagraph: ParagraphModel,
        dialogInputListAdapter: DialogInputListAdapter,
        fontCharacterWidth: Int,
        operationMode: DialogOperationMode,
        allControlsInDialog: List<BaseControlModel>
    ) {
        // blockHasErrorInSubButton is true only when a sub button exists and its editingState is
        // ES_ERROR. A null subButtonModel compares null with ES_ERROR and gives false.
        super.initView(
            blockModel = blockModel,
            baseFragment = baseFragment,
            viewModel = viewModel,
            focusStateListener = focusStateListener,
            parentParagraph = parentParagraph,
            dialogInputListAdapter = dialogInputListAdapter,
            fontCharacterWidth = fontCharacterWidth,
            operationMode = operationMode,
            blockHasErrorInSubButton = blockModel.subButtonModel?.editingState ==
                    EditingState.ES_ERROR
        )
        // Must be assigned before addCell and the styling calls below, since they all read
        // this.blockModel.
        this.blockModel = blockModel
        index = blockModel.index
        subButtonName = blockModel.subButtonModel?.name

        // Add contained cells
        blockModel.cells.forEach { cell ->
            addCell(cell, allControlsInDialog)
        }
        // This calls the private member, which takes precedence over the extension of the same
        // name. A null indentLevel counts as 0, which skips the indent-text handling.
        setBlockPadding(blockModel.indentLevel ?: 0)
        // Taps anywhere on the block are routed to onClick through the debounced listener.
        this.setDebounceOnClickListener(listener = this)
        initSubButtonBlock()
        setContentDescriptionForAutomation()
        setMargin(blockModel)
        applyPlausiStyling(isPlausiCollapsed)
    }

    /**
     * Children are not rebuilt here. Only cells marked UPDATED reach existing child views. The
     * content description and due-state badge are refreshed only for sub-button blocks, and
     * margins are recomputed every time.
     */
    fun updateBlock(
        parentParagraph: ParagraphModel,
        blockModel: BlockModel,
        allControlsInDialog: List<BaseControlModel>,
    ) {
        // Stored before super.updateView so that everything after it, including the plausi
        // getters, sees the new model.
        this.blockModel = blockModel
        super.updateView(
            baseBlockModel = blockModel,
            parentParagraph = parentParagraph,
            blockHasErrorInSubButton = blockModel.subButtonModel?.editingState ==
                    EditingState.ES_ERROR
        )
        updateCells(
            parentParagraph = parentParagraph,
            cells = blockModel.cells,
            allControlsInDialog = allControlsInDialog
        )
        applyPlausiStyling(isPlausiCollapsed)
        if (blockModel.subButtonModel != null) {
            setContentDescriptionForAutomation()
            showControlDueStateBadge(blockModel.dueState, blockModel.editingState)
        }
        setMargin(blockModel)
    }

    /**
     * With no sub button or a null name, contentDescription keeps its previous value.
     */
    private fun setContentDescriptionForAutomation() {
        blockModel.subButtonModel?.let { model ->
            model.name?.let { contentDescription = it }
        }
    }

    /**
     * setBlockPadding calls this only for blocks without a sub button and with depthLevel > 0. It
     * shows the indent span when getIndentSpan returns one and hides the indent view when it
     * returns null.
     */
    private fun handleIndentText() {
        val spannable = blockModel.indentSymbol.getIndentSpan(context = context)
        if (spannable != null) {
            indentTextView?.text = spannable
            indentTextView?.setToVisible()
        } else {
            indentTextView?.setToGone()
        }
        // Without a SubButtonModel the top spacing of the block is removed
        if (blockModel.subButtonModel == null) {
            // Clears top and bottom padding and sets the end padding to 16 dp converted to pixels.
            // The left padding set earlier by the setBlockPadding extension is kept.
            childContainer.setPadding(
                childContainer.paddingLeft,
                0,
                16.dpToPx(childContainer.context),
                0
            )

            val parms = childContainer.layoutParams
            if (parms is ViewGroup.MarginLayoutParams) {
                parms.topMargin = 0
            }
            // The params object is set back on the view so that the zeroed top margin takes
            // effect.
            childContainer.layoutParams = parms
            marginTopFillerView.setToGone()
            subButtonContentContainer.setPadding(
                subButtonContentContainer.paddingLeft,
                0,
                subButtonContentContainer.paddingRight,
                subButtonContentContainer.paddingBottom,
            )
        }
    }

    /**
     * Used for blocks whose only content is one static text. It strips the top filler, the
     * vertical padding of the content container, the bottom padding of the inner blocks container
     * and the bottom margin view.
     */
    private fun handleTopAndBottomSpacing() {
        marginTopFillerView.setToGone()
        subButtonContentContainer.setPadding(
            subButtonContentContainer.paddingLeft,
            0,
            subButtonContentContainer.paddingRight,
            0,
        )
        // The result is declared non-null, so a missing R.id.blocks inside
        // subButtonContentContainer throws here.
        val innerContainer: LinearLayout = subButtonContentContainer.findViewById(R.id.blocks)
        innerContainer.setPadding(
            innerContainer.paddingLeft,
            innerContainer.paddingTop,
            innerContainer.paddingRight,
            0
        )
        blockMarginBottom.setToGone()
    }


    /**
     * Does nothing for sub-button blocks. For example, depthLevel 0 only applies the extension
     * padding, while depthLevel 2 also runs handleIndentText.
     */
    private fun setBlockPadding(depthLevel: Int) {
        if (blockModel.subButtonModel == null) {
            childContainer.setBlockPadding(depthLevel)

            if (depthLevel > 0) handleIndentText()
            // Runs after handleIndentText, so its padding changes are applied last.
            if (blockModel.containsOnlyOneStaticTextAtAll()) handleTopAndBottomSpacing()
        }
    }

    private fun initSubButtonBlock() {
        if (blockModel.subButtonModel != null) {
            // Without a euro table edit model the sub button counts as visible.
            val isSubButtonHidden = blockModel.euroTableEditModel?.subButtonHidden ?: false
            setSubButtonUI()
            showChevronImage(isSubButtonHidden)
            // A hidden sub button shows no chevron and makes the block not clickable.
            isClickable = !isSubButtonHidden
            if (blockModel.euroTableEditModel != null) {
                euroTableBlockSumView.visibility = VISIBLE
                euroTableBlockSumView.text = blockModel.euroTableEditModel?.totalDisplayValue
            }
            // Checked after the euro table model, so when both are present the euro edit total is
            // the text that stays.
            if (blockModel.euroEditModel != null) {
                euroTableBlockSumView.visibility = VISIBLE
                euroTableBlockSumView.text = blockModel.euroEditModel?.totalDisplayValue
            }

            showControlDueStateBadge(blockModel.dueState, blockModel.editingState)
        } else {
            // Blocks without a sub button drop the sub-button-only views from this layout. The
            // state icon is only hidden, not removed.
            removeView(chevronImageView)
            removeView(plausiContainerSubButton)
            removeView(plausiErrorBackgroundView)
            removeView(subButtonPlausiIndicator)
            removeView(plausiContainerSubButtonConstraintLayout)
            stateIcon.setToGone()
        }
    }

    /**
     * Branch order matters. A cell holding only tax-retrieval checkboxes becomes a
     * CardViewContainer even when it has several controls. Other multi-control cells become a
     * CellView, and a single control gets its own control view. A cell with no controls adds
     * nothing.
     */
    private fun addCell(
        cell: CellModel,
        allControlsInDialog: List<BaseControlModel>,
    ) {
        val isSubButtonBlock = blockModel.subButtonModel != null
        when {
            cell.containsOnlySteuerAbrufCheckBoxes() -> {
                childContainer.addView(
                    CardViewContainer(
                        viewModel = viewModel,
                        context = context,
                        parent = childContainer,
                        controls = cell.controls.toMutableList(),
                    )
                )
            }
            cell.controls.size > 1 -> {
                childContainer.addView(
                    CellView(
                        context = context,
                        isInButtonBlock = isSubButtonBlock,
                        fontCharacterWidth = fontCharacterWidth,
                        dialogInputListAdapter = dialogInputListAdapter,
                        blockHasIndent = blockModel.hasIndent(context),
                        allControlsInDialog = allControlsInDialog
                    ).apply {
                        // This block becomes the focus listener of the new CellView, so focus
                        // changes in the cell report back here.
                        initCell(
                            cellModel = cell,
                            baseFragment = baseFragment,
                            viewModel = viewModel,
                            focusStateListener = this@BlockView,
                            parentParagraph = parentParagraph
                        )
                    }
                )
            }
            cell.controls.size == 1 -> {
                val control = cell.controls[0]
                // A fixed width applies only in sub-button blocks without an info box. A
                // hasInfoBox of null counts as no info box. For example, calculateControlWidth 10
                // with fontCharacterWidth 12 gives 120. Otherwise the width stays null.
                val controlWidth = if (isSubButtonBlock) {
                    with(blockModel) {
                        if (hasInfoBox != true) {
                            control.calculateControlWidth() * fontCharacterWidth
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }

                // getControlView can return null, and then nothing is added for this cell.
                getControlView(
                    baseControlModel = control,
                    viewModel = viewModel,
                    baseFragment = baseFragment,
                    controlWidth = controlWidth,
                    controlWeight = null,
                    dialogInputListAdapter = dialogInputListAdapter,
                    isInSubButtonBlock = isSubButtonBlock,
                    blockHasIndent = blockModel.hasIndent(context),
                    isLastFocusableControlInDialog = control.isLastFocusableControlInDialog(allControlsInDialog)
                )?.let { controlView ->
                    controlView.initControl(control)
                    controlView.focusStateListener = this
                    // Holds the negation: true when the control is not an edit control.
                    val isEditControl = control.isEditControl.not() // !editControl
                    // The touch override applies only in a block with plausis that is currently
                    // collapsed, and only to controls that are neither edit controls nor static
                    // text.
                    val shouldApplyOverrideClick =
                        blockModel.containsPlausis() && isPlausiCollapsed && isEditControl &&
                                control.type != ControlTypeResult.StaticText

                    // if the control belongs to a collapsed plausi block the control should not be focusable
                    controlView.setControlViewTag(
                        tag = control.generateViewTag(),
                        handleTouch = shouldApplyOverrideClick.not()
                    )

                    // For these controls the block's override handles touches instead of the
                    // control's own handler, which handleTouch turned off above.
                    if (shouldApplyOverrideClick) {
                        setUpTouchOverride(controlView)
                    }
                    childContainer.addView(controlView)
                }
            }
        }
    }

    /**
     * childCount is read once before the loop. Each cell marked UPDATED is offered to every child.
     * A CellView takes it only when its index equals the cell's index, and plain control children
     * go through updateControlAt.
     */
    private fun updateCells(
        parentParagraph: ParagraphModel,
        cells: List<CellModel>,
        allControlsInDialog: List<BaseControlModel>,
    ) {
        this.parentParagraph = parentParagraph
        val childCount = childContainer.childCount
        cells.forEach { cell ->
            if (cell.updateState == UpdateStatus.UPDATED) {
                repeat(childCount) { index ->
                    when (val currentChild = childContainer.getChildAt(index)) {
                        is CellView -> {
                            if (cell.index == currentChild.index) currentChild.updateCell(
                                cellModel = cell,
                                parentParagraph = parentParagraph,
                                allControlsInDialog = allControlsInDialog
                            )
                        }
                        is CardViewContainer -> currentChild.update(cell.controls.toMutableList())
                        else -> updateControlAt(index, cell, allControlsInDialog)
                    }
                }
            }
        }
    }


    /**
     * Only children that are ControlBaseViewContainer are touched; any other child is left alone.
     * A control is applied only when it is UPDATED and both its controlIndex and name match the
     * view's index and name.
     */
    private fun updateControlAt(
        index: Int,
        cellModel: CellModel,
        allControlsInDialog: List<BaseControlModel>,
    ) =
        (childContainer.getChildAt(index) as? ControlBaseViewContainer)?.let { controlView ->
            cellModel.controls.forEach { control ->
                if (control.updateState == UpdateStatus.UPDATED
                    && controlView.index == control.indexModel.controlIndex && control.name == controlView.name
                ) {
                    // The last-focusable flag is recomputed against the whole dialog before
                    // updateControl runs.
                    controlView.isLastFocusableControlInDialog =
                        control.isLastFocusableControlInDialog(allControlsInDialog)
                    controlView.updateControl(control)
                }
            }
        }


    /**
     * INVISIBLE hides the chevron but keeps its space in the layout, unlike GONE.
     */
    private fun showChevronImage(isHidden: Boolean) {
        chevronImageView.visibility = when (isHidden) {
            true -> View.INVISIBLE
            false -> View.VISIBLE
        }
    }

    /**
     * Computes the sub-button start margin from the indent level, styles the static text, wires
     * long-click and debounced click, and stops child views from taking focus.
     */
    private fun setSubButtonUI() {
        val defaultPadding = resources.getDimensionPixelOffset(R.dimen.default_padding)
        // A null indentLevel becomes -1, which falls outside 1..3 and so keeps the default
        // padding.
        val indentLevel = blockModel.indentLevel ?: -1

        // Sub buttons at indent levels 1-3 scale their padding with the indent level
        val correctedPadding = if (indentLevel in 1..3) {
            // For example, indent level 2 gives three times the default padding, while level 4 or
            // 0 gives the default padding alone.
            defaultPadding * (indentLevel + 1)
        } else {
            defaultPadding
        }

        super.setSubButtonUI(marginStart = correctedPadding)

        // The text appearance is set only if the content container holds a staticTextView.
        subButtonContentContainer
            .findViewById<AppCompatTextView>(R.id.staticTextView)
            ?.setTextAppearance(R.style.SubWinTextStyle)

        setViewLongClickListener(subButtonContentContainer)
        // Taps on the sub-button content go to onClick, like taps on the block itself.
        subButtonContentContainer.setDebounceOnClickListener(this)
        // Child views do not take focus on their own
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
}
