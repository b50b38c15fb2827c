/*
 * Asks the fragment's overview view model to refresh, passing true.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

internal class RefreshOverviewAction(private val fragment: DialogOverviewFragment) : () -> Unit {
    override fun invoke() {
        fragment.dialogOverviewViewModel.refresh(true)
    }
}
