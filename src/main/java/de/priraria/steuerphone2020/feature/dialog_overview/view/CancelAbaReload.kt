/*
 * Popup click action that calls reloadFragment on the fragment's view model with its default
 * argument.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

class CancelAbaReload(private val observer: CancelAbaObserver) : () -> Unit {
    override fun invoke() {
        observer.fragment.viewModel.reloadFragment()
    }
}
