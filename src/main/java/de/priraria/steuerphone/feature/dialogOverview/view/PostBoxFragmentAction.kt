/*
 * Opens the post box through the fragment's mainActivity and skips the call when mainActivity is
 * null.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

private class PostBoxFragmentAction(
    private val receiver: DialogOverviewFragment
) : () -> Unit {
    override fun invoke() {
        receiver.mainActivity?.openPostBox()
    }
}
