package itemsheet

import listitem.ListItem

/** An activity that shows a sheet of items over its screens. */
interface ItemSheetHost {
    fun showSheet(items: List<ListItem>)
}

/** Shows [items] in this host's sheet. */
fun ItemSheetHost.showItemSheet(items: List<ListItem>) = showSheet(items)
