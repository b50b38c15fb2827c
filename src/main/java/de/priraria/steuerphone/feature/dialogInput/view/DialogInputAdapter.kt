package de.priraria.steuerphone.feature.dialogInput.view

import android.content.Context
import androidx.fragment.app.Fragment
import controls.BlockListener
import controls.HelpClickHandler
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewInputModel
import dialoginput.DialogInputViewModel
import dialoginput.FocusHandler
import dialoginput.ScrollRequestListener
import settings.CommonSettingsRepository
import dialoginput.AdapterMode
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.ControlViewFactory

/**
 * The rows of a form page for [DialogInputListView]: the page's title in [headerLayout], then one row per block of the
 * page's paragraphs, holding the views that [controlViewFactory] makes for the block's controls, cell by cell, each
 * with its plausibility hints (not ignored) under it.
 */
class DialogInputAdapter(
    private val context: Context,
    private val viewModel: DialogInputViewModel? = null,
    private val fragment: Fragment? = null,
    private val controlViewFactory: ControlViewFactory,
    private val scrollRequestListener: ScrollRequestListener? = null,
    private val blockListener: BlockListener? = null,
    private val steuerAbrufResultListener: ((Boolean, String, String) -> Unit)? = null,
    private val errorListener: ((String, String) -> Unit)? = null,
    private val focusHandler: FocusHandler? = null,
    private val dialogPath: String? = null,
    private val commonSettingsRepository: CommonSettingsRepository? = null,
    private val helpClickHandler: HelpClickHandler? = null,
    private val taxDeclarationId: String? = null,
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
        tableControls = emptyList()
        headerLayout = DialogInputHeaderView(context, null).apply { setText(model.title) }
        bookmarkNoteListener?.let { setOnBookmarkNoteListener(it) }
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

    fun getItemCount(): Int = if (headerLayout == null) 0 else maxOf(blocks.size, tableControls.size) + 1

    fun createView(position: Int): View =
        if (position == 0) headerLayout!! else LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { rows[position] = it }

    fun bindView(view: View, position: Int) {
        if (position == 0) return
        val row = view as LinearLayout
        row.removeAllViews()
        val controls = blocks.getOrNull(position - 1)?.cells?.flatMap { it.controls } ?: listOfNotNull(tableControls.getOrNull(position - 1))
        blocks.getOrNull(position - 1)?.let { block -> row.setOnClickListener { blockListener?.onBlockClicked(block) } }
        controls.forEach { control ->
            // A table's cell shows its column's title above its field.
            control.label?.takeIf { it.showLabelInControl }?.let { row.addView(TextView(context).apply { text = it.value }) }
            controlViewFactory.createControl(control)?.let { row.addView(it.getRootControlView()) }
            control.plausis.filterNot { it.ignored }.forEach { row.addView(TextView(context).apply { text = it.headline }) }
        }
    }

    /** Takes a partial update of the page (a table's row, a euro table's row or overview: shown whole). */
    fun updateDialog(model: DialogInputModel, isTableViewRow: Boolean, isEuroTableRow: Boolean, isOverview: Boolean) {
        if (isTableViewRow || isEuroTableRow || isOverview) setDialog(model, restoreScrollState = true) else updateDialog(model)
    }

    private var bookmark: BookmarkItem? = null

    private var bookmarkNoteListener: ((String?) -> Unit)? = null

    fun setBookmark(bookmark: BookmarkItem) {
        this.bookmark = bookmark
    }

    fun clearBookmark() {
        bookmark = null
    }

    /** The page's header makes room for the bookmark's header while the page is bookmarked. */
    fun updateBookmarkHeader(bookmark: BookmarkItem?) {
        headerLayout?.updateTopMargin(bookmark)
    }

    /** Tapping the page's header while it is bookmarked opens the bookmark's note. */
    fun setOnBookmarkNoteListener(listener: (String?) -> Unit) {
        bookmarkNoteListener = listener
        headerLayout?.setOnClickListener { bookmark?.let { listener(it.note) } }
    }

    /** A table's input: its controls, row by row, under the table's name. */
    fun showTableViewInput(model: TableViewInputModel) = showRows(model.name, model.paragraphs, model.allControls)

    fun showEuroTableOverview(model: EuroTableEditInputOverViewModel) = showRows(model.name, model.paragraphs, model.allControls)

    fun showEuroTableRowInput(model: EuroTableEditRowInputModel) = showRows(model.name, model.paragraphs, model.allControls)

    fun updateEuroTableRowInput(model: EuroTableEditRowInputModel) = showEuroTableRowInput(model)

    private fun showRows(title: String, paragraphs: List<ParagraphModel>, controls: List<ControlModel>) {
        blocks = paragraphs.flatMap { it.blocks }
        headerLayout = DialogInputHeaderView(context, null).apply { setText(title) }
        tableControls = if (blocks.isEmpty()) controls else emptyList()
        listView?.insertAll(this)
    }

    private var tableControls: List<ControlModel> = emptyList()

    /** Back on screen: the rows are bound anew (values may have changed meanwhile). */
    fun onResume() {
        rows.forEach { (position, row) -> bindView(row, position) }
    }

    /** A table view's row can be copied to another; the table view input is not shown in this list. */
    fun showsCopyTableRow(): Boolean = false

    fun onCopyTableRowClick() = Unit
}
