package de.priraria.steuerphone2020.global.util.expandable_list

import android.view.View
import android.widget.LinearLayout
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * Similar to the normal [RecyclerView.Adapter], this is an adapter for the [ExpandableListView].
 */
abstract class ExpandableListViewAdapter<T : ExpandableListViewAdapter.ExpandableListViewItem> {

    companion object {
        /**
         * Both markers are negative, so they can never be confused with an item position.
         */
        const val NO_ITEM_EXPANDED: Int = -1
        const val ALL_ITEMS_EXPANDED: Int = -2
    }

    protected var listView: ExpandableListView<T>? = null
        private set
    /**
     * Holds one expanded position, or one of the two markers above.
     */
    protected var expandedIndex = NO_ITEM_EXPANDED

    /**
     * Returns the number of items.
     *
     * @return The number of items.
     */
    abstract fun getItemCount(): Int

    /**
     * Returns the view type of the item at [position].
     *
     * @param position The position of the item within the adapter's data set whose view type we
     *                 want.
     *
     * @return The view type of the item at [position].
     */
    abstract fun getViewType(position: Int): Int

    fun getExpandIndex(): Int {
        return expandedIndex;
    }

    /**
     * Changes only the stored index, not any view; it takes effect on the next insertAll.
     */
    fun setExpandIndex(index: Int) {
        this.expandedIndex = index
    }

    fun resetExpandedIndex() {
        expandedIndex = NO_ITEM_EXPANDED
    }

    protected fun getViewContainer(): LinearLayout? {
        return listView?.getViewContainer()
    }

    abstract fun <T : ExpandableListViewItem> setData(items: List<T>, args: Any? = null)

    /**
     * Called to bind the item at [position] to a view created by this adapter.
     *
     * @param view The view.
     * @param position The position of the item.
     */
    abstract fun onBindView(view: View, position: Int)

    /**
     * Returns the view to be displayed at the given position.
     *
     * @param viewType The viewType of the view that needs to be created.
     * @param position The position at which to create the view.
     *
     * @return The newly created view.
     */
    abstract fun onCreateView(viewType: Int, position: Int): ItemView

    /**
     * Called when an item containing hidden items changes its state between expanded and
     * collapsed. Used on item views with collapsed state that can be expanded.
     *
     * @param view The changed view.
     * @param position The item position at which the state change happened.
     * @param isExpanded True if the view should be in an expanded state. False otherwise.
     */
    abstract fun onExpandStateChanged(
            view: View,
            position: Int,
            isExpanded: Boolean,
            animate: Boolean
    )

    /**
     * Notifies the [ExpandableListView] to insert all items.
     */
    fun notifyDataSetInserted() {
        listView?.insertAll(this)
    }

    /**
     * Maps this adapter to a [ExpandableListView].
     */
    fun bindListView(listView: ExpandableListView<T>) {
        this.listView = listView
    }

    /**
     * For example, with expandedIndex 2, toggle(2) collapses item 2 and returns -1, while
     * toggle(4) collapses 2, expands 4 and returns 4.
     */
    fun toggleExpandState(index: Int, animate: Boolean): Int {
        var newIndex = index

        // If the given index equals the expanded one: Collapse, else expand and collapse
        // previous expanded item.
        if (expandedIndex == ALL_ITEMS_EXPANDED) {
            listView?.collapseAll(this)
            newIndex = NO_ITEM_EXPANDED
        } else if (expandedIndex == index) {
            listView?.updateExpand(
                    this,
                    index,
                    false,
                    animate
            )
            newIndex = NO_ITEM_EXPANDED
        } else {
            // The previous item is collapsed before the new one expands, so only one item stays
            // open.
            if (expandedIndex != NO_ITEM_EXPANDED) {
                listView?.updateExpand(
                        this,
                        expandedIndex,
                        false,
                        animate
                )
            }
            listView?.updateExpand(
                    this,
                    index,
                    true,
                    animate
            )
        }

        // The index is stored even when no list view is bound, so it is still applied once
        // insertAll runs.
        expandedIndex = newIndex
        return newIndex
    }

    /**
     * Expands all items.
     */
    fun expandAll(): Int {
        listView?.expandAll(this)
        expandedIndex = ALL_ITEMS_EXPANDED
        return expandedIndex
    }

    /**
     * Collapses all items.
     */
    fun collapseAll(): Int {
        listView?.collapseAll(this)
        expandedIndex = NO_ITEM_EXPANDED
        return expandedIndex
    }

    /**
     * Returns the logical index (= the index in the viewed item list) for a given [position].
     */
    abstract fun getLogicalIndexForPosition(position: Int): Int

    protected fun addTopItemView(view: View) {
        // The container is made visible before the view is added, so the first added item shows.
        listView?.topItemContainer?.setToVisible()
        listView?.topItemContainer?.addView(view)
    }

    protected fun removeTopItemView(view: View? = null) {
        // With no argument, every top item is removed.
        if (view != null) {
            listView?.topItemContainer?.removeView(view)
        } else {
            listView?.topItemContainer?.removeAllViews()
        }
    }

    interface ExpandableListViewItem
}
