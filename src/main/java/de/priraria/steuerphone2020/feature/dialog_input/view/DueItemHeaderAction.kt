/*
 * On click, sends the due header title and the stored due text to the adapter's default header
 * listener, if one is set.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import de.priraria.steuerphone2020.R

class DueItemHeaderAction(private val dueText: String,
                          private val adapter: DialogInputListAdapter
) : (View) -> Unit {

    override fun invoke(it: View) {
        adapter.defaultHeaderListener?.invoke(adapter.context.getString(R.string.header_due_title), dueText)
    }
}
