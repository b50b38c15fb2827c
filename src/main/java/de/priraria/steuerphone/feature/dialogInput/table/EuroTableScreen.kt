/*
 * Draws the euro table screen in Compose from the states that ActionIds puts into its flows.
 * DialogInputScaffold frames either an Overview or a RowInput: the title comes from the page or
 * the row, and the header from rememberHeaderState sits under it. EuroTableOverview lists the
 * table's non-empty rows, and each non-sum row opens its input through the state's onRow.
 * EuroTableRowInput lists one row's column titles and values, and EuroTableSheet shows a row and
 * hands on action index 0 when tapped. RowLine is the row layout shared by the overview and the
 * sheet.
 */
package de.priraria.steuerphone.feature.dialogInput.table

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import screen.ScreenType

/** The euro table screen's header: which view it is, the page's section titles and its bookmark note. */
class HeaderState(val screenType: ScreenType, val sections: List<String>, val note: String?)

@Composable
fun rememberHeaderState(screenType: ScreenType, paragraphs: List<ParagraphModel>, bookmark: BookmarkItem?): HeaderState =
    remember(screenType, paragraphs, bookmark) {
        /**
         * Blank paragraph titles are dropped, so titles "Income", "" and "Costs" give two header
         * lines; the state is rebuilt only when a key changes.
         */
        HeaderState(screenType, paragraphs.map { it.title }.filter { it.isNotEmpty() }, bookmark?.note)
    }

/** The screen's frame: a top bar with the page's (or row's) title and the menu, the header, then the content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogInputScaffold(
    data: Any,
    header: HeaderState,
    menuItems: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // data is untyped: a DialogInputModel (the overview) gives the page title, a EuroTableRow (the
    // row input) gives its row's label, and anything else gives an empty title.
    val title = when (data) {
        is DialogInputModel -> data.title
        is EuroTableRow -> data.model.label
        else -> ""
    }
    Scaffold(topBar = { TopAppBar(title = { Text(title) }, actions = { menuItems() }) }) { padding ->
        Column(Modifier.padding(padding)) {
            header.sections.forEach { Text(it, Modifier.padding(horizontal = 16.dp), fontWeight = FontWeight.Bold) }
            header.note?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
            // The Column already applies the Scaffold's padding, so the content is given zero
            // padding to avoid applying it twice.
            content(PaddingValues(0.dp))
        }
    }
}

/**
 * A missing table, or a value that is not a list, yields no rows; items of other types and rows
 * flagged empty are skipped.
 */
private fun EuroTableEditModel?.rows(): List<EuroTableEditRowModel> =
    (this?.value as? List<*>).orEmpty().filterIsInstance<EuroTableEditRowModel>().filterNot { it.isEmptyRow }

/** The table's rows (each opens its input) and its sum. */
@Composable
fun EuroTableOverview(state: EuroTableState.Overview, inputState: EuroTableEditModel?, modifier: Modifier = Modifier) {
    Column(modifier.verticalScroll(rememberScrollState())) {
        // Sum rows are listed but not clickable, so they never open an input.
        inputState.rows().forEach { row ->
            RowLine(row, Modifier.clickable(enabled = !row.isSumRow) { state.onRow(row) })
        }
        inputState?.totalDisplayValue?.let { Text(it, Modifier.padding(16.dp), fontWeight = FontWeight.Bold) }
    }
}

/** One row's columns with their values. */
@Composable
fun EuroTableRowInput(state: EuroTableState.RowInput, inputState: EuroTableEditModel?, modifier: Modifier = Modifier) {
    Column(modifier.verticalScroll(rememberScrollState())) {
        state.row.model.reducedViewCols.orEmpty().forEach { col ->
            Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
                Text("${col.euroTableEditColTitle.title ?: ""}: ", fontWeight = FontWeight.Bold)
                Text(col.euroTableEditColValue.value?.toString().orEmpty())
            }
        }
        // For a static table the row input also shows the title of the page the row belongs to.
        if (inputState?.isStaticTable == true) Text(state.row.section.title, Modifier.padding(16.dp))
    }
}

/** A row's actions; the chosen one's index is handed on. */
@Composable
fun EuroTableSheet(state: EuroTableEditRowModel, onAction: (Int) -> Unit) {
    // The sheet offers a single action, so any tap reports index 0.
    RowLine(state, Modifier.clickable { onAction(0) })
}

@Composable
private fun RowLine(row: EuroTableEditRowModel, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
        Text(row.label, fontWeight = if (row.isSumRow) FontWeight.Bold else FontWeight.Normal)
        // Columns flagged hideInReducedView are left out. A missing title or value prints as
        // empty, so a column titled "Amount" with no value shows "Amount ".
        row.reducedViewCols.orEmpty().filterNot { it.hideInReducedView }.forEach {
            Text("${it.euroTableEditColTitle.title ?: ""} ${it.euroTableEditColValue.value ?: ""}")
        }
    }
}
