/*
 * Shows a fixed list of icon-and-text rows in a RecyclerView and reports taps by row position.
 * Each view holder stores the position it was last bound to, and its debounced click listener,
 * attached once when the holder is created, passes that stored position to clickHandler. Rows
 * whose text is the delete or help string also get an accessibility content description.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import kotlin.properties.Delegates

class BottomSheetMoreAdapter(private val items: ArrayList<ListItemMore>, val clickHandler: (Int) -> Unit) :
    RecyclerView.Adapter<BottomSheetMoreAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_more, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = items[position]

        holder.imageView.setImageResource(item.iconId)
        holder.textView.setText(item.textId)
        // The click handler receives the adapter position, which the caller maps to help, overview or delete.
        holder.viewHolderId = position

        val context = holder.container.context

        // Only these two text resources set a content description; rows with any other text get
        // none set here.
        when (item.textId) {
            R.string.more_delete_content -> holder.container.contentDescription = context.getString(R.string.automation_btnDelete)
            R.string.more_help -> holder.container.contentDescription = context.getString(R.string.automation_btnHelp)
        }
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set only in onBindViewHolder, so reading it through the notNull delegate before the
         * first bind throws IllegalStateException.
         */
        var viewHolderId: Int by Delegates.notNull()
        lateinit var imageView: AppCompatImageView
        lateinit var textView: TextView
        lateinit var container: ConstraintLayout

        init {
            imageView = view.findViewById(R.id.list_item_more_icon)
            textView = view.findViewById(R.id.list_item_more_text)
            container = view.findViewById(R.id.list_item_container)

            // The lambda reads viewHolderId at click time rather than capturing it, so a holder
            // reused for another row reports its latest bound position.
            view.setDebounceOnClickListener {
                clickHandler(viewHolderId)
            }
        }
    }

}
