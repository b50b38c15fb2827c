package nm

import vr.ActionItem

/** A host (activity) that shows the actions a screen offers. */
interface ActionItemsHost {
    fun setActionItems(items: List<ActionItem>)
}

object ActionItemsHelper {
    fun showActionItems(host: ActionItemsHost, items: List<ActionItem>) = host.setActionItems(items)
}
