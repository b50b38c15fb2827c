/*
 * Shows a list of validation groups as a header row followed by one row per group, and passes a
 * tapped group's validations to the view model. setItems replaces the backing list, puts the
 * header model first and triggers a full rebind. getItemViewType uses each model's isHead flag to
 * pick the layout for each position. onBindViewHolder fills each item row's title, subtitle and
 * badge from the model's type, using the size of its validations list as the count in the title.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.SubwinView

/**
 * The context supplies the strings and drawables for each row, and the view model receives row
 * clicks.
 */
class FilingPlausiAdapter(val context: Context, val viewModel: IFilingPlausiViewModel) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_HEADER = 0
    private val TYPE_ITEM = 1
    /**
     * The list is empty until setItems runs, so getItemCount returns 0. After setItems, index 0
     * always holds the header model.
     */
    private var items = mutableListOf<FilingPlausiModel>()

    /**
     * Only TYPE_ITEM gets the item layout; any other view type gets the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_ITEM) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_filing_plausi, parent, false)
                FilingPlausiItemViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_filing_plausi_header, parent, false)
                FilingPlausiHeaderViewHolder(view)
            }

    override fun getItemCount(): Int = items.size

    /**
     * The branch below depends on the holder's class, not on item.isHead. The two agree only
     * because getItemViewType chose the holder from isHead.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (holder is FilingPlausiItemViewHolder) {
            // For example, a model with 3 validations shows a headline string formatted with 3.
            val itemCount = item.validations.size
            val resources = context.resources
            when (item.type) {
                FilingPlausiModel.TYPE.ERROR -> {
                    holder.subwinView.subwinTitle = resources.getString(R.string.filing_plausi_item_headline_error, itemCount)
                    holder.subwinView.subwinText = resources.getString(R.string.filing_plausi_item_subline_error)
                    // If the drawable lookup returns null, the badge is not assigned in this bind.
                    ContextCompat.getDrawable(context, R.drawable.ic_assess_error)?.let { drawable ->
                        holder.subwinView.subwinBadge = drawable
                    }
                }
                FilingPlausiModel.TYPE.WARNING -> {
                    holder.subwinView.subwinTitle = resources.getString(R.string.filing_plausi_item_headline_warning, itemCount)
                    holder.subwinView.subwinText = resources.getString(R.string.filing_plausi_item_subline_warning)
                    ContextCompat.getDrawable(context, R.drawable.ic_assess_warning)?.let { drawable ->
                        holder.subwinView.subwinBadge = drawable
                    }
                }
                FilingPlausiModel.TYPE.IGNORED -> {
                    holder.subwinView.subwinTitle = resources.getString(R.string.filing_plausi_item_headine_ignored, itemCount)
                    holder.subwinView.subwinText = resources.getString(R.string.filing_plausi_item_subline_ignored)
                    ContextCompat.getDrawable(context, R.drawable.ic_assess_warning_ignored)?.let { drawable ->
                        holder.subwinView.subwinBadge = drawable
                    }
                }
                FilingPlausiModel.TYPE.GENERATED -> {
                    holder.subwinView.subwinTitle = resources.getString(R.string.filing_plausi_item_headline_generated, itemCount)
                    holder.subwinView.subwinText = resources.getString(R.string.filing_plausi_item_subline_generated)
                    ContextCompat.getDrawable(context, R.drawable.ic_assess_migrated)?.let { drawable ->
                        holder.subwinView.subwinBadge = drawable
                    }
                }
                FilingPlausiModel.TYPE.HINT -> {
                    holder.subwinView.subwinTitle = resources.getString(R.string.filing_plausi_item_headline_hint, itemCount)
                    holder.subwinView.subwinText = resources.getString(R.string.filing_plausi_item_subline_hint)
                    ContextCompat.getDrawable(context, R.drawable.ic_assess_info)?.let { drawable ->
                        holder.subwinView.subwinBadge = drawable
                    }
                }
            }
            // The badge is switched on for every item row after its drawable is set.
            holder.subwinView.toggleSubwinBadge(true)
            // The listener is set again on each bind, so a recycled holder reports the validations
            // of the item it now shows.
            holder.subwinView.setDebounceOnClickListener {
                viewModel.onItemClicked(item.validations)
            }
        } else {
            // Any holder that is not an item holder is assumed to be a header holder, so this cast
            // relies on onCreateViewHolder creating only these two classes.
            val headerViewHolder = (holder as FilingPlausiHeaderViewHolder)
            headerViewHolder.headline.text = context.resources.getString(R.string.filing_plausi_head_headline)
        }
    }

    /**
     * Every model with isHead set gets the header layout, including any the caller passes in.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isHead) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    /**
     * The caller's item at index i ends up at position i + 1. For example, passing 2 models gives
     * a count of 3. An empty list still shows the header row.
     */
    fun setItems(items: List<FilingPlausiModel>) {
        this.items.clear()
        // The first row is always the header
        this.items.add(FilingPlausiModel(FilingPlausiModel.TYPE.GENERATED, arrayListOf(), true))
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Looks up the SubwinView that onBindViewHolder fills for one validation group.
     */
    inner class FilingPlausiItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subwinView: SubwinView = view.findViewById(R.id.subwin_view)
    }

    /**
     * Holds the header's text view, whose text is set on every bind.
     */
    inner class FilingPlausiHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headline = view.findViewById<AppCompatTextView>(R.id.filing_plausi_item_headline)
    }
}
