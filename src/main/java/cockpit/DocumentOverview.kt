/*
 * Renders the cockpit's document list from three view-model state flows, collected as Compose
 * state so the list redraws whenever one of them emits. A header row holds the filter, scan and
 * refresh buttons, plus a delete button while anything is selected. Below it, the documents of
 * every group appear in one flat list. Taps, refresh and delete go out through the callbacks,
 * while long presses and the "⋮" button call the view model directly.
 */
package cockpit

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import box.R
import de.priraria.box.overview.entities.OverviewAction
import text.AppText
import theme.AppDimens
import viewmodel.SteuerBoxCockpitViewModel

/**
 * The cockpit's documents: the filter (a tap switches it), the scan app, a refresh; each document with its amount
 * and date (a tap: its action, a long one chooses it, "⋮" its actions' sheet); delete the chosen ones.
 */
object DocumentOverview {
    /**
     * The opt-in covers combinedClickable, which gives each row both a tap and a long press.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun Content(
        viewModel: SteuerBoxCockpitViewModel,
        contentPadding: PaddingValues,
        onSelectableActionClick: () -> Unit,
        nestedScrollConnection: NestedScrollConnection,
        onPullToRefresh: (OverviewAction.PullToRefresh) -> Unit,
        onItemClick: (String) -> Unit,
        onDeleteClick: (List<String>) -> Unit,
        onSwitchFilterClick: () -> Unit,
        onSteuerScanClick: () -> Unit,
        onPreviewClick: (List<Uri>) -> Unit,
    ) {
        // documents is a map whose values are lists; the keys are never shown, only the flattened
        // values below.
        val documents by viewModel.documents.collectAsState()
        val filter by viewModel.dataState.collectAsState()
        // selected holds document ids, read with `in` for bold titles and handed unchanged to
        // onDeleteClick.
        val selected by viewModel.selectionState.collectAsState()
        // Kept by remember across recompositions, so every refresh tap passes the same holder
        // inside PullToRefresh; nothing in this composable reads it.
        val refreshing = remember { mutableStateOf(false) }
        LazyColumn(Modifier.padding(contentPadding).nestedScroll(nestedScrollConnection)) {
            item {
                Row {
                    TextButton(onClick = onSwitchFilterClick) { AppText(filter.name) }
                    TextButton(onClick = onSteuerScanClick) { AppText(stringResource(R.string.scan_action)) }
                    TextButton(onClick = { onPullToRefresh(OverviewAction.PullToRefresh(refreshing)) }) { AppText(stringResource(R.string.refresh_action)) }
                    // The delete button exists only while selected is non-empty, so onDeleteClick
                    // never receives an empty list from here.
                    if (selected.isNotEmpty()) {
                        TextButton(onClick = { onDeleteClick(selected) }) { AppText(stringResource(R.string.delete_action)) }
                    }
                }
            }
            // flatten joins the groups in the map's iteration order, e.g. {A: [d1, d2], B: [d3]}
            // gives d1, d2, d3; with no key, rows are matched by position.
            items(documents.values.flatten()) { document ->
                Row(
                    Modifier.fillMaxWidth()
                        .combinedClickable(onLongClick = { viewModel.toggleSelection(document.docId) }) { onItemClick(document.docId) }
                        .padding(AppDimens.padding),
                ) {
                    // weight(1f) takes the width left over, pushing the amount and the "⋮" button
                    // to the row's end.
                    Column(Modifier.weight(1f)) {
                        // A null fontWeight keeps the text's default weight; only selected
                        // documents are bold.
                        AppText(document.title, fontWeight = if (document.docId in selected) FontWeight.Bold else null)
                        AppText(document.documentDateReadable)
                    }
                    AppText(document.amountReadable)
                    // The context-menu action reaches the view model before
                    // onSelectableActionClick runs.
                    TextButton(onClick = {
                        viewModel.onActionClick(OverviewAction.SingleAction.ContextMenu(document.docId))
                        onSelectableActionClick()
                    }) { AppText("⋮") }
                }
            }
        }
    }
}
