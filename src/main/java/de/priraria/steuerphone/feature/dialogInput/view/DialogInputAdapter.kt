package de.priraria.steuerphone.feature.dialogInput.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.ControlViewFactory

/**
 * The rows of a form page for [DialogInputListView]: one per block of the page's paragraphs, holding the views that
 * [controlViewFactory] makes for the block's controls, cell by cell.
 */
class DialogInputAdapter(
    private val context: Context,
    private val controlViewFactory: ControlViewFactory,
) {

    private var listView: DialogInputListView? = null

    private var blocks: List<BlockModel> = emptyList()

    fun attach(listView: DialogInputListView) {
        this.listView = listView
    }

    /** Shows [model] whole in the attached list. */
    fun setDialog(model: DialogInputModel, restoreScrollState: Boolean) {
        blocks = model.paragraphs.flatMap { it.blocks }
        listView?.insertAll(this)
        if (!restoreScrollState) listView?.scrollTo(0, 0)
    }

    fun getItemCount(): Int = blocks.size

    fun createView(position: Int): View = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    fun bindView(view: View, position: Int) {
        val row = view as LinearLayout
        row.removeAllViews()
        blocks[position].cells.flatMap { it.controls }.forEach { control ->
            controlViewFactory.createControl(control)?.let { row.addView(it.getRootControlView()) }
        }
    }

    /** A table view's row can be copied to another; the table view input is not shown in this list. */
    fun showsCopyTableRow(): Boolean = false

    fun onCopyTableRowClick() = Unit
}
