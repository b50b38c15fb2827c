/*
 * Pull-to-refresh action; unlike CancelAbaReload, it passes true to reloadFragment.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

class SwipeRefreshReload(private val observer: DialogOverviewListObserver) : () -> Unit {
    override fun invoke() {
        observer.fragment.viewModel.reloadFragment(true)
    }
}
