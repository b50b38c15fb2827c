/*
 * Base for adapters that feed a DialogInputListView: subclasses supply the item count, create and
 * bind a view per position and accept data models. The base keeps the list view reference set by
 * bindListView and uses it to trigger a full rebuild and to manage the top item container. Until
 * bindListView is called, every helper does nothing or returns null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import android.widget.LinearLayout

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.global.extensions.setToVisible

abstract class DialogInputListViewAdapter {

    private var listView: DialogInputListView? = null

    /**
     * Despite the name, this rebuilds every row, not only the inserted ones.
     */
    fun notifyDataSetInserted() {
        // Copying the mutable property into a local gives one stable value for the null-safe call.
        val listViewReference = listView
        listViewReference?.insertAll(this)
    }

    abstract fun getLogicalIndexForPosition(position: Int): Int

    abstract fun onCreateView(position: Int): ParagraphView

    abstract fun onBindView(view: View, position: Int)

    abstract fun getItemCount(): Int

    fun bindListView(listView: DialogInputListView) {
        this.listView = listView
    }

    protected fun getViewContainer(): LinearLayout? = listView?.getViewContainer()

    protected fun addTopItemView(view: View) {
        val topContainer = listView?.getTopItemContainer()
        // While unbound the view is dropped silently.
        if (topContainer != null) {
            topContainer.setToVisible()
            topContainer.addView(view)
        }
    }

    // without a view all top items are removed
    protected fun removeTopItemView(view: View? = null) {
        // Neither branch reverses setToVisible, so the container stays in its visible state after
        // its views are removed.
        if (view != null) { listView?.getTopItemContainer()?.removeView(view) }
        else { listView?.getTopItemContainer()?.removeAllViews() }
    }

    abstract fun setData(newData: DialogInputModel)

    abstract fun updateData(newData: DialogInputModel)
}
