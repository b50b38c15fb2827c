/*
 * Callback that reports a pull to refresh by sending onAction a PullToRefresh action carrying the
 * shared refreshing state, which the receiver can update.
 */
package de.priraria.box.overview

import androidx.compose.runtime.MutableState
import de.priraria.box.overview.entities.OverviewAction

internal class PullToRefreshAction(
    private val onAction: (OverviewAction) -> Unit,
    private val refreshing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = onAction(OverviewAction.PullToRefresh(refreshing))
}
