/*
 * Hands selection items to the hosting activity when it implements ItemsHost; with any other
 * activity or none, the items are dropped.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import host.ItemsHost
import host.showItems
import selection.SelectionItem

internal class SelectionItemsHandler(
    private val fragment: DialogSubPageFragment
) : (List<SelectionItem>) -> Unit {
    override fun invoke(items: List<SelectionItem>) {
        (fragment.activity as? ItemsHost)?.let { activity ->
            activity.showItems(items)
        }
    }
}
