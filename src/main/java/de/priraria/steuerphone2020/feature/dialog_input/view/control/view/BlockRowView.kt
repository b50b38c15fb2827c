/*
 * BlockRowView shows a row of blocks under a sub button: it inflates its layout, adds one
 * NestedBlockView per block that has no sub button model, and later refreshes those children in
 * place. initBlockRow must run first, because touch interception and updateBlockRow both read the
 * lateinit blockRowModel that it stores. updateBlockRow never adds or removes children; it
 * forwards each block marked UPDATED to the child with the same index. The three getters hand the
 * base class the plausi views found at construction, and error styling is requested when the row's
 * sub button is in ES_ERROR.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.controlsInBlock
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.BaseFragment

/**
 * Extends BaseBlockView, whose inherited fields are filled by the lookups in every constructor
 * below and read later by the base class's init, update and styling calls.
 */
class BlockRowView : BaseBlockView {
    /**
     * Each of the three constructors repeats the same inflation and lookups, so a new view in
     * block_row_view has to be looked up in all of them.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.block_row_view, this)
        chevronImageView = findViewById(R.id.chevron_image)
        childContainer = findViewById(R.id.blocks)
        plausiContainerSubButton = findViewById(R.id.plausi_container_sub_button)
        plausiContainerSubButtonConstraintLayout =
            findViewById(R.id.plausi_container_sub_button_constraint_layout)
        plausiErrorBackgroundView = findViewById(R.id.plausi_background_sub_button)
        subButtonPlausiIndicator = findViewById(R.id.sub_button_plausi_indicator)
        indentTextView = findViewById(R.id.text_view_indent)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        blockMarginLast = findViewById(R.id.block_margin_bottom_last)
        blockMarginBottom = findViewById(R.id.block_margin_bottom)
        stateIcon = findViewById(R.id.icon_state)
        stateInfoIconView = findViewById(R.id.stateInfoIcon)
        stateInfoTextView = findViewById(R.id.stateInfoText)
        // Turning off clipChildren lets child views draw outside this layout's bounds.
        clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.block_row_view, this)
        chevronImageView = findViewById(R.id.chevron_image)
        childContainer = findViewById(R.id.blocks)
        plausiContainerSubButton = findViewById(R.id.plausi_container_sub_button)
        plausiContainerSubButtonConstraintLayout =
            findViewById(R.id.plausi_container_sub_button_constraint_layout)
        plausiErrorBackgroundView = findViewById(R.id.plausi_background_sub_button)
        subButtonPlausiIndicator = findViewById(R.id.sub_button_plausi_indicator)
        indentTextView = findViewById(R.id.text_view_indent)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        blockMarginLast = findViewById(R.id.block_margin_bottom_last)
        blockMarginBottom = findViewById(R.id.block_margin_bottom)
        stateIcon = findViewById(R.id.icon_state)
        stateInfoIconView = findViewById(R.id.stateInfoIcon)
        stateInfoTextView = findViewById(R.id.stateInfoText)
        clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, R.layout.block_row_view, this)
        chevronImageView = findViewById(R.id.chevron_image)
        childContainer = findViewById(R.id.blocks)
        plausiContainerSubButton = findViewById(R.id.plausi_container_sub_button)
        plausiContainerSubButtonConstraintLayout =
            findViewById(R.id.plausi_container_sub_button_constraint_layout)
        plausiErrorBackgroundView = findViewById(R.id.plausi_background_sub_button)
        subButtonPlausiIndicator = findViewById(R.id.sub_button_plausi_indicator)
        indentTextView = findViewById(R.id.text_view_indent)
        subButtonContentContainer = findViewById(R.id.sub_button_content_container)
        blockMarginLast = findViewById(R.id.block_margin_bottom_last)
        blockMarginBottom = findViewById(R.id.block_margin_bottom)
        stateIcon = findViewById(R.id.icon_state)
        stateInfoIconView = findViewById(R.id.stateInfoIcon)
        stateInfoTextView = findViewById(R.id.stateInfoText)
        clipChildren = false
    }

    /**
     * Set only by initBlockRow and updateBlockRow; reading it earlier throws
     * UninitializedPropertyAccessException, so a touch that arrives before initBlockRow would
     * throw here.
     */
    private lateinit var blockRowModel: BlockRowModel
    /**
     * Returning true takes the gesture for the row itself, which is registered for clicks in
     * initBlockRow. For example, if one control is disabled and another is focusable and enabled,
     * this returns false and the children get the touch. If blocks is null or holds no controls,
     * the row takes every touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Touches are intercepted unless some control in the row is focusable and enabled
        blockRowModel.blocks?.forEach { block ->
            block.controlsInBlock.forEach { textControlModel: BaseControlModel ->
                if (textControlModel.isFocusable && textControlModel.isEnabled) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The three overridden getters give the base class the plausi indicator, container and
     * background that were looked up in the constructors.
     */
    override val plausiLeftIndicatorView: View?
        get() {
        return subButtonPlausiIndicator
    }

    override val plausiContainerView: LinearLayout?
        get() {
        return plausiContainerSubButton
    }

    override val plausiBackgroundView: View?
        get() {
        return plausiErrorBackgroundView
    }

    /**
     * Initialisiert Blockreihe und Ableitungsknopf
     */
    fun initBlockRow(
        blockRowModel: BlockRowModel,
        baseFragment: BaseFragment?,
        viewModel: IDialogInputViewModel,
        focusStateListener: FocusStateListener,
        parentParagraph: ParagraphModel,
        dialogInputListAdapter: DialogInputListAdapter,
        fontCharacterWidth: Int,
        operationMode: DialogOperationMode,
        allControlsInDialog: List<BaseControlModel>
    ) {
        // The last argument is true only when the sub button exists and its editingState is
        // ES_ERROR; a null subButton compares unequal, so the argument is false.
        super.initView(
            blockRowModel,
            baseFragment,
            viewModel,
            focusStateListener,
            parentParagraph,
            dialogInputListAdapter,
            fontCharacterWidth,
            operationMode,
            blockRowModel.subButton?.editingState == EditingState.ES_ERROR
        )
        // Stored after super.initView, and before initSubButtonBlock, which reads this model's
        // dueState and editingState.
        this.blockRowModel = blockRowModel
        this.subButtonName = blockRowModel.subButton?.name
        val blocks = blockRowModel.blocks
        // Blocks that carry a subButtonModel are skipped. With blocks [A, B with sub button, C],
        // two children are added, A then C, in list order.
        blocks?.filter { it.subButtonModel == null }
            ?.forEach {
                addBlock(it, allControlsInDialog)
            }
        // Registers the row itself for debounced clicks; the chevron is given the same handler in
        // initSubButtonBlock.
        setDebounceOnClickListener(this)

        // The sub button is set up first, then plausi styling is applied from isPlausiCollapsed,
        // then margins are set from the model.
        initSubButtonBlock()
        applyPlausiStyling(isPlausiCollapsed)
        setMargin(blockRowModel)
        setViewLongClickListener(this)
    }

    /**
     * Aktualisiert die Blockreihe
     */
    fun updateBlockRow(
        parentParagraph: ParagraphModel,
        blockRowModel: BlockRowModel,
        allControlsInDialog: List<BaseControlModel>
    ) {
        // Uses the same ES_ERROR check as initBlockRow, so error styling follows the sub button's
        // current editingState.
        super.updateView(
            blockRowModel,
            parentParagraph,
            blockRowModel.subButton?.editingState == EditingState.ES_ERROR
        )
        this.blockRowModel = blockRowModel
        val blocks = blockRowModel.blocks
        // When blocks is null, no child is updated, but plausi styling and margins are still
        // reapplied below.
        blocks?.let {
            updateBlockView(it, allControlsInDialog)
        }

        applyPlausiStyling(isPlausiCollapsed)
        setMargin(blockRowModel)
    }

    /**
     * Wires the chevron to the row's click handler, uses default_padding as the start margin,
     * makes the row clickable and shows the due state badge.
     */
    private fun initSubButtonBlock() {
        chevronImageView.setDebounceOnClickListener(this)
        setSubButtonUI(resources.getDimensionPixelSize(R.dimen.default_padding))
        isClickable = true
        showControlDueStateBadge(blockRowModel.dueState, blockRowModel.editingState)
    }

    override fun setSubButtonUI(marginStart: Int) {
        super.setSubButtonUI(marginStart)
        // Keeps the left padding the base call left and sets the top, right and bottom padding to
        // zero.
        subButtonContentContainer.setPadding(subButtonContentContainer.paddingLeft, 0, 0, 0)
    }

    private fun addBlock(
        block: BlockModel,
        allControlsInDialog: List<BaseControlModel>
    ) {
        // Each child gets the fragment, view model, listener, adapter and mode stored on this row
        // by initView, so addBlock works only after super.initView has run.
        val view = NestedBlockView(context).also {
            it.initBlock(
                block,
                baseFragment,
                viewModel,
                focusStateListener,
                parentParagraph,
                dialogInputListAdapter,
                fontCharacterWidth,
                operationMode,
                allControlsInDialog
            )
        }
        childContainer.addView(view)
    }

    /**
     * Aktualisiert die verschachtelten Blöcke mit Status UPDATED
     */
    private fun updateBlockView(
        blockModels: List<BlockModel>,
        allControlsInDialog: List<BaseControlModel>
    ) {
        // Children are matched by their block index, not by their position in the container. An
        // updated block with no matching child, such as one with a sub button that was never
        // added, is skipped. If two children share an index, both are updated. Children that are
        // not NestedBlockView are ignored.
        blockModels.filter { it.updateState == UpdateStatus.UPDATED }.forEach { blockModel ->
            for (i in 0 until childContainer.childCount) {
                (childContainer.getChildAt(i) as? NestedBlockView)?.also { child ->
                    if (blockModel.index == child.index) {
                        child.updateBlock(
                            parentParagraph,
                            blockModel,
                            allControlsInDialog
                        )
                    }
                }
            }
        }
    }
}
