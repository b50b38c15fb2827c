/*
 * Runs after the add-page hint snackbar closes and resets the view model's static hint.
 */
package de.priraria.scanner.camera.fragments

class AddPageHintResetAction(private val fragment: AbstractCameraFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.scannerViewModel.resetStaticHintToDefault()
    }

}
