/*
 * On click, joins the texts of all news items with line breaks and sends them with the Corona
 * header title to the adapter's default header listener, if set.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.News

class CoronaItemHeaderAction(private val newsList: List<News>,
                             private val adapter: DialogInputListAdapter
) : (View) -> Unit {

    override fun invoke(it: View) {
        val newsText = newsList.joinToString(separator = "\n", transform = CoronaNewsTextFunction)
        adapter.defaultHeaderListener?.invoke(adapter.context.getString(R.string.header_corona_title), newsText)
    }
}
