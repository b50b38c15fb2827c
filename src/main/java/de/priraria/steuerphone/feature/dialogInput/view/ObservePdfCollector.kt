/*
 * Runs a PdfObserver over the flow whenever the owner's lifecycle is at least the given state;
 * repeatOnLifecycle cancels it below that state and builds a fresh one on each return.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class ObservePdfCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    suspend operator fun invoke() {
        owner.lifecycle.repeatOnLifecycle(
            state,
        ) {
            PdfObserver(flow, fragment)
                .invoke()
        }
    }
}
