package host

import selection.SelectionItem

/** A host (activity) that shows a list of items to choose from. */
interface ItemsHost {
    fun setItems(items: List<SelectionItem>)
}

fun ItemsHost.showItems(items: List<SelectionItem>) = setItems(items)
