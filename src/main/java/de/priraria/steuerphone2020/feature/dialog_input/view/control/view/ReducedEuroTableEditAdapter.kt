/*
 * Feeds a RecyclerView with one row per column model, each row showing a title and a value.
 * Position 0 inflates the sum row layout and every later position the regular euro row layout.
 * Both layouts must contain the two text views that the view holder looks up.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditReducedViewColModel

class ReducedEuroTableEditAdapter(private val colModels: List<EuroTableEditReducedViewColModel>) :
    RecyclerView.Adapter<ReducedEuroTableEditAdapter.ReducedEuroTableItemViewHolder>() {
    /**
     * View type ids: position 0 maps to headerType and every other position to euroRowType.
     */
    private var euroRowType = 0
    private val headerType = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReducedEuroTableItemViewHolder {
        // Any view type other than euroRowType gets the sum row layout, and headerType is the only
        // other type produced.
        val layout = if(viewType == euroRowType) {
            R.layout.item_reduced_euro_table_edit
        } else {
            R.layout.item_reduced_euro_table_edit_sum_row
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
        return ReducedEuroTableItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return colModels.size
    }

    override fun onBindViewHolder(holder: ReducedEuroTableItemViewHolder, position: Int) {
        // Binding only sets text, so a recycled holder takes both values from its new row.
        val item = colModels[position]
        holder.title.text = item.euroTableEditColTitle.title
        holder.value.text = item.euroTableEditColValue.value
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                headerType
            }
            else -> {
                euroRowType
            }
        }
    }

    /**
     * Looks up the title and value views once for each inflated row.
     */
    class ReducedEuroTableItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var value: TextView

        init {
            title = itemView.findViewById(R.id.reduced_euro_table_col)
            value = itemView.findViewById(R.id.reduced_euro_table_value)
        }
    }
}
