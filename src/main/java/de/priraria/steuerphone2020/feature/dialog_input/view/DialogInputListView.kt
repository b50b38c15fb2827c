/*
 * A FrameLayout that inflates a scroll view layout and fills its inner container with views
 * supplied by a DialogInputListViewAdapter. setAdapter links the adapter back to this view, so a
 * later notifyDataSetInserted on the adapter calls insertAll here. A separate top item container
 * holds views that adapters add themselves.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import de.priraria.steuerphone2020.databinding.DialogInputScrollviewBinding

class DialogInputListView: FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The initializer runs after super in each constructor, so the binding exists before any
     * method is called; with attachToRoot true the inflated views become children of this
     * FrameLayout.
     */
    private val binding = DialogInputScrollviewBinding.inflate(LayoutInflater.from(context), this, true)
    internal var adapter: DialogInputListViewAdapter? = null

    fun setAdapter(adapter: DialogInputListViewAdapter) {
        // The back-reference is set before views are built, so adapter helpers such as
        // getViewContainer or addTopItemView already reach this view during onCreateView and
        // onBindView.
        adapter.bindListView(this)
        this.insertAll(adapter)
        this.adapter = adapter
    }

    fun insertAll(adapter: DialogInputListViewAdapter) {
        // Every call rebuilds all rows from scratch; without clearing, each notifyDataSetInserted
        // would append a duplicate set. The top item container is left untouched.
        binding.container.removeAllViews()

        // A count of zero leaves the container empty; each row is a newly created view, with no
        // reuse.
        for (position in 0 until adapter.getItemCount()) {
            val viewAtPosition = adapter.onCreateView(position)
            adapter.onBindView(viewAtPosition, position)
            binding.container.addView(viewAtPosition)
        }
    }

    fun setScrollStateChangeListener(listener: View.OnScrollChangeListener) {
        binding.scrollView.setOnScrollChangeListener(listener)
    }

    fun getViewContainer(): LinearLayout = binding.container
    fun getTopItemContainer(): LinearLayout = binding.topItemContainer
}
