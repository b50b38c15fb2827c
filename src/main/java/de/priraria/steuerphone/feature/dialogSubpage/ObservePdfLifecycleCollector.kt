/*
 * While the owner's lifecycle is at least minActiveState, collects the flow as files and passes
 * each one to a FileSaveCollector bound to the fragment.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun ObservePdfLifecycleCollector(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<Any>,
    fragment: DialogSubPageFragment
) {
    owner.lifecycle.repeatOnLifecycle(minActiveState) {
        (flow as Flow<java.io.File>).collect(FileSaveCollector(fragment))
    }
}
