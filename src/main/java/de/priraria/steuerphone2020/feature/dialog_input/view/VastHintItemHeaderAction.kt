/*
 * On click, passes the vast header title and the hint text held in the shared reference at that
 * moment to the adapter's default header listener.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import de.priraria.steuerphone2020.R
import kotlin.jvm.internal.Ref

class VastHintItemHeaderAction(private val hintsText: Ref.ObjectRef<String>,
                               private val adapter: DialogInputListAdapter
) : (View) -> Unit {

    override fun invoke(it: View) {
        adapter.defaultHeaderListener?.invoke(adapter.context.getString(R.string.header_vast_title), hintsText.element)
    }
}
