/*
 * Lays out the overview screen as a full-size box, padded only at the bottom by the given insets,
 * with the document list and a scroll-to-top control aligned to the top center. Both children
 * share one list state, so the control's visibility tracks the list's scroll position and its
 * action scrolls that same list.
 */
package de.priraria.box.overview

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyListState
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.entities.OverviewAction
import grouping.DocumentGroup
import quicklogin.QuickLoginButtonType
import androidx.compose.material3.pulltorefresh.PullToRefreshState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun ScreenContent(
    paddingValues: PaddingValues,
    documents: Map<DocumentGroup, List<Document>>,
    listState: LazyListState,
    onAction: (OverviewAction) -> Unit,
    state: PullToRefreshState,
    canSelect: Boolean,
    filter: String?,
    quickLoginButtonType: QuickLoginButtonType?,
    navDrawer: @Composable () -> Unit,
    drawerSheet: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                bottom = paddingValues.calculateBottomPadding()
            ),
        contentAlignment = Alignment.TopCenter
    ) {
        // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
        // change: moving from index 0 to 1 turns it true, and moving from 1 to 5 changes nothing.
        val isScrollToTopVisible by remember {
            derivedStateOf { listState.firstVisibleItemIndex > 0 }
        }
        // This scope is tied to this composition and is cancelled when it leaves, so a scroll
        // launched from the icon stops with the screen.
        val scope = rememberCoroutineScope()
        OverviewComposable.DocumentList(
            documents,
            listState,
            onAction,
            state,
            canSelect,
            filter,
            quickLoginButtonType,
            navDrawer,
            drawerSheet
        )
        // It is declared after the list, so the Box draws it on top of the list.
        OverviewComposable.ScrollToTopIcon(
            isScrollToTopVisible,
            scope,
            listState
        )
    }
}
