package de.priraria.steuerphone.feature.dialogInput.view

import android.content.Context
import dialoginput.AdapterMode
import android.view.View
import android.widget.LinearLayout
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.ControlViewFactory

/**
 * The rows of a form page for [DialogInputListView]: the page's title in [headerLayout], then one row per block of the
 * page's paragraphs, holding the views that [controlViewFactory] makes for the block's controls, cell by cell.
 */
class DialogInputAdapter(
    private val context: Context,
    private val controlViewFactory: ControlViewFactory,
) {

    private var listView: DialogInputListView? = null

    /** What the list shows (the view model's adapter mode): the screen's back and scroll handling follow it. */
    var mode: AdapterMode = AdapterMode.REGULAR

    private var blocks: List<BlockModel> = emptyList()

    private val rows = HashMap<Int, LinearLayout>()

    /** The page's title above its rows. */
    var headerLayout: DialogInputHeaderView? = null
        private set

    fun attach(listView: DialogInputListView) {
        this.listView = listView
    }

    /** Shows [model] whole in the attached list. */
    fun setDialog(model: DialogInputModel, restoreScrollState: Boolean) {
        blocks = model.paragraphs.flatMap { it.blocks }
        headerLayout = DialogInputHeaderView(context, null).apply { setText(model.title) }
        listView?.insertAll(this)
        if (!restoreScrollState) listView?.scrollTo(0, 0)
    }

    /**
     * Takes the page as the backend returned it after a value was saved: the rows of the blocks it marks as updated
     * are bound anew; a page with other blocks is shown whole.
     */
    fun updateDialog(model: DialogInputModel) {
        val updated = model.paragraphs.flatMap { it.blocks }
        if (updated.size != blocks.size) return setDialog(model, restoreScrollState = true)
        blocks = updated
        blocks.forEachIndexed { index, block ->
            if (block.updateState == UpdateStatus.UPDATED) rows[index + 1]?.let { bindView(it, index + 1) }
        }
    }

    fun getItemCount(): Int = if (headerLayout == null) 0 else blocks.size + 1

    fun createView(position: Int): View =
        if (position == 0) headerLayout!! else LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { rows[position] = it }

    fun bindView(view: View, position: Int) {
        if (position == 0) return
        val row = view as LinearLayout
        row.removeAllViews()
        blocks[position - 1].cells.flatMap { it.controls }.forEach { control ->
            controlViewFactory.createControl(control)?.let { row.addView(it.getRootControlView()) }
        }
    }

    /** A table view's row can be copied to another; the table view input is not shown in this list. */
    fun showsCopyTableRow(): Boolean = false

    fun onCopyTableRowClick() = Unit
}
