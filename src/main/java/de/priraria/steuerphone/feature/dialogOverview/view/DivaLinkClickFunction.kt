/*
 * Adapts a no-argument callback so that invoking it calls the view model's onDivaLinkClicked.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import overviewstate.DialogOverviewViewModel

internal class DivaLinkClickFunction(
    private val receiver: DialogOverviewViewModel,
) : () -> Unit {
    override fun invoke() = receiver.onDivaLinkClicked()
}
