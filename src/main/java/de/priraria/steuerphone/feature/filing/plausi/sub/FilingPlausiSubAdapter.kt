/*
 * Shows validation entries in a RecyclerView, with one SubwinView row per entry. setItems replaces
 * the stored list and redraws every row. onBindViewHolder fills a row's title, text and next icon
 * from its entry and passes taps on the row to the view model's onItemClicked.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiValidationModel
import de.priraria.steuerphone.global.view.SubwinView

import resources.ResourceIds
import resources.LayoutResources

import extensions.setClickListener

import qh.toSpanned

class FilingPlausiSubAdapter(
    val context: Context,
    val viewModel: FilingPlausiSubViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<FilingPlausiValidationModel>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the holder is of another type, the row is left unfilled, because every step below
        // uses a safe call on it.
        val item = holder as? FilingPlausiItemViewHolder
        val model = items[position]

        // A null headline gives an empty title; otherwise the headline goes through toSpanned and
        // its string form is shown.
        item?.subwinView?.subwinTitle = model.headline?.let { it.toSpanned() }?.toString().orEmpty()
        // The subline is hidden when it only repeats the headline
        item?.subwinView?.subwinText = model.subline.let {
                if (it == model.headline) {
                    null
                } else {
                    it
                }
            }.orEmpty()
        // The next icon is shown only for entries that have a dialog path.
        item?.subwinView?.setNextIconVisible(model.dialogPath != null)
        // Each tap passes the entry bound at this position to the view model.
        item?.subwinView?.setClickListener {
            viewModel.onItemClicked(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(LayoutResources.itemFilingPlausi, parent, false)

        return FilingPlausiItemViewHolder(view)
    }

    fun setItems(items: List<FilingPlausiValidationModel>) {
        this.items.clear()
        this.items.addAll(items)
        // Every row is redrawn because no per-item change is worked out.
        notifyDataSetChanged()
    }

    inner class FilingPlausiItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val subwinView: SubwinView = view.findViewById(ResourceIds.filingPlausiSubwin)
    }
}
