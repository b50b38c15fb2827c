package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewScrollState
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewViewState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult

// Hands the list's scroll position to the UI data when disposed.
class ScrollStateSaver(
    private val uiData: DialogOverviewViewState.UIData,
    private val listState: LazyListState
): DisposableEffectResult {

    override fun dispose() {
        // The index and offset are read at dispose time, so the last scroll position is the one saved.
        uiData.onSaveState(DialogOverviewScrollState(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset))
    }
}
