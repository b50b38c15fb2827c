/*
 * A flow collector that passes each emitted BscSnackbarState to the fragment's handleSnackbar.
 */
package de.priraria.scanner.camera.fragments

import de.priraria.scanner.camera.views.BscSnackbarState
import kotlinx.coroutines.flow.FlowCollector

class SnackbarStateCollector(private val fragment: AbstractCameraFragment) : FlowCollector<BscSnackbarState> {
    override suspend fun emit(value: BscSnackbarState) {
        fragment.handleSnackbar(value)
    }
}
