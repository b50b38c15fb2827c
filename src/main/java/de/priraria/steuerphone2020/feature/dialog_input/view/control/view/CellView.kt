/*
 * Lays out the controls of one cell side by side in a horizontal LinearLayout and keeps them
 * updated. initCell stores the models, the outer focus listener and the parent paragraph, then
 * addControls asks getControlView for one container per control model, sizes it and adds it as a
 * child. updateCell swaps in a new cell model and refreshes only the existing children whose model
 * is marked as updated. Each child container reports focus events to this view, which passes them
 * to the listener stored in initCell, so initCell must run before any focus callback or
 * updateCell.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckManualModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.calculateControlWeight
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.calculateControlWidth
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsCheckManualButton
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.generateViewTag
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isEditControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isLastFocusableControlInDialog
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ControlBaseViewContainer
import de.priraria.steuerphone2020.global.view.BaseFragment

/**
 * The constructor takes extra arguments beyond Context, so this view cannot be inflated from XML,
 * and the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class CellView(
    context: Context,
    private val isInButtonBlock: Boolean,
    private val fontCharacterWidth: Int,
    private val dialogInputListAdapter: DialogInputListAdapter,
    private val blockHasIndent: Boolean,
    var allControlsInDialog: List<BaseControlModel>?
) : LinearLayout(context), FocusStateListener {

    /**
     * The lateinit fields below are first set in initCell; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentParagraph: ParagraphModel
    private lateinit var cellModel: CellModel
    private lateinit var viewModel: IDialogInputViewModel
    private var baseFragment: BaseFragment? = null
    /**
     * Mirrors cellModel.index and is reassigned by both initCell and updateCell.
     */
    var index: Int? = null
    private lateinit var focusStateListener: FocusStateListener

    init {
        orientation = HORIZONTAL
        // The vertical spacing dimension is used here as left and right padding only.
        val padding = resources.getDimensionPixelSize(R.dimen.control_vertical_spacing)
        setPadding(padding, 0, padding, 0)
    }

    /**
     * Builds a new params object on every call: full parent width and content height.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Child containers get this view as their focusStateListener in addControls, so this and the
     * following overrides relay their calls to the outer listener unchanged.
     */
    override fun controlRequestsFocus(
        controlView: View?,
        tag: String?,
        forceShowKeyboard: Boolean,
        hasWhisperList: Boolean,
        hasPlausi: Boolean,
        forceScroll: Boolean,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ) {
        // All arguments, including the update action, are passed on to the outer listener.
        focusStateListener.controlRequestsFocus(
            controlView,
            tag,
            forceShowKeyboard,
            hasWhisperList,
            hasPlausi,
            forceScroll,
            selectableControlRequestsUpdateAction
        )
    }

    override fun controlRequestsPlausiFocus(controlView: View?) {
        focusStateListener.controlRequestsPlausiFocus(controlView)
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

    override fun subButtonRequestsFocusFor(controlToFocus: String) {
        focusStateListener.subButtonRequestsFocusFor(controlToFocus)
    }

    override fun clearFocusForAll() {
        focusStateListener.clearFocusForAll()
    }

    override fun clearFocusForBlock(view: View?, model: BaseControlModel?) {
        focusStateListener.clearFocusForBlock(view, model)
    }

    fun initCell(
        cellModel: CellModel,
        baseFragment: BaseFragment?,
        viewModel: IDialogInputViewModel,
        focusStateListener: FocusStateListener,
        parentParagraph: ParagraphModel
    ) {
        this.cellModel = cellModel
        this.baseFragment = baseFragment
        this.viewModel = viewModel
        this.focusStateListener = focusStateListener
        this.parentParagraph = parentParagraph
        this.index = cellModel.index
        // Cells that contain a check-manual button align their controls to the bottom; all others
        // align to the top.
        setVerticalGravity(if (cellModel.containsCheckManualButton()) Gravity.BOTTOM else Gravity.TOP)

        addControls()
    }

    /**
     * Keeps the existing child views; focusStateListener, viewModel and baseFragment keep their
     * values from initCell.
     */
    fun updateCell(
        cellModel: CellModel,
        parentParagraph: ParagraphModel,
        allControlsInDialog: List<BaseControlModel>
    ) {
        this.cellModel = cellModel
        this.parentParagraph = parentParagraph
        this.allControlsInDialog = allControlsInDialog
        this.index = cellModel.index

        updateControls()
    }

    private fun addControls() {
        // Shared with the lambda below, which subtracts each control's weight from it as the
        // controls are placed in order.
        var remainigWeight = 1f

        var sumWeight = 0f
        if (isMultiCell()) { // Sum of the raw weights, used to normalize each control's weight
            cellModel.controls.forEachIndexed { _, control ->

                val currentWeight = if (!control.isEditControl) {
                    if (control is CheckManualModel) {
                        1f
                    } else {
                        50f
                    }
                } else {
                    control.appearance?.patternModel?.maxLength?.toFloat() ?: 255f
                }

                sumWeight += currentWeight
            }
        }

        // Clamps a control's share of the row. The last control takes whatever remains, but at
        // least 0.2. Others are raised to 0.3 (edit) or 0.2; above 0.8 they get an even split of
        // what remains. Example with two controls: first computes 0.9, gets 1/2 = 0.5, leaves 0.5
        // for the second. Since minimums are enforced, the remainder can go below zero and the
        // weights can total more than 1.
        val calculateWeightBasedOnRemaining: (Float, Int, Boolean) -> Float = { calculatedWeight, controlsLeft, isEditControl ->
            val weight = if (controlsLeft == 1) {
                maxOf(remainigWeight, CONTROL_MINIMUM_WEIGHT)
            } else {
                val minWeight = if (isEditControl) EDIT_CONTROL_MINIMUM_WEIGHT else CONTROL_MINIMUM_WEIGHT
                if (calculatedWeight < minWeight) {
                    minWeight
                } else if (calculatedWeight > CONTROL_MAX_WEIGHT) {
                    remainigWeight / controlsLeft
                } else {
                    calculatedWeight
                }
            }

            remainigWeight -= weight
            weight
        }

        // With a check-manual button the controls are iterated back to front, so the button's
        // position in the row is reversed relative to the model list.
        val controlsInCorrectOrder = if (cellModel.containsCheckManualButton()) {
            cellModel.controls.asReversed()

        } else {
            cellModel.controls
        }
        controlsInCorrectOrder.forEachIndexed { index, model ->

            val width = if (isInButtonBlock) {
                model.calculateControlWidth() * fontCharacterWidth
            } else {
                null
            }

            val weight = if (isMultiCell()) {
                // controlsLeft counts down from the control count; with three controls it is 3, 2,
                // then 1, so the last call takes the remainder.
                calculateWeightBasedOnRemaining(
                    model.calculateControlWeight() / sumWeight,
                    getControlCount() - index,
                    model.isEditControl
                ) * fontCharacterWidth
            } else {
                null
            }

            val isLastControlInDialog = model.isLastFocusableControlInDialog(allControlsInDialog)

            // Compared against the iteration index, so with reversed order this marks the control
            // placed last in the row, which is the model list's first entry.
            val isLastControl = index == cellModel.controls.lastIndex

            val multiCellModel = MultiCellModel(
                isLastControlInCell = isLastControl,
                isMultiCell = isMultiCell()
            )

            // When no container view is returned, the control is skipped and nothing is added for
            // it.
            getControlView(
                model,
                viewModel,
                baseFragment,
                width,
                weight,
                dialogInputListAdapter,
                isInButtonBlock,
                blockHasIndent,
                isLastControlInDialog,
                multiCellModel
            )?.run {
                initControl(model)
                // Routes this child's focus events through this cell to the outer listener.
                focusStateListener = this@CellView
                setControlViewTag(model.generateViewTag(), true)

                // Children are added in iteration order, which determines their left-to-right
                // position.
                this@CellView.addView(this)
            }
        }
    }

    /** Updates the container views representing the controls of the cell model that are marked as updated. */
    private fun updateControls() {
        // Every control is checked against every child, so the cost grows with controls times
        // children.
        cellModel.controls.forEach { control ->

            for (i in 0 until childCount) {
                val containerView = getChildAt(i)

                if (containerView is ControlBaseViewContainer) {
                    /** If the control models index is equal to the containerView index and the containerView name is also equal to the controlModel name, it is the containerView currently representing the control, which should be updated */
                    if (control.indexModel.controlIndex == containerView.index &&
                        control.updateState == UpdateStatus.UPDATED &&
                        control.name == containerView.name
                    ) {
                        // Recomputed from the current dialog control list before the update, since
                        // updateCell may have supplied a new list.
                        val isLastControlInDialog = control.isLastFocusableControlInDialog(allControlsInDialog)
                        containerView.isLastFocusableControlInDialog = isLastControlInDialog

                        containerView.updateControl(control)
                    }
                }
            }
        }
    }

    /**
     * A single-control cell gets no weight, so its container receives null.
     */
    private fun isMultiCell() =
        getControlCount() > 1

    private fun getControlCount() =
        cellModel.controls.size

    companion object {
        private const val CONTROL_MINIMUM_WEIGHT = .2f
        /**
         * Edit controls need 0.3 at minimum, 0.1 more than other controls.
         */
        private const val EDIT_CONTROL_MINIMUM_WEIGHT = CONTROL_MINIMUM_WEIGHT + .1f
        private const val CONTROL_MAX_WEIGHT = .8f
    }
}
