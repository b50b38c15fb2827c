/*
 * Ties PDF collection to a lifecycle. repeatOnLifecycle starts collectPdf whenever the owner
 * reaches the given state and cancels it when the owner drops below that state. The call returns
 * only once the lifecycle is destroyed.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Hilfsfunktion die Lifecycle + Collect-Logik für PdfFile-Flow bundelt.
 */
internal suspend fun observePdf(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<File>,
    fragment: DialogOverviewFragment,
) {
    owner.lifecycle.repeatOnLifecycle(state) {
        collectPdf(flow, fragment)
    }
}
