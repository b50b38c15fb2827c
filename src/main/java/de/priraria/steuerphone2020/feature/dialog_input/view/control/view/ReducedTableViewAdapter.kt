/*
 * Lists table columns in a RecyclerView as title and value rows, all using one layout. Binding
 * styles the title bold in buhl_blue or normal in hippie_blue, depending on the column model. It
 * also sets an automation content description from the control name and row position, and forwards
 * every row click to the optional listener with no arguments.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewReducedViewColModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

/**
 * Reduced view showing a list of table view columns
 */
class ReducedTableViewAdapter(
    private val colModels: List<TableViewReducedViewColModel>,
    private val context: Context?,
    private val controlName: String?,
    private val clickListener: (() -> Unit)? = null
) :
    RecyclerView.Adapter<ReducedTableViewAdapter.ReducedTableViewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReducedTableViewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reduced_table_view, parent, false)
        return ReducedTableViewViewHolder(view)
    }

    override fun getItemCount(): Int {
        return colModels.size
    }

    override fun onBindViewHolder(holder: ReducedTableViewViewHolder, position: Int) {
        val item = colModels[position]
        // Both branches set color and style because holders are recycled and may still carry the
        // other style from an earlier row.
        if (item.colTitleBold) {
            holder.title.apply {
                // Inside apply, context resolves to the TextView's own context, not to the
                // nullable adapter property.
                setTextColor(context.getColor(R.color.buhl_blue))
                setTypeface(typeface, Typeface.BOLD)
            }
        } else {
            holder.title.apply {
                setTextColor(context.getColor(R.color.hippie_blue))
                typeface = Typeface.create(typeface, Typeface.NORMAL)
            }
        }
        holder.title.text = item.tableViewColTitle.title
        holder.value.apply {
            // Resets the value to normal style, for the same recycling reason.
            setTypeface(typeface, Typeface.NORMAL)
        }
        holder.value.text = item.tableViewColValue.value
        // Uses the adapter's nullable context, and without one the description is null. The
        // position is passed as a string, so the third row gets "2".
        holder.itemView.contentDescription = context?.getString(R.string.automation_list_entry, controlName, position.toString())

        // Set on every bind, replacing the listener from the holder's previous row. With no
        // clickListener, a click does nothing.
        holder.itemView.setDebounceOnClickListener {
            // Inform parent about a click event
            clickListener?.invoke()
        }
    }

    /**
     * Looks up the title and value views once for each inflated row.
     */
    class ReducedTableViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var value: TextView

        init {
            title = itemView.findViewById(R.id.reduced_table_view_col)
            value = itemView.findViewById(R.id.reduced_table_view_value)
        }
    }
}
