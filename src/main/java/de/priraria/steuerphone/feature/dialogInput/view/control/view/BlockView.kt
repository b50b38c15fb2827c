/*
 * Renders one BlockModel as a vertical block of control views with an optional plausi section
 * below them. bindBlock stores the models, factory, operation mode and listener. It then adds one
 * child view per cell through addCell, applies indent padding and separators, and sets the plausi
 * state. updateBlock later refreshes only cells flagged UPDATED by matching them to the existing
 * children, without adding or removing views. Hosted edit controls call back through PlausiHost on
 * focus changes and clicks, which flips shouldCollapsePlausi and reruns updatePlausiState.
 * bindBlock must run before updateBlock or any callback, because the lateinit fields are only set
 * there.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.containsOnlySteuerAbrufCheckBoxes
import de.priraria.steuerphone.feature.dialogInput.view.control.model.hasIndent
import de.priraria.steuerphone.feature.dialogInput.view.control.model.isLastFocusableControlInDialog
import de.priraria.steuerphone.feature.dialogInput.view.control.model.generateViewTag
import de.priraria.steuerphone.feature.dialogInput.view.control.model.containsPlausis
import de.priraria.steuerphone.feature.dialogInput.view.control.model.isEditControl
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlGroupView
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlView
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.EditControlView
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlView.StaticTextView
import plausi.PlausiContainer
import dialoginput.R
import focus.FocusState
import dialogstate.OperationMode
import extensions.hide
import extensions.setClickListener
import extensions.show
import extensions.toUriString
import helpers.toHtml
import sh.MovementStateProvider
import dialogcontrol.BlockClickListener
import dialogcontrol.DialogControl
import dialogcontrol.PlausiHost
import dialogcontrol.findIndentSymbol
import dialogcontrol.getCellByIndex
import indent.setIndentDepth

/**
 * Both constructors inflate block_layout into this view and resolve its child views. The model,
 * factory, listener and mode fields stay unset until bindBlock, so a public call made earlier
 * throws UninitializedPropertyAccessException.
 */
@SuppressLint("ViewConstructor")
class BlockView : LinearLayout, PlausiHost, PlausiContainer {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.block_layout, this)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.block_layout, this)
        initViews()
    }

    /**
     * Not assigned by bindBlock. Whoever creates the view must set it before a right label is
     * tapped, because openUrl reads it.
     */
    lateinit var movementStateProvider: MovementStateProvider
    lateinit var controlFactory: ControlViewFactory

    private lateinit var blockClickListener: BlockClickListener
    /**
     * When true, the top and bottom separators and the disclosure indicator are kept hidden by
     * setMargin and by the separator logic.
     */
    private var skipMargins: Boolean = false
    /**
     * Copied from blockModel.index in bindBlock. getStaticTextValue uses it to look up a cell in
     * blockModel.cells.
     */
    var index: Int? = null
        private set
    lateinit var blockModel: BlockModel
    lateinit var parentParagraph: ParagraphModel
    private var fontCharacterWidth: Int = 0
    /**
     * Starts true, so a freshly bound block shows its plausi collapsed. onFocusChanged and
     * handleControlClick change it through updatePlausiState.
     */
    private var shouldCollapsePlausi: Boolean = true
    private lateinit var operationMode: OperationMode

    // Views
    private lateinit var topSeparator: View
    private lateinit var controlsContainer: LinearLayout
    private lateinit var plausiContainer: LinearLayout
    private lateinit var plausiLeftIndicator: View
    private lateinit var plausiBackground: View
    private lateinit var contentLayout: ConstraintLayout
    /**
     * Kept nullable, and every use goes through a safe call, so a layout without these views is
     * tolerated.
     */
    private var indentLabel: AppCompatTextView? = null
    private var disclosureIndicator: View? = null
    private lateinit var bottomSeparator: View
    private lateinit var rightLabelView: TextView

    private fun initViews() {
        topSeparator = findViewById(R.id.topSeparatorView)
        controlsContainer = findViewById(R.id.controlsContainer)
        plausiContainer = findViewById(R.id.plausiContainer)
        plausiLeftIndicator = findViewById(R.id.plausiLeftIndicator)
        plausiBackground = findViewById(R.id.plausiBackgroundView)
        contentLayout = findViewById(R.id.contentLayout)
        indentLabel = findViewById(R.id.indentLabel)
        disclosureIndicator = findViewById(R.id.disclosureIndicator)
        bottomSeparator = findViewById(R.id.bottomSeparatorView)
        rightLabelView = findViewById(R.id.rightLabelView)
        // Stacks the inflated layout's parts vertically in the order the layout declares them.
        orientation = VERTICAL

        // Lets child views draw outside this view's bounds.
        clipChildren = false
        // Makes the block itself receive touch input, which the touch listener set in bindBlock
        // relies on.
        isFocusableInTouchMode = true
        isClickable = true
    }

    /**
     * Closing the view re-evaluates that plausi: an ignored one hides the plausi and any other is
     * shown. It then notifies about the click and refreshes the static text's symbol.
     */
    override fun createPlausiView(plausi: PlausiModel): PlausiView =
        PlausiView(
            ctx = context,
            plausiModel = plausi,
            actions = controlFactory.createPlausiActions(),
            onCloseAction = {
                updatePlausi(plausi)
                notifyPlausiClicked(plausi)
                updateStaticText()
            },
            clickEventHandler = controlFactory.createClickEventHandler()
        )

    private fun addCell(
        cell: CellModel,
        allControlsInDialog: List<ControlModel>
    ) {
        // Branches are tested in order, so a Steuer-Abruf checkbox cell becomes a group even if it
        // has several controls. A cell with no controls matches no branch and adds nothing.
        when {
            cell.containsOnlySteuerAbrufCheckBoxes() -> {
                // Steuer-Abruf
                val controlGroup = controlFactory.createControlGroup(
                    context = context,
                    container = controlsContainer,
                    controlModels = cell.controls.toMutableList()
                )
                controlsContainer.addView(controlGroup)
            }

            cell.controls.size > 1 -> {
                // Mehrere Controls in einer Zelle
                val hasIndent = blockModel.hasIndent()
                // Receives the whole dialog's control list so the cell view can work out which
                // control is the last focusable one.
                val cellView = CellControlsView(
                    context = context,
                    fontCharacterWidth = fontCharacterWidth,
                    indentSymbol = blockModel.indentSymbol,
                    hasIndent = hasIndent,
                    allControls = allControlsInDialog
                )
                cellView.bind(cell = cell, controlFactory = controlFactory, parentParagraph = parentParagraph)
                controlsContainer.addView(cellView)
            }

            cell.controls.size == 1 -> {
                // Einzelnes Control
                val controlModel = cell.controls[0]
                // Only single-control cells can show the right label.
                setRightLabel(controlModel)

                val controlView = controlFactory.createControl(
                    controlModel = controlModel,
                    view = null,
                    margin = null,
                    indentSymbol = blockModel.indentSymbol,
                    hasIndent = blockModel.hasIndent(),
                    isLastControlInDialog = controlModel.isLastFocusableControlInDialog(allControlsInDialog),
                    staticTextValue = getStaticTextValue(controlModel)
                )

                // createControl may return null. In that case nothing is added and no plausi host
                // or touch override is set up.
                controlView?.let {
                    it.model = controlModel
                    it.controlViewTag = controlModel.generateViewTag()
                    // Plausi-Host setzen, wenn das View dies unterstützt
                    if (it is EditControlView) {
                        // Edit controls report focus changes and clicks back to this block. Other
                        // controls get a touch listener from setUpTouchOverride instead.
                        it.plausiHost = this
                    } else {
                        // Sonst Touch-Override
                        setUpTouchOverride(it.controlView)
                    }
                    controlsContainer.addView(it)
                }
            }
        }
    }

    private fun updatePlausiState(
        shouldCollapsePlausi: Boolean,
        model: ControlModel?
    ) {
        // Stored before the early return, so later calls see the latest collapse flag even in
        // list-box blocks.
        this.shouldCollapsePlausi = shouldCollapsePlausi

        // Blocks holding any ListBoxModel never change their plausi views here.
        if (containsListBoxControl) return

        // Prefers the given control's first plausi and falls back to the first plausi in the whole
        // block.
        val firstPlausi = model?.plausis?.firstOrNull()
            ?: blockModel.getAllPlausis().firstOrNull()

        // col and plausiEnabled act as 0/1 flags. For example, a plausi with col = 2 in REGULAR
        // mode gives col 1 and enabled 1, so it is hidden. The same plausi in any mode other than
        // REGULAR or EURO_TABLE_OVERVIEW goes on to updatePlausiVisibility.
        val col = if (firstPlausi?.col != null) 1 else 0
        val plausiEnabled = when (operationMode) {
            OperationMode.REGULAR -> 1
            OperationMode.EURO_TABLE_OVERVIEW -> 1
            else -> 0
        }

        if (firstPlausi == null || (col != 0 && plausiEnabled != 0)) {
            hidePlausi()
            hidePlausiSection()
            return
        }
        updatePlausiVisibility(shouldCollapsePlausi, firstPlausi, model)
    }

    /**
     * Recomputed on every access by scanning all of the block's controls.
     */
    private val containsListBoxControl: Boolean
        get() = blockModel.getAllControls().any { it is ListBoxModel }

    /**
     * Returns a value only for StaticText controls whose looked-up cell is a Toggle, PeriodEdit,
     * RadioButton or CheckBox. It returns that cell's name. If index is null, the cell is null and
     * the result is null.
     */
    private fun getStaticTextValue(controlModel: ControlModel): String? {
        if (controlModel.type != ControlTypeResult.StaticText) return null
        val cell = index?.let { blockModel.cells.getCellByIndex(it) }
        val isWrappedControl = listOf(
            ControlTypeResult.Toggle,
            ControlTypeResult.PeriodEdit,
            ControlTypeResult.RadioButton,
            ControlTypeResult.CheckBox
        ).contains(cell?.type)
        return if (isWrappedControl) cell?.name else null
    }

    /**
     * Disclosure blocks first get the indent padding, and then lose their vertical content padding
     * and both separators.
     */
    private fun setBlockPadding(depthLevel: Int) {
        applyIndentPadding(depthLevel)
        if (blockModel.disclosureCell != null) {
            clearDisclosurePadding()
        }
    }

    private fun applyIndentPadding(depthLevel: Int) {
        // Applied before the depth check, so depth 0 also goes through setIndentDepth.
        controlsContainer.setIndentDepth(depthLevel)

        // Depth 0 hides the indent label and zeroes the horizontal padding. The top separator is
        // shown unless skipMargins is set.
        if (depthLevel == 0) {
            indentLabel?.visibility = View.GONE
            if (!skipMargins) topSeparator.visibility = View.VISIBLE
            controlsContainer.setPadding(
                0,
                controlsContainer.paddingTop,
                0,
                controlsContainer.paddingBottom
            )
            return
        }

        // The label is shown only when the block's indentSymbol resolves to a symbol.
        if (blockModel.indentSymbol.findIndentSymbol() != null && indentLabel != null) indentLabel?.show()
        else indentLabel?.hide()

        val res = this.context.resources
        // For a nonzero depth, the current left padding is kept. Top and bottom get the vertical
        // indent dimension, and the right gets the horizontal one.
        val (horizontalPadding, verticalPadding) = Pair(
            res.getDimensionPixelSize(designsystem.R.dimen.indent_horizontal),
            res.getDimensionPixelSize(designsystem.R.dimen.indent_vertical)
        )
        val scheme = controlsContainer
        controlsContainer.setPadding(
            scheme.paddingLeft,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        val layoutParams = scheme.layoutParams
        // The top margin is cleared only when the params support margins. Reassigning the params
        // makes the change take effect.
        if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.topMargin = 0
        scheme.layoutParams = layoutParams
        topSeparator.hide()
        contentLayout.setPadding(
            contentLayout.paddingLeft,
            0,
            contentLayout.paddingRight,
            contentLayout.paddingBottom
        )
    }

    private fun updatePlausiVisibility(
        shouldCollapsePlausi: Boolean,
        plausi: PlausiModel,
        model: ControlModel?
    ) {
        // In table overview mode the plausi views are left untouched.
        if (operationMode == OperationMode.EURO_TABLE_OVERVIEW) return

        // Only the paragraph's last block, and only without skipMargins, toggles the disclosure
        // indicator and the bottom separator.
        fun showPlausiSection(visible: Int) {
            if (parentParagraph.blocks.last() == blockModel && !skipMargins) {
                disclosureIndicator?.visibility = visible
                bottomSeparator.visibility = visible
            }
        }

        // Collapsed shows a single collapsed plausi on a transparent background, with the
        // separators visible. Expanded lists all of the control's plausis, or just the given one,
        // and hides the separators.
        if (shouldCollapsePlausi) {
            collapsePlausi(plausi)
            getPlausiBackgroundView()
                ?.background = ContextCompat.getDrawable(context, android.R.color.transparent)

            showPlausiSection(View.VISIBLE)
        } else {
            showPlausis(model?.plausis ?: listOf(plausi))
            showPlausiSection(View.GONE)
        }
    }

    private fun updatePlausi(plausi: PlausiModel) {
        if (plausi.ignored) hidePlausi() else showPlausi(plausi)
    }

    /**
     * Removes the top and bottom padding of the content layout and the bottom padding of the
     * controls container, and hides both separators.
     */
    private fun clearDisclosurePadding() {
        topSeparator.hide()
        contentLayout.setPadding(
            contentLayout.paddingLeft,
            0,
            contentLayout.paddingRight,
            0
        )
        val container = contentLayout.findViewById<LinearLayout>(R.id.controlsContainer)
        container.setPadding(
            container.paddingLeft,
            container.paddingTop,
            container.paddingRight,
            0
        )
        bottomSeparator.hide()
    }

    private fun openUrl(url: Uri) {
        // The URI is turned into a web event by the movement state provider and handed to a new
        // click event handler.
        val webEvent = movementStateProvider.resolve(url)
        controlFactory.createClickEventHandler().handleWebEvent(webEvent)
    }

    private fun updateCells(
        parentParagraph: ParagraphModel,
        cells: List<CellModel>,
        allControlsInDialog: List<ControlModel>
    ) {
        this.parentParagraph = parentParagraph
        // The child count is read once before the loops. Each updated cell is then compared
        // against every existing child.
        val controlViewCount = controlsContainer.childCount

        for (cellModel in cells) {
            // Cells not flagged UPDATED are skipped entirely.
            if (cellModel.updateState != UpdateStatus.UPDATED) continue

            for (i in 0 until controlViewCount) {
                // Cell views update only when their index matches. Control groups receive every
                // updated cell's controls. Any other child goes to updateControl, which does its
                // own matching.
                when (val cellView = controlsContainer.getChildAt(i)) {
                    is CellControlsView -> {
                        if (cellModel.index == cellView.index) {
                            cellView.update(cellModel, parentParagraph, allControlsInDialog)
                        }
                    }
                    is ControlGroupView -> {
                        cellView.updateControls(cellModel.controls.toMutableList())
                    }
                    else -> {
                        updateControl(
                            controlIndex = i,
                            cellModel = cellModel,
                            allControlsInDialog = allControlsInDialog,
                        )
                    }
                }
            }
        }
    }

    private fun updateControl(
        controlIndex: Int,
        cellModel: CellModel,
        allControlsInDialog: List<ControlModel>,
    ) {
        // Children that are not ControlView are ignored.
        val controlView = controlsContainer.getChildAt(controlIndex) as? ControlView
        controlView?.let {
            // A model is applied only when it is UPDATED and has the same control index and name
            // as the view.
            cellModel.controls.forEach { model ->
                if (model.updateState == UpdateStatus.UPDATED
                    && controlView.index == model.indexModel.controlIndex
                    && model.name == controlView.name
                ) {
                    // The last-focusable flag is refreshed before updateModel, so the view sees
                    // the current value.
                    controlView.lastFocusableControlInDialog =
                        model.isLastFocusableControlInDialog(allControlsInDialog)
                    it.updateModel(model)
                }
            }
        }
    }

    private fun updateStaticText() {
        // Re-sets the text it already shows in order to redraw the necessary symbol. Only the
        // first view with staticText_Id is affected.
        controlsContainer.findViewById<StaticTextView>(R.id.staticText_Id)?.let {
            it.setTextWithSymbol(
                it.text.toString(),
                it.showNecessarySymbol
            )
        }
    }

    private fun setMargin(model: BlockModel) {
        // With skipMargins all three decorations are hidden. Otherwise only the paragraph's last
        // block shows the disclosure indicator, and other blocks are left as they are.
        if (skipMargins) {
            topSeparator.visibility = View.GONE
            bottomSeparator.visibility = View.GONE
            disclosureIndicator?.visibility = View.GONE
        } else if (parentParagraph.blocks.last() == model) {
            disclosureIndicator?.show()
        }
    }

    private fun setRightLabel(control: ControlModel) {
        // Without a right label, the label view keeps its current state.
        val rightLabel = control.rightLabel ?: return

        rightLabelView.text = rightLabel.toHtml()
        rightLabelView.show()
        // Tapping the label opens the label text converted to a URI.
        rightLabelView.setClickListener { openUrl(Uri.parse(rightLabel.toUriString())) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpTouchOverride(controlView: DialogControl) {
        // Controls without a model get no listener.
        val controlModel = controlView.controlModel ?: return
        val view = controlView as? View

        // Only controls that are non-edit, non-static-text and are Views get the listener.
        // handleControlClick's return value decides whether the touch is consumed.
        val needOnTouchHandling =
            !controlModel.isEditControl() && controlModel.type != ControlTypeResult.StaticText && view != null

        if (needOnTouchHandling) {
            view?.setOnTouchListener { _, _ -> handleControlClick(controlModel) }
        }
    }

    // Public API ------------------------------------------------------------------------------

    fun clearControls() {
        // Removes only the control children; the plausi and separator views stay as they are.
        controlsContainer.removeAllViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindBlock(
        blockModel: BlockModel,
        controlFactory: ControlViewFactory,
        parentParagraph: ParagraphModel,
        fontCharacterWidth: Int,
        operationMode: OperationMode,
        allControlsInDialog: List<ControlModel>,
        blockClickListener: BlockClickListener,
        skipMargins: Boolean = false,
    ) {
        // The fields are assigned first because addCell, the padding code and updatePlausiState
        // all read them.
        this.blockModel = blockModel
        this.controlFactory = controlFactory
        this.parentParagraph = parentParagraph
        this.fontCharacterWidth = fontCharacterWidth
        this.operationMode = operationMode
        this.blockClickListener = blockClickListener

        controlsContainer.show()
        this.skipMargins = skipMargins
        index = blockModel.index

        // A disclosure cell replaces all of the block's regular cells.
        val cells: List<CellModel> = blockModel.disclosureCell?.let { listOf(it) } ?: blockModel.cells
        // addCell appends, so children from an earlier bind remain unless clearControls ran first.
        cells.forEach { addCell(cell = it, allControlsInDialog = allControlsInDialog) }

        // A null indent level is treated as depth 0.
        blockModel.indentLevel?.let { setBlockPadding(it) } ?: setBlockPadding(0)
        setMargin(blockModel)
        // Passing a null model makes the plausi fall back to the block's first plausi.
        updatePlausiState(shouldCollapsePlausi, null)

        // Every touch is consumed, and the block listener fires only on ACTION_UP.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                blockClickListener.invoke(blockModel)
            }
            true
        }
    }

    fun updateBlock(
        parentParagraph: ParagraphModel,
        blockModel: BlockModel,
        allControlsInDialog: List<ControlModel>
    ) {
        // Padding and cell views are not rebuilt here. Only existing children are refreshed, and
        // then the plausi and margin state are recomputed.
        this.blockModel = blockModel
        this.parentParagraph = parentParagraph

        val cells: List<CellModel> = blockModel.disclosureCell?.let { listOf(it) } ?: blockModel.cells
        updateCells(
            parentParagraph = parentParagraph,
            cells = cells,
            allControlsInDialog = allControlsInDialog,
        )

        updatePlausiState(shouldCollapsePlausi, null)
        setMargin(blockModel)
    }

    // PlausiContainer -------------------------------------------------------------------------

    override fun getPlausiBackgroundView(): View? = plausiBackground
    override fun getPlausiContainerView(): LinearLayout? = plausiContainer
    override fun getPlausiLeftIndicatorView(): View? = plausiLeftIndicator
    override fun getView(): View = this

    // PlausiHost ------------------- ---------------------------------------------------------

    override fun onFocusChanged(focusState: FocusState, control: ControlModel?) {
        // Gaining focus tints the content and expands the plausi for that control. Any other state
        // restores the default color and collapses it.
        val focusChange = focusState == FocusState.HasFocus
        val color = if (focusChange) designsystem.R.color.editview_focused else designsystem.R.color.editview_default
        contentLayout.setBackgroundColor(this.resources.getColor(color, context.theme))
        updatePlausiState(!focusChange, control)
    }

    override fun handleControlClick(controlModel: ControlModel): Boolean {
        return when {
            // Acts only when the block has plausis and they are collapsed. If every plausi is
            // ignored the click is not consumed.
            blockModel.containsPlausis() && shouldCollapsePlausi -> {
                if (blockModel.getAllPlausis().none { !it.ignored }) return false

                // Expands the clicked control's plausis, notifies the block listener, and consumes
                // the touch.
                updatePlausiState(shouldCollapsePlausi = false, model = controlModel)
                blockClickListener.invoke(blockModel)
                true
            }
            else -> false
        }
    }
}
