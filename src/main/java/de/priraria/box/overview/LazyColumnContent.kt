/*
 * Builds one lazy list in fixed order: a header item built from headerKey, an optional caller
 * header, then each group as a sticky header followed by its documents, and finally one trailing
 * item. That trailing item receives the whole groups map and the empty content.
 */
package de.priraria.box.overview

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.entities.OverviewAction
import grouping.DocumentGroup
import header.HeaderState

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun LazyColumnContent(
    header: @Composable (() -> Unit)?,
    groups: Map<DocumentGroup, List<Document>>,
    headerKey: HeaderState,
    documentKey: String,
    onAction: (OverviewAction) -> Unit,
    showEmpty: Boolean,
    emptyContent: @Composable () -> Unit,
) = LazyColumn {

    // This item always comes first, whether or not groups is empty.
    item { HeaderItemContent(headerKey)(this) }


    // Adds the slot only when a header composable is supplied. A null header adds no item at all.
    header?.let { item { ItemContentSlot(header)(this) } }

    // Groups appear in the map's iteration order, each followed by its documents in list order.
    groups.forEach { (date, documents) ->

        stickyHeader { StickyHeaderContent(date)(this) }
        // Keys are documentKey, "_" and the document's docId, and Compose requires keys to
        // be unique across the whole list.
        items(
            items = documents,
            key = DocumentKeyMapper(documentKey),
        ) { document ->
            DocumentItem(document, onAction, showEmpty)
        }
    }

    // This is always the last item, after every group.
    item { EmptySectionContent(groups, emptyContent)(this) }
}
