/*
 * Shows tax declarations in a RecyclerView as header rows, regular declaration rows and
 * shadow-case rows, each picked by the ordinal of the item's viewType. The adapter edits the list
 * it is given in place. removeItem and updateItem change that list and send the matching notify
 * calls, so the caller's list and the displayed rows stay in step. Taps on a declaration row go to
 * the view model or to an info popup on the fragment, depending on the declaration's state. Taps
 * on a header info icon or a shadow-case row go to the optional callbacks. MarginItemDecoration
 * spaces the rows and adds extra room below headers and below the last row.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewViewModel
import de.priraria.steuerphone2020.global.extensions.isLastItem
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToInvisible
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0

/**
 * Passed as the debounce time, in milliseconds, for taps on declaration rows.
 */
const val LIST_ITEM_CLICK_DEBOUNCE_TIME = 1000L

class TaxDeclarationsOverviewAdapter(
    private val context: Context?,
    private val items: MutableList<TaxDeclarationModel>,
    private val viewModel: ITaxDeclarationsOverviewViewModel,
    private val taxDeclarationsOverviewFragment: TaxDeclarationsOverviewFragment,
    private val infoIconClickListener: (() -> Unit)?,
    private val shadowCaseClickListener: ((TaxDeclarationModel) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The row type is the enum ordinal, so onCreateViewHolder and onBindViewHolder compare against
     * ordinals of the same enum.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The four declaration states share one layout, and any other ordinal also gets the
        // list-item layout.
        return when (viewType) {
            TaxDeclarationModel.TaxDeclarationListViewType.HEADER.ordinal -> {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.list_item_tax_declaration_header, parent, false)
                TaxDeclarationHeaderItemViewHolder(itemView)
            }
            TaxDeclarationModel.TaxDeclarationListViewType.EDITING.ordinal,
            TaxDeclarationModel.TaxDeclarationListViewType.NOT_EDITED.ordinal,
            TaxDeclarationModel.TaxDeclarationListViewType.SENDING.ordinal,
            TaxDeclarationModel.TaxDeclarationListViewType.SENT.ordinal -> {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.list_item_tax_declaration, parent, false)
                TaxDeclarationListItemViewHolder(itemView)
            }
            TaxDeclarationModel.TaxDeclarationListViewType.SHADOW_CASE.ordinal -> {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.list_item_tax_shadow_case, parent, false)
                TaxDeclarationShadowItemViewHolder(itemView)
            }

            else -> {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.list_item_tax_declaration, parent, false)
                TaxDeclarationListItemViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Ordinals not listed here reach no bind method, so those rows are left as inflated.
        when (getItemViewType(holder.bindingAdapterPosition)) {
            TaxDeclarationModel.TaxDeclarationListViewType.HEADER.ordinal -> {
                bindHeader(holder, item)
            }
            TaxDeclarationModel.TaxDeclarationListViewType.EDITING.ordinal,
            TaxDeclarationModel.TaxDeclarationListViewType.NOT_EDITED.ordinal,
            TaxDeclarationModel.TaxDeclarationListViewType.SENDING.ordinal,
            TaxDeclarationModel.TaxDeclarationListViewType.SENT.ordinal -> {
                bindTaxDeclaration(holder, item, position)
            }
            TaxDeclarationModel.TaxDeclarationListViewType.SHADOW_CASE.ordinal -> {
                bindShadowCase(holder, item, position)
            }
        }
    }

    /**
     * Collects every row index whose id matches the model. For a shadow-case model it keeps only
     * the shadow-case rows; for any other model it keeps every row with that id. The indices are
     * sorted in descending order so that each removal leaves the remaining, lower indices in
     * place. For example, matches at 2 and 5 are removed at 5 first and then at 2. A null model
     * changes nothing.
     */
    fun removeItem(model: TaxDeclarationModel?) {
        if (model == null) {
            return
        }

        val indecesToDelete = items.mapIndexed { index, item ->
            if (item.taxDeclarationId == model.taxDeclarationId) index else -1
        }.filter { it > -1 }
            .filter {
                // Shadow cases only remove the matching shadow case entries
                if (model.viewType == TaxDeclarationModel.TaxDeclarationListViewType.SHADOW_CASE) isShadowCase(it) else true
            }
            .sortedDescending()

        for (index in indecesToDelete) {
            if (items.size < index) {
                return
            }

            items.removeAt(index)
            notifyItemRemoved(index)

            // Drop a header that is left without items at the end of the list
            if (isHeader(items.size - 1)) {
                val lastIndex = items.size - 1
                items.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
            }
        }
    }

    fun updateItem(model: TaxDeclarationModel?) {
        if (model == null) {
            return
        }

        // The match uses both id and viewType, so a shadow-case row and a regular row with the
        // same id are replaced separately. Only the first match is replaced. If nothing matches,
        // nothing happens.
        val idx = items.indexOfFirst { it.taxDeclarationId == model.taxDeclarationId && it.viewType == model.viewType }
        if (idx > -1) {
            items[idx] = model
            notifyItemChanged(idx)
        }
    }

    /**
     * Only the upper bound is checked. Callers pass positions that are zero or greater.
     */
    fun isHeader(itemPosition: Int): Boolean {
        return itemPosition < items.size && getItemViewType(itemPosition) == TaxDeclarationModel.TaxDeclarationListViewType.HEADER.ordinal
    }

    fun isShadowCase(itemPosition: Int): Boolean {
        return itemPosition < items.size && getItemViewType(itemPosition) == TaxDeclarationModel.TaxDeclarationListViewType.SHADOW_CASE.ordinal
    }

    /**
     * Returns true only for rows whose declaration state is LOCKED. Positions past the end return
     * false.
     */
    fun isLocked(itemPosition: Int): Boolean {
        return itemPosition < items.size && items[itemPosition].taxDeclarationState == TaxDeclarationResult_V_1_0.TaxDeclarationState.LOCKED
    }

    fun getItem(itemPosition: Int): TaxDeclarationModel = items[itemPosition]

    private fun bindHeader(holder: RecyclerView.ViewHolder, item: TaxDeclarationModel) {
        // Safe casts and safe calls mean that a holder of another type, or a missing view, skips
        // that binding step without failing.
        val headerHolder = holder as? TaxDeclarationHeaderItemViewHolder
        headerHolder?.myEst?.text = item.name

        // The listener is set only when the icon is shown. The content description below is set in
        // both cases.
        if (item.showHeaderInfoIcon) {
            headerHolder?.infoIcon?.setDebounceOnClickListener {
                infoIconClickListener?.invoke()
            }

            headerHolder?.infoIcon?.setToVisible()
        } else {
            headerHolder?.infoIcon?.setToInvisible()
        }

        headerHolder?.infoIcon?.contentDescription = context?.getString(
            R.string.automation_btn_tax_declarations_overview_info
        )
    }

    private fun bindTaxDeclaration(holder: RecyclerView.ViewHolder, item: TaxDeclarationModel, position: Int) {
        val taxCaseHolder = holder as? TaxDeclarationListItemViewHolder
        taxCaseHolder?.cardView?.clipToOutline = true
        taxCaseHolder?.taxDeclarationName?.text = item.name
        taxCaseHolder?.taxDeclarationYear?.text = item.taxYear?.toString()
        taxCaseHolder?.taxDeclarationStateIcon?.setImageResource(R.drawable.ic_person)

        // Counts the header rows before this position, so that the accessibility label numbers
        // declarations only. For example, in [H, A, B, H, C], position 4 gives 4 - 2 = 2.
        val positionOfItemMinusHeaders = position - items.subList(0, position).count {
            it.viewType == TaxDeclarationModel.TaxDeclarationListViewType.HEADER
        }

        // A null state ignores the tap. OPENED and CLOSED open the declaration through the view
        // model. LOCKED shows the locked popup. Any other state does nothing.
        holder.itemView.setDebounceOnClickListener(LIST_ITEM_CLICK_DEBOUNCE_TIME) {
            val taxDeclarationState = item.taxDeclarationState
            if (taxDeclarationState != null) {
                val taxDeclarationId = item.taxDeclarationId
                val taxYear = item.taxYear!!
                when (taxDeclarationState) {
                    TaxDeclarationResult_V_1_0.TaxDeclarationState.OPENED,
                    TaxDeclarationResult_V_1_0.TaxDeclarationState.CLOSED -> {
                        viewModel.openTaxDeclaration(taxDeclarationId, taxYear)
                    }
                    TaxDeclarationResult_V_1_0.TaxDeclarationState.LOCKED -> {
                        taxDeclarationsOverviewFragment.showInfoPopup(
                            R.string.case_locked_title,
                            R.string.case_locked_text
                        )
                    }
                    else -> {
                    }
                }
            }
        }

        holder.itemView.contentDescription = context?.getString(
            R.string.automation_item_declarations_overview_open_tax_declaration,
            positionOfItemMinusHeaders
        )
    }

    private fun bindShadowCase(holder: RecyclerView.ViewHolder, item: TaxDeclarationModel, position: Int) {
        val taxShadowCaseHolder = holder as? TaxDeclarationShadowItemViewHolder
        taxShadowCaseHolder?.importTaxDeclaration?.clipToOutline = true
        taxShadowCaseHolder?.taxDeclarationName?.text = item.name
        taxShadowCaseHolder?.importTaxDeclaration?.text =
            context?.getString(R.string.import_data_from, (item.taxYear ?: 0) - 1)

        // Uses the same header-excluding numbering as bindTaxDeclaration, for the shadow-case
        // accessibility label.
        val positionOfItemMinusHeaders = position - items.subList(0, position).count {
            it.viewType == TaxDeclarationModel.TaxDeclarationListViewType.HEADER
        }

        // The listener sits on the import text, not on the whole row, and passes the bound item to
        // the callback.
        taxShadowCaseHolder?.importTaxDeclaration?.setDebounceOnClickListener {
            shadowCaseClickListener?.invoke(item)
        }

        val contentDescription = context?.getString(
            R.string.automation_item_declarations_overview_import_from_older_tax_declaration,
            positionOfItemMinusHeaders
        )

        taxShadowCaseHolder?.itemView?.contentDescription = contentDescription
    }

    /**
     * The views are typed as nullable, and every bind method reaches them with safe calls.
     */
    private class TaxDeclarationHeaderItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val myEst: AppCompatTextView? = view.findViewById(R.id.myEst)
        val infoIcon: ImageView? = view.findViewById(R.id.infoIcon)
    }

    private class TaxDeclarationListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView? = view.findViewById(R.id.cardViewTaxDeclarationsListItem)
        val taxDeclarationName: AppCompatTextView? = view.findViewById(R.id.taxDeclarationListItemName)
        val taxDeclarationYear: AppCompatTextView? = view.findViewById(R.id.taxDeclarationListItemYear)
        val taxDeclarationStateIcon: ImageView? = view.findViewById(R.id.taxDeclarationStateIcon)
    }

    private class TaxDeclarationShadowItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val taxDeclarationName: AppCompatTextView? = view.findViewById(R.id.taxDeclarationNameShadowCaseName)
        val importTaxDeclaration: AppCompatTextView? = view.findViewById(R.id.importTaxDeclaration)
    }

    /**
     * All values are pixel offsets applied to each row. startEndMargin is used on both the left
     * and the right side.
     */
    class MarginItemDecoration(
        private val topMargin: Int,
        private val marginBetweenItems: Int,
        private val startEndMargin: Int
    ) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)

            // Adapter position 0 gets topMargin. Every other position, including NO_POSITION, gets
            // marginBetweenItems.
            outRect.top = if (position != 0) {
                marginBetweenItems // Top margin for all items except the first.
            } else {
                topMargin // Top margin for the first item.
            }

            outRect.left = startEndMargin
            outRect.right = startEndMargin

            parent.adapter?.let {
                // The last row and every header get three times the gap below them; for example,
                // marginBetweenItems 8 gives a bottom offset of 24. Other rows keep outRect.bottom
                // unchanged.
                if (it.isLastItem(position) || (position != RecyclerView.NO_POSITION &&
                        it.getItemViewType(position) == TaxDeclarationModel.TaxDeclarationListViewType.HEADER.ordinal)) {
                    outRect.bottom = 3 * marginBetweenItems
                }
            }
        }
    }
}
