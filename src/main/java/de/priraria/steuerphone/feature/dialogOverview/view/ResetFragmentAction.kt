/*
 * Callback that clears the loading flag on the fragment's view model.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

internal class ResetFragmentAction(private val fragment: DialogOverviewFragment) : () -> Unit {
    override fun invoke() = fragment.dialogOverviewViewModel.setLoading(false)
}
