/*
 * Renders one nested block of a dialog as a row: it builds one child view per cell of a BlockModel
 * and passes its children's focus events on to an outer FocusStateListener. initBlock must run
 * first. It gives the shared fragment, view model and adapter to the base view, stores the model,
 * adds the child views and then applies depth padding. updateBlock later takes a newer model and
 * refreshes only the children whose cell or control is marked UPDATED, matching them by index and,
 * for single controls, also by name. On the way out, focus requests from children take on the
 * block's own plausi state.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getIndentSpan
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.generateViewTag
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasIndent
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isLastFocusableControlInDialog
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ControlBaseViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setBlockPadding
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.BaseFragment

class NestedBlockView : BaseBlockView {

    /**
     * Set by initBlock and replaced by updateBlock; the focus callbacks below read it, so a focus
     * call that arrives before initBlock throws UninitializedPropertyAccessException.
     */
    private lateinit var blockModel: BlockModel
    /**
     * Copied from blockModel.index only in initBlock; updateBlock does not change it.
     */
    var index: Int? = null

    /**
     * Clicks on the block row itself do nothing.
     */
    override fun onClick(v: View?) {}

    /**
     * All three plausi views are null, so this row has no plausi background, container or
     * indicator of its own.
     */
    override val plausiBackgroundView: View?
        get() = null

    override val plausiContainerView: LinearLayout?
        get() = null

    override val plausiLeftIndicatorView: View?
        get() = null

    /**
     * Each constructor does the same inflation and lookups; childContainer and the other fields
     * must be bound here because addCell and handleIndentText use them without checks.
     * clipChildren = false lets children draw outside their own bounds.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.block_row_block_view, this)

        childContainer = findViewById(R.id.blocks)
        indentTextView = findViewById(R.id.text_view_indent)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        stateIcon = findViewById(R.id.icon_state)
        clipChildren = false
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.block_row_block_view, this)

        childContainer = findViewById(R.id.blocks)
        indentTextView = findViewById(R.id.text_view_indent)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        stateIcon = findViewById(R.id.icon_state)
        clipChildren = false
    }

    /**
     * Same setup again, for a styled XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.block_row_block_view, this)

        childContainer = findViewById(R.id.blocks)
        indentTextView = findViewById(R.id.text_view_indent)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        stateIcon = findViewById(R.id.icon_state)
        clipChildren = false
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
        // Plausis of the whole block count as plausis of the focused control
        val containsPlausis = hasPlausi || blockModel.containsPlausis()
        // Example: a control reports hasPlausi = false, but another control in the block has a
        // plausi. The listener then receives true, so the block's plausis are treated as belonging
        // to the focused control.
        focusStateListener.controlRequestsFocus(
            controlView,
            tag,
            forceShowKeyboard,
            hasWhisperList,
            containsPlausis,
            forceScroll,
            selectableControlRequestsUpdateAction
        )
    }

    /**
     * A plausi focus request is dropped when the block has no plausis; otherwise it goes through
     * unchanged.
     */
    override fun controlRequestsPlausiFocus(controlView: View?) {
        if (blockModel.containsPlausis()) {
            focusStateListener.controlRequestsPlausiFocus(controlView)
        }
    }

    override fun controlRequestsFocusForNextControl(
        currentlyFocusedView: View,
        indexModel: IndexModel,
        currentControlName: String
    ) {
        // The next control is chosen by the outer listener, not here; this block only relays the
        // request.
        focusStateListener.controlRequestsFocusForNextControl(
            currentlyFocusedView,
            indexModel,
            currentControlName
        )
    }

    override fun clearFocusForAll() {
        focusStateListener.clearFocusForAll()
    }

    override fun clearFocusForBlock(view: View?, model: BaseControlModel?) {
        focusStateListener.clearFocusForBlock(view, model)
    }

    /**
     * Shows the indent symbol if getIndentSpan returns a span and hides the indent view if it
     * returns null. For a block without a sub-button model, it also removes the top and bottom
     * spacing and sets the right padding to 16dp.
     */
    private fun handleIndentText() {
        val indentText = blockModel.indentSymbol.getIndentSpan(context)
        if (indentText != null) {
            indentTextView?.text = indentText
            indentTextView?.setToVisible()
        } else {
            indentTextView?.setToGone()
        }

        if (blockModel.subButtonModel == null) {
            childContainer.setPadding(
                childContainer.paddingLeft,
                0,
                16.dpToPx(childContainer.context),
                0
            )
            val layoutParams = childContainer.layoutParams

            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = 0
            }
            // Assigning the layout params back is what makes the changed top margin take effect.
            childContainer.layoutParams = layoutParams
            marginTopFillerView.setToGone()

            subButtonContentContainer.setPadding(
                subButtonContentContainer.paddingLeft,
                0,
                subButtonContentContainer.paddingRight,
                subButtonContentContainer.paddingBottom
            )
        }
    }

    /**
     * Example: indentLevel 0 applies only the depth padding, so the indent text and the sub-button
     * paddings keep their inflated state. Only a depth above 0 runs handleIndentText.
     */
    private fun setBlockPadding(depthLevel: Int) {
        childContainer.setBlockPadding(depthLevel)

        if (depthLevel > 0) {
            handleIndentText()
        }
    }

    /**
     * The state icon is hidden for every nested block, whatever the model holds.
     */
    private fun initSubButtonBlock() {
        stateIcon.setToGone()
    }

    private fun addCell(cellModel: CellModel, controls: List<BaseControlModel>) {
        // A cell with two or more controls becomes one CellView, and a cell with exactly one
        // control becomes a standalone control view. An empty cell adds nothing, so child
        // positions in childContainer need not match cell positions.
        if (cellModel.controls.size > 1) {
            val cellView = CellView(
                context,
                false,
                fontCharacterWidth,
                dialogInputListAdapter,
                blockModel.hasIndent(context),
                controls
            )
            cellView.initCell(cellModel, baseFragment, viewModel, this, parentParagraph)
            childContainer.addView(cellView)
        } else if (cellModel.controls.size == 1) {
            val controlModel = cellModel.controls[0]
            val controlView = getControlView(
                controlModel,
                viewModel,
                baseFragment,
                null,
                null,
                dialogInputListAdapter,
                isInSubButtonBlock = false,
                blockHasIndent = blockModel.hasIndent(context),
                isLastFocusableControlInDialog = controlModel.isLastFocusableControlInDialog(
                    controls
                )
            )
            // getControlView may return null for a model, and then no child is added for that
            // cell.
            controlView?.let {
                it.initControl(controlModel)
                // Registering this block as the listener sends the control's focus calls through
                // the overrides above rather than straight to the outer listener.
                it.focusStateListener = this
                it.setControlViewTag(controlModel.generateViewTag(), true)
                childContainer.addView(it)
            }
        }
    }

    private fun updateCells(cellModels: List<CellModel>, controls: List<BaseControlModel>) {
        // For each UPDATED cell, every child is checked. A CellView is updated only when its index
        // matches the cell's index. Any other child is passed to updateControlAt, which does its
        // own control-level matching. Children are only updated; none are added or removed.
        val childCount = childContainer.childCount
        cellModels.forEach { cellModel ->
            if (cellModel.updateState == UpdateStatus.UPDATED) {
                for (i in 0 until childCount) {
                    val cellView = childContainer.getChildAt(i) as? CellView
                    if (cellView != null) {
                        val idx = cellModel.index
                        if (idx == cellView.index) {
                            cellView.updateCell(cellModel, parentParagraph, controls)
                        }
                    } else {
                        updateControlAt(i, cellModel, controls)
                    }
                }
            }
        }
    }

    private fun updateControlAt(
        idx: Int,
        cellModel: CellModel,
        controls: List<BaseControlModel>
    ) {
        val container = childContainer.getChildAt(idx) as? ControlBaseViewContainer
        container?.let { ctnr ->
            cellModel.controls.forEach { controlModel ->
                if (controlModel.updateState == UpdateStatus.UPDATED) {
                    // Example: a container with index 2 and name "x" is updated only by an UPDATED
                    // control whose controlIndex is 2 and whose name is "x". A container with a
                    // null index is never updated.
                    if (ctnr.index != null && ctnr.index == controlModel.indexModel.controlIndex && controlModel.name == ctnr.name) {
                        // The last-focusable flag is recomputed against the whole dialog's control
                        // list, because other controls in that list may have changed.
                        val isLastFocusable =
                            controlModel.isLastFocusableControlInDialog(controls)
                        ctnr.isLastFocusableControlInDialog = isLastFocusable
                        ctnr.updateControl(controlModel)
                    }
                }
            }
        }
    }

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
        // The base view must be set up first, because addCell reads baseFragment, viewModel,
        // dialogInputListAdapter and fontCharacterWidth from it.
        super.initView(
            blockModel,
            baseFragment,
            viewModel,
            focusStateListener,
            parentParagraph,
            dialogInputListAdapter,
            fontCharacterWidth,
            operationMode,
            false
        )
        this.blockModel = blockModel
        this.index = blockModel.index
        // The name is null when the block has no sub-button model.
        subButtonName = blockModel.subButtonModel?.name

        blockModel.cells.forEach { addCell(it, allControlsInDialog) }

        // A null indentLevel is treated as depth 0.
        setBlockPadding(blockModel.indentLevel ?: 0)
        initSubButtonBlock()
    }

    fun updateBlock(
        parentParagraph: ParagraphModel,
        blockModel: BlockModel,
        allControlsInDialog: List<BaseControlModel>
    ) {
        this.blockModel = blockModel
        // blockHasErrorInSubButton is always false for a nested block. The model is replaced
        // before the cells are updated, so later focus callbacks see the new block's plausi state.
        super.updateView(blockModel, parentParagraph, blockHasErrorInSubButton = false)

        updateCells(blockModel.cells, controls = allControlsInDialog)
    }
}
