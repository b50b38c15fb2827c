package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewScrollState
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewViewState
import j1.y_2
import z1.g0_2

// Hands the list's scroll position to the UI data when disposed.
class ScrollStateSaver(
    private val uiData: DialogOverviewViewState.UIData,
    private val listState: y_2
): g0_2 {

    override fun dispose() {
        // m() and n() are read at dispose time, so the last scroll position is the one saved.
        uiData.onSaveState(DialogOverviewScrollState(listState.m(), listState.n()))
    }
}
