/*
 * Routes a context menu choice: a Cancel single action goes to onCancel, and every other
 * OverviewAction is passed on unchanged to onAction.
 */
package de.priraria.box.overview

import de.priraria.box.overview.entities.OverviewAction

internal class ContextMenuActionHandler(
    private val onCancel: () -> Unit,
    private val onAction: (OverviewAction) -> Unit
) : (OverviewAction) -> Unit {
    override fun invoke(action: OverviewAction) {
        when (action) {
            is OverviewAction.SingleAction.Cancel -> onCancel()
            else -> onAction(action)
        }
    }
}
