/*
 * Collects filing button errors from a flow and writes each one into a Compose MutableState that
 * holds the current popup error. The collection is tied to the owner's lifecycle.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewFilingButtonError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import androidx.compose.runtime.MutableState

// Collects filing button errors while the lifecycle is at least in the given state
private class FilingButtonPopupsCoroutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<DialogOverviewFilingButtonError>,
    private val popup: MutableState<DialogOverviewFilingButtonError?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle starts collecting each time the lifecycle reaches state and cancels
        // collection when it drops below state, so errors emitted in between are not seen here.
        owner.lifecycle.repeatOnLifecycle(state) {
            // open popup
            flow.collect {
                // Each new error overwrites the previous value, even if that earlier value was
                // never shown.
                popup.value = it
            }
        }
    }
}
