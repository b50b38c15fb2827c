/*
 * Draws the regular table's row screen in Compose from what RegularTableRowViewModel puts into its
 * flows. rememberToolbar bundles the operation mode, the title passed in and the page's non-empty
 * section titles. Screen frames the content with a top bar and those section titles. TableContent
 * lists the rows of the Content state and marks the one equal to the view model's navigation
 * value. A tap goes through onRow, which sets that value, so the mark moves on the next
 * recomposition.
 */
package de.priraria.steuerphone.feature.dialogInput.table.regular

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewRowModel
import dialogstate.OperationMode

/** The row screen's toolbar: what the form is doing, its title and the page's section titles. */
class ToolbarState(val mode: OperationMode, val title: String, val sections: List<String>)

@Composable
fun rememberToolbar(mode: OperationMode, paragraphs: List<ParagraphModel>, toolbarInfo: String): ToolbarState =
    remember(mode, paragraphs, toolbarInfo) {
        /**
         * Empty paragraph titles are filtered out; the ToolbarState is rebuilt only when the mode,
         * the paragraphs or the title change.
         */
        ToolbarState(mode, toolbarInfo, paragraphs.map { it.title }.filter { it.isNotEmpty() })
    }

/** The frame: a top bar with the title and the menu, the section titles, then the content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Screen(
    state: RegularTableRowData,
    toolbar: ToolbarState,
    menuItems: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // An empty toolbar title falls back to the page's own title: "" shows the page title, while
    // "Rows" shows "Rows".
    Scaffold(topBar = { TopAppBar(title = { Text(toolbar.title.ifEmpty { state.definition.title }) }, actions = { menuItems() }) }) { padding ->
        Column(Modifier.padding(padding)) {
            toolbar.sections.forEach { Text(it, Modifier.padding(horizontal = 16.dp), fontWeight = FontWeight.Bold) }
            // The Column already applies the Scaffold's padding, so the content gets zero padding.
            content(PaddingValues(0.dp))
        }
    }
}

/** The table's rows; the chosen one ([navigation]) is marked, a tap chooses another. */
@Composable
fun TableContent(state: RegularTableRowState.Content, navigation: TableViewRowModel?, modifier: Modifier = Modifier) {
    Column(modifier.verticalScroll(rememberScrollState())) {
        state.data.rows.forEach { row ->
            val chosen = row == navigation
            // A row is chosen when it equals navigation, so a null navigation marks no row. Sum
            // rows are bold and not clickable, so they can never be chosen.
            Text(
                row.label,
                Modifier.fillMaxWidth()
                    .background(if (chosen) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
                    .clickable(enabled = !row.isSumRow) { state.onRow(row) }
                    .padding(16.dp),
                fontWeight = if (row.isSumRow) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}
