package de.priraria.box.overview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.entities.OverviewAction
import grouping.DocumentGroup
import kotlinx.coroutines.CoroutineScope
import quicklogin.QuickLoginButtonType

/** The box overview's list: the documents by group under sticky headers, pulled down to refresh. */
@OptIn(ExperimentalMaterial3Api::class)
internal object OverviewComposable {

    /** The list under the given header button; [filter] names the filter it shows (none: all). */
    @Composable
    fun DocumentList(
        documents: Map<DocumentGroup, List<Document>>,
        listState: LazyListState,
        onAction: (OverviewAction) -> Unit,
        state: PullToRefreshState,
        canSelect: Boolean,
        filter: String?,
        quickLoginButtonType: QuickLoginButtonType?,
        navDrawer: @Composable () -> Unit,
        drawerSheet: @Composable () -> Unit,
    ) = DocumentListContent2(documents, onAction, listState, state, canSelect, filter.orEmpty(), quickLoginButtonType, navDrawer, drawerSheet)()

    /** The header card, [headerContent], each group's header and documents (a tap opens one, one on its thumbnail previews it), then [footerContent] when any are listed. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun DocumentListWithStickyHeaders(
        documents: Map<DocumentGroup, List<Document>>,
        onAction: (OverviewAction) -> Unit,
        listState: LazyListState,
        state: PullToRefreshState,
        selectable: Boolean,
        title: String,
        buttonType: QuickLoginButtonType?,
        headerContent: @Composable () -> Unit,
        footerContent: @Composable () -> Unit,
    ) {
        val refreshing = remember { mutableStateOf(false) }
        if (state.isRefreshing) LaunchedEffect(Unit) { PullToRefreshAction(onAction, refreshing)() }
        LaunchedEffect(refreshing.value) { if (!refreshing.value) state.endRefresh() }
        Box(Modifier.nestedScroll(state.nestedScrollConnection)) {
            LazyColumn(state = listState) {
                item { HeaderItemContent(buttonType)(this) }
                item { ItemContentSlot(headerContent)(this) }
                documents.forEach { (group, rows) ->
                    stickyHeader { StickyHeaderContent(group)(this) }
                    val open = DocumentItems(rows, { onAction(OverviewAction.SingleAction.Open(it.docId)) }, selectable) {
                        onAction(OverviewAction.SingleAction.Open(it.docId, thumbnail = true))
                    }
                    items(rows.size, IndexedItemMapper({ DocumentKeyMapper(title)(it as Document) }, rows),
                        IndexedItemKeyMapper(NullContentTypeMapper, rows)) { open(this, it) }
                }
                item { EmptySectionContent(documents, footerContent)(this) }
            }
            PullToRefreshContainer(state, Modifier.align(Alignment.TopCenter))
        }
    }

    /** The menu of a document: its title, then a row that closes it. */
    @Composable
    fun ContentContextMenu(title: String, onAction: (OverviewAction) -> Unit) = Column {
        Row { ContextMenuItemContent2(null, title)() }
        val cancel = Triple(stringResource(android.R.string.cancel), null, OverviewAction.SingleAction.Cancel(""))
        Row(Modifier.clickable(onClick = SingleActionNotifier(onAction, cancel))) { ContextMenuItemContent2(cancel.second, cancel.first)() }
    }

    /** The button that scrolls the list back to its top, while [visible]. */
    @Composable
    fun ScrollToTopIcon(visible: Boolean, scope: CoroutineScope, listState: LazyListState) =
        AnimatedVisibility(visible, content = ScrollToTopIconContent2(scope, listState))
}
