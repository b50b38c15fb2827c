/*
 * Wraps the grouped document list as a composable lambda. Invoking it hands the documents per
 * group, the action callback, list and pull-to-refresh state, flag, title, optional quick login
 * button type and header and footer slots straight to
 * OverviewComposable.DocumentListWithStickyHeaders.
 */
package de.priraria.box.overview

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.entities.OverviewAction
import grouping.DocumentGroup
import quicklogin.QuickLoginButtonType
import androidx.compose.material3.pulltorefresh.PullToRefreshState

/**
 * The opt-in is required because PullToRefreshState belongs to Material3's experimental API.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class DocumentListContent2(
    private val documents: Map<DocumentGroup, List<Document>>,
    private val onAction: (OverviewAction) -> Unit,
    private val listState: LazyListState,
    private val state: PullToRefreshState,
    private val flag: Boolean,
    private val title: String,
    private val buttonType: QuickLoginButtonType?,
    private val headerContent: @Composable () -> Unit,
    private val footerContent: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OverviewComposable.DocumentListWithStickyHeaders(
            documents,
            onAction,
            listState,
            state,
            flag,
            title,
            buttonType,
            headerContent,
            footerContent,
        )
    }
}
