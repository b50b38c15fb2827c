package documents

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.navigation.NavController
import de.priraria.box.overview.entities.OverviewAction
import de.priraria.box.overview.listitems.DocumentGroupHeader
import de.priraria.box.overview.listitems.DocumentListItem
import de.priraria.feature.box.overview.view.DocumentOverviewViewModel

/**
 * The box tab of the home screen: the user's documents by month; a tap opens a document, and the
 * page images the view model hands out are previewed. The tab has no top bar of its own.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DocumentOverviewScreen(
    viewModel: DocumentOverviewViewModel,
    nestedScrollConnection: NestedScrollConnection,
    onPreview: (List<Uri>) -> Unit,
    navController: NavController,
    setTopBar: (@Composable () -> Unit) -> Unit,
) {
    val documents by viewModel.documents.collectAsState()
    LaunchedEffect(Unit) {
        setTopBar {}
        viewModel.documentPreview.collect { onPreview(it) }
    }
    LazyColumn(modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        documents.forEach { (group, rows) ->
            stickyHeader { DocumentGroupHeader(group) }
            items(rows, key = { it.docId }) { row ->
                DocumentListItem(row, { viewModel.onAction(OverviewAction.SingleAction.Open(it.docId)) }, false)
            }
        }
    }
}
