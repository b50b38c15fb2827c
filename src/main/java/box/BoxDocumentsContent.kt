/*
 * Shows the box's documents grouped under sticky headers, with a row of side-bar action buttons
 * under each document. On entry, one effect loads the documents and then forwards every preview
 * the view model emits to onOpenDocumentBoxDetail. A tap on a document asks the view model for
 * that document's preview.
 */
package box

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import boxviewmodel.SteuerBoxViewModel
import de.priraria.box.overview.listitems.DocumentGroupHeader
import de.priraria.box.overview.listitems.DocumentListItem

/**
 * The box's documents beside a form: the user's documents by month; a tap previews a document,
 * and the side bar's actions under each act on it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BoxDocumentsContent(
    viewModel: SteuerBoxViewModel,
    navController: NavController,
    onOpenDocumentBoxDetail: (List<Uri>) -> Unit,
    nestedScrollConnection: NestedScrollConnection,
) {
    // Collected as state, so a reload of the documents recomposes the list.
    val documents by viewModel.documents.collectAsState()
    // Keyed on Unit, so this runs once each time the content enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        // Called before the collect, because collect suspends for as long as the effect lives and
        // nothing after it would run.
        viewModel.loadDocuments()
        // Each emitted URI list opens the detail view.
        viewModel.documentPreview.collect { onOpenDocumentBoxDetail(it) }
    }
    // The nested-scroll connection passes the list's scrolling to whatever layout supplied it.
    LazyColumn(modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        // Each group adds a sticky header followed by its rows, so a group's header stays pinned
        // while its rows scroll past.
        documents.forEach { (group, rows) ->
            stickyHeader { DocumentGroupHeader(group) }
            // Keys must be unique across the whole LazyColumn, so a docId that appears in two
            // groups would make the list throw.
            items(rows, key = { it.docId }) { row ->
                DocumentListItem(row, { viewModel.previewDocument(it.docId) }, false)
                // The action buttons sit inside the same lazy item as the document row, so they
                // scroll with it.
                Row {
                    // Every side-bar item appears under every document, and its click receives
                    // that row's docId.
                    viewModel.sideBarItems.forEach { item ->
                        IconButton(onClick = { item.onClick(row.docId) }) {
                            // The item's label resource doubles as the button's content
                            // description.
                            Icon(painterResource(item.icon), contentDescription = stringResource(item.label))
                        }
                    }
                }
            }
        }
    }
}
