/*
 * Renders FilingPlausiModel groups in a RecyclerView, one SubwinView row per group with a badge,
 * title and text chosen by its FilingPlausiType, and forwards row clicks to FilingPlausiViewModel.
 * setItems rebuilds the whole list and puts a GENERATED entry in front, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder have to agree on header versus item rows. Models whose
 * isHead is set get the header layout and holder, and all others get the section layout.
 */
package de.priraria.steuerphone.feature.filing.plausi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiModel
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType
import de.priraria.steuerphone.global.view.SubwinView

import resources.R

import common.R as CommonR

import extensions.onClick

class FilingPlausiAdapter(
    val context: Context,
    val viewModel: FilingPlausiViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; setItems copies into it, so the caller's list object is not kept.
     */
    private var items = mutableListOf<FilingPlausiModel>()

    override fun getItemCount(): Int = items.size

    @Suppress("FunctionMinLength")
    fun setItems(items: List<FilingPlausiModel>) {
        this.items.clear()
        this.items.add(FilingPlausiModel(FilingPlausiType.GENERATED, mutableListOf(), true))
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Maps each type to its badge drawable; ADDITIONAL_DATA has none, so the bind step sets no
     * drawable for it.
     */
    private fun getBadge(type: FilingPlausiType) =
        when (type) {
            FilingPlausiType.ERROR -> ContextCompat.getDrawable(context, CommonR.drawable.ic_badge_error)
            FilingPlausiType.IGNORED -> ContextCompat.getDrawable(context, CommonR.drawable.ic_badge_ignored)
            FilingPlausiType.ADDITIONAL_DATA -> null
            FilingPlausiType.WARNING -> ContextCompat.getDrawable(context, CommonR.drawable.ic_badge_warning)
            FilingPlausiType.HINT -> ContextCompat.getDrawable(context, CommonR.drawable.ic_badge_hint)
            FilingPlausiType.GENERATED -> ContextCompat.getDrawable(context, CommonR.drawable.ic_badge_generated)
        }

    /**
     * Picks the descriptive body text per type; used only when the model carries no text of its
     * own.
     */
    private fun getText(type: FilingPlausiType) =
        when (type) {
            FilingPlausiType.ERROR -> context.getString(R.string.FilingPlausiModel_Text_ErrorTitle)
            FilingPlausiType.IGNORED -> context.getString(R.string.FilingPlausiModel_Text_IgnoredTitle)
            FilingPlausiType.ADDITIONAL_DATA -> context.getString(R.string.FilingPlausiModel_Text_AdditionalData)
            FilingPlausiType.WARNING -> context.getString(R.string.FilingPlausiModel_Text_WarningTitle)
            FilingPlausiType.HINT -> context.getString(R.string.FilingPlausiModel_Text_HintTitle)
            FilingPlausiType.GENERATED -> context.getString(R.string.FilingPlausiModel_Text_DataTitle)
        }

    /**
     * Picks the per-type title string formatted with the number of validations, e.g. WARNING with
     * 3 validations formats FilingPlausiModel_WarningTitle with 3.
     */
    private fun getTitle(type: FilingPlausiType, count: Int) =
        when (type) {
            FilingPlausiType.ERROR -> context.getString(R.string.FilingPlausiModel_ErrorTitle, count)
            FilingPlausiType.IGNORED -> context.getString(R.string.FilingPlausiModel_IgnoredTitle, count)
            FilingPlausiType.ADDITIONAL_DATA -> context.getString(R.string.FilingPlausiModel_AdditionalData, count)
            FilingPlausiType.WARNING -> context.getString(R.string.FilingPlausiModel_WarningTitle, count)
            FilingPlausiType.HINT -> context.getString(R.string.FilingPlausiModel_HintTitle, count)
            FilingPlausiType.GENERATED -> context.getString(R.string.FilingPlausiModel_DataTitle, count)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is FilingPlausiItemViewHolder) {
            val count = item.validations.size
            // A model's own title wins and is formatted together with the count through
            // Generic_Text_Amount; otherwise the per-type title is used.
            holder.subwinView.subwinTitle = item.title?.let { context.getString(R.string.Generic_Text_Amount, it, count) } ?: getTitle(item.type, count)
            holder.subwinView.subwinText = item.text ?: getText(item.type)
            getBadge(item.type)?.let { holder.subwinView.setSubwinBadge(it) }
            holder.subwinView.setBadgeVisible(true)

            // ADDITIONAL_DATA rows hand only their first validation to the view model, so such a
            // model needs at least one validation or the click throws IndexOutOfBoundsException;
            // all other types pass the full list.
            holder.subwinView.onClick {
                if (item.type == FilingPlausiType.ADDITIONAL_DATA) {
                    viewModel.onAdditionalItemClicked(item.validations[0])
                } else {
                    viewModel.onItemClicked(item.validations)
                }
            }
        } else {
            (holder as FilingPlausiHeaderViewHolder).headline.text = context.getString(R.string.FilingPlausiType_CalculatedData)
        }
    }

    /**
     * Header versus item is decided only by isHead, not by position or type.
     */
    override fun getItemViewType(position: Int) = if (items[position].isHead) TYPE_HEADER else TYPE_ITEM

    /**
     * Any view type other than TYPE_ITEM gets the header layout, so the two constants must stay in
     * step with getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_filing_plausi_validation_section, parent, false)
            FilingPlausiItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_header_filing_plausi_validation_rv, parent, false)
            FilingPlausiHeaderViewHolder(view)
        }
    }

    inner class FilingPlausiHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headline: AppCompatTextView = view.findViewById(R.id.headline)
    }

    inner class FilingPlausiItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subwinView: SubwinView = view.findViewById(R.id.subwinView)
    }

    companion object {
        /**
         * View type values returned by getItemViewType and checked in onCreateViewHolder.
         */
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
