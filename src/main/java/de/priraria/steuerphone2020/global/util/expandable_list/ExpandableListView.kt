package de.priraria.steuerphone2020.global.util.expandable_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.view.NonAutoScrollingNestedScrollView

/**
 * An expandable list view.
 * The [ExpandableListViewAdapter] is responsible for the views, while this class is responsible for
 * the insertion and removal to the viewport.
 */
open class ExpandableListView<T : ExpandableListViewAdapter.ExpandableListViewItem> :
        FrameLayout {

    private lateinit var container: LinearLayout
    private var scrollView: NonAutoScrollingNestedScrollView? = null
    private var adapter: ExpandableListViewAdapter<T>? = null

    var topItemContainer: LinearLayout? = null
        private set

    open val layoutRes: Int
        get() = R.layout.expandable_scrollview

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    )

    /**
     * Inflates [layoutRes] into this view and looks up the containers and the scroll view.
     */
    open fun init() {
        // Must run before any other call: container is lateinit, so setAdapter, updateExpand and
        // the expand/collapse methods throw until this has inflated the layout.
        View.inflate(context, layoutRes, this)

        container = findViewById(R.id.container)
        topItemContainer = findViewById(R.id.top_item_container)
        scrollView = findViewById(R.id.scrollView)
    }

    /**
     * Sets the adapter to be used for this list.
     *
     * @param adapter The adapter to set.
     */
    fun setAdapter(adapter: ExpandableListViewAdapter<T>) {
        // Binding first lets the adapter reach this view while insertAll creates and binds its
        // items.
        adapter.bindListView(this)
        insertAll(adapter)
        this.adapter = adapter
    }

    /**
     * Inserts the content from the given [adapter] to the UI.
     *
     * @param adapter The adapter to use to populate the list.
     */
    fun insertAll(adapter: ExpandableListViewAdapter<T>) {
        // Looked up again rather than using the field, so this also works from an adapter that
        // calls it directly.
        val container: LinearLayout = findViewById(R.id.container)

        // Clearing first means calling this again rebuilds the list instead of appending
        // duplicates.
        container.removeAllViews()
        for (i in 0 until adapter.getItemCount()) {
            val itemView = adapter.onCreateView(adapter.getViewType(i), i)
            // onCreateView returns an ItemView that must also be a View, or these casts throw.
            adapter.onBindView(itemView as View, i)
            container.addView(itemView as View)
            // NO_ITEM_EXPANDED (-1) and ALL_ITEMS_EXPANDED (-2) never match an index, so in those
            // states every item is inserted collapsed.
            if (i == adapter.getExpandIndex()) {
                itemView.setExpanded(i, true)
            }
        }
    }

    /**
     * Sets the scroll listener for this expandable list view.
     *
     * @param listener The listener to set
     */
    fun setScrollStateChangeListener(listener: View.OnScrollChangeListener) {
        scrollView?.setOnScrollChangeListener(listener)
    }

    fun updateExpand(
            adapter: ExpandableListViewAdapter<T>,
            position: Int,
            isExpanded: Boolean,
            animate: Boolean
    ) {
        // position is a child index of the container and must be in range for the adapter to get a
        // view.
        val view = container.getChildAt(position)
        adapter.onExpandStateChanged(view, position, isExpanded, animate)
        view.invalidate()
    }

    /**
     * Expands all items.
     *
     * @param adapter The adapter that is mapped to this expandable list view and will be used to
     *  update the views.
     */
    fun expandAll(adapter: ExpandableListViewAdapter<T>) {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            // All items change at once without animation.
            adapter.onExpandStateChanged(
                    view,
                    i,
                    true,
                    false
            )
            view.invalidate()
        }
    }

    /**
     * Collapses all items.
     *
     * @param adapter The adapter that is mapped to this expandable list view and will be used to
     *  update the views.
     */
    fun collapseAll(adapter: ExpandableListViewAdapter<T>) {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            adapter.onExpandStateChanged(
                    view,
                    i,
                    false,
                    false
            )
            view.invalidate()
        }
    }

    fun getViewContainer(): LinearLayout {
        return container
    }
}
