/*
 * RecyclerView adapter that lists keyword suggestions, each shown with the searched string
 * highlighted inside it. A debounced click on a row hands its keyword back to the caller.
 * updateItems replaces the list and the search string together and then redraws every row, so the
 * highlights always follow the current term.
 */
package de.priraria.steuerphone2020.feature.search.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.highlightMatchingTextIn
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class SearchKeyWordsAdapter(
    private val context: Context,
    @LayoutRes private val layoutRes: Int,
    private var items: List<String>,
    private var searchedString: String,
    private val itemClickListener: (String) -> Unit

) : RecyclerView.Adapter<SearchKeyWordsAdapter.SearchKeyWordsItemViewHolder>() {

    class SearchKeyWordsItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * May be null if the layout lacks this id; binding uses safe calls, so such rows show no
         * text and ignore clicks.
         */
        val searchKeyWordsItemText = view.findViewById<TextView>(R.id.searchKeyWordTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchKeyWordsItemViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        return SearchKeyWordsItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchKeyWordsItemViewHolder, position: Int) {
        val item = items[position]
        // The search string is matched inside the keyword, for example "ust" within
        // "Umsatzsteuer", and the returned text replaces any earlier text.
        holder.searchKeyWordsItemText?.text = searchedString.highlightMatchingTextIn(item)
        // Each bind sets a new listener, which replaces the one from the item this recycled row
        // showed before.
        holder.searchKeyWordsItemText?.setDebounceOnClickListener {
            itemClickListener(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(items: List<String>, searchedString: String) {
        this.items = items
        this.searchedString = searchedString
        // Full refresh with no diffing, so all visible rows are bound again even when only one
        // item changed.
        this.notifyDataSetChanged()
    }
}
