package de.priraria.steuerphone2020.global.util.expandable_list

/**
 * Interface between the [ExpandableListViewAdapter] and its child views.
 */
interface ItemView {
    /**
     * Implementations must also be Views, because ExpandableListView casts them.
     */
    fun setExpanded(position: Int, isExpanded: Boolean)
    fun setExpandedWithAnimation(position: Int, isExpanded: Boolean)
}
