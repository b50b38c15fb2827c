/*
 * Calls reopen on the fragment's activity only if that activity is a MainActivity.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.global.view.MainActivity

private class MainActivityReopenAction(
    private val fragment: DialogOverviewFragment
) : () -> Unit {

    override fun invoke() {
        (fragment.activity as? MainActivity)?.reopen()
    }
}
