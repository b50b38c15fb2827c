/*
 * Popup dismiss callback that makes the fragment's view model reload the fragment.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

internal class AbaNotPossibleDismissAction(private val fragment: DialogOverviewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.reloadFragment()
    }
}
