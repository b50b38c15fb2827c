/*
 * Collects the flow into a FloatingButtonCollector for the fragment while the owner's lifecycle is
 * at least in the given state.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun observeFloatingActionButtonChanges(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Any?>,
    fragment: DialogInputFragment,
) {
    owner.lifecycle.repeatOnLifecycle(state) {
        flow.collect(FloatingButtonCollector(fragment))
    }
}
