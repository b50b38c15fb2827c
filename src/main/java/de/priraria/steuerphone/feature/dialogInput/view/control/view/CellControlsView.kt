/*
 * Lays out one cell's controls in a row with equal weights. bind clears the row and rebuilds it
 * from the cell. update later refreshes in place only the child views whose name matches a control
 * the page marks as updated, so it finds only views that an earlier bind added.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import de.priraria.core.network.api.modules.dialog.entities.IndentSymbol
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.isLastFocusableControlInDialog
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlContainerView

/** The controls of one cell of a form block that holds several, side by side. */
@SuppressLint("ViewConstructor")
class CellControlsView(
    context: Context,
    private val fontCharacterWidth: Int,
    private val indentSymbol: IndentSymbol?,
    private val hasIndent: Boolean,
    private val allControls: List<ControlModel>,
) : LinearLayout(context) {

    /** The index of the cell shown. */
    var index: Int? = null
        private set

    fun bind(cell: CellModel, controlFactory: ControlViewFactory, parentParagraph: ParagraphModel) {
        index = cell.index
        // Clearing first keeps a rebind from adding a second set of controls beside the old ones.
        removeAllViews()
        // Width 0 with weight 1 splits the row evenly: three controls get a third of the width
        // each. A control the factory returns null for takes no space.
        cell.controls.forEach { model ->
            controlFactory.createControl(
                model, null, null, indentSymbol, hasIndent, model.isLastFocusableControlInDialog(allControls), null,
            )?.let { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        }
    }

    /** Shows the cell's controls that the page's update marks as updated anew. */
    fun update(cell: CellModel, parentParagraph: ParagraphModel, allControlsInDialog: List<ControlModel>) {
        cell.controls.filter { it.updateState == UpdateStatus.UPDATED }.forEach { model ->
            (0 until childCount).map { getChildAt(it) }.filterIsInstance<ControlContainerView>()
                .filter { it.name == model.name }
                .forEach {
                    // This is set before updateModel, so the refreshed control already knows
                    // whether it is the last focusable one. That is judged against the list passed
                    // in here, not the one given at construction.
                    it.lastFocusableControlInDialog = model.isLastFocusableControlInDialog(allControlsInDialog)
                    it.updateModel(model)
                }
        }
    }
}
