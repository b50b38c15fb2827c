/*
 * Lists validation entries in a RecyclerView, with each row a SubwinView whose title, text and
 * next icon come from one FilingPlausiValidationModel. The fragment feeds it through setItems,
 * which replaces the whole backing list and redraws every row. Row taps go straight back to the
 * view model through onItemClicked.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiValidationModel
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.SubwinView

class FilingPlausiSubAdapter(
    val context: Context,
    val viewModel: IFilingPlausiSubViewModel
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the adapter's own list. setItems copies entries into it, so later changes to the
     * caller's list object do not reach the adapter.
     */
    private val items = mutableListOf<FilingPlausiValidationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_filing_plausi_sub, parent, false)
        return FilingPlausiItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FilingPlausiItemViewHolder)?.apply {
            val validationMode = items[position]
            // The headline goes through fromHtml and then toString, so only its plain text reaches
            // the title. A null headline gives an empty title.
            subwinView?.subwinTitle = validationMode.headline?.fromHtml()?.toString() ?: ""
            subwinView?.subwinText = validationMode.subline ?: ""
            // The next icon shows only when dialogPath is set, but the click listener below is
            // attached to every row either way.
            subwinView?.toggleNextIcon(validationMode.dialogPath != null)
            subwinView?.setDebounceOnClickListener {
                viewModel.onItemClicked(validationMode)
            }
        }
    }

    fun setItems(items: List<FilingPlausiValidationModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    inner class FilingPlausiItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subwinView: SubwinView = view.findViewById(R.id.subwin_view)
    }
}
