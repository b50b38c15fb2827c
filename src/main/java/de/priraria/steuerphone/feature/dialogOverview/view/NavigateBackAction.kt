package de.priraria.steuerphone.feature.dialogOverview.view

/**
 * Callback, der via navigateBack() zur vorherigen Seite navigiert.
 */
internal class NavigateBackAction(private val fragment: DialogOverviewFragment) : () -> Unit {
    /**
     * The fragment is only used when invoked, so navigation follows its state at that moment.
     */
    override fun invoke() = fragment.navigateBack()
}
