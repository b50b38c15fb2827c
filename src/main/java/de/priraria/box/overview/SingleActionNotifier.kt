/*
 * Callback that passes onAction only the SingleAction from the triple; its String and Int? parts
 * are not forwarded.
 */
package de.priraria.box.overview

import de.priraria.box.overview.entities.OverviewAction

internal class SingleActionNotifier(
    private val onAction: (OverviewAction) -> Unit,
    private val action: Triple<String, Int?, OverviewAction.SingleAction>
) : () -> Unit {
    override fun invoke() = onAction(action.third)
}
