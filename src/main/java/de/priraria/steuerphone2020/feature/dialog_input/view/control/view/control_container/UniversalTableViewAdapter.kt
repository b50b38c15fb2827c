/*
 * Shows one of three row sources (table rows, euro table rows or list box items) as a RecyclerView
 * list. Each row is drawn either as a plain list-box row or as a nested reduced table. setItems
 * filters and stores the sources. Row count, view type and binding all read the first non-null
 * source, checked in the order table, euro table, list box. The bind methods fill the inflated
 * holders, pick a status icon through getDrawable and call the click listeners stored by the
 * setters at the moment of the click. The background flag is shared by every plain row and changed
 * through hideBackground and showBackground.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.ReducedEuroTableEditAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.ReducedTableViewAdapter
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * controlName becomes the prefix of every row's contentDescription. When isVastBelegAbrufAssistent
 * is true, getDrawable returns null, so no row shows a status icon.
 */
class UniversalTableViewAdapter(
    val controlName: String, val isVastBelegAbrufAssistent: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types are these ordinals (Normal 0, FallbackTable 1, FallbackEuroTable 2). Both
     * creating and reporting view types use ordinal, so reordering the entries keeps them
     * consistent.
     */
    enum class Type {
        Normal, FallbackTable, FallbackEuroTable
    }

    /**
     * Holds the views of a plain list-box row; bigContainer is the view whose background follows
     * isBackgroundVisible.
     */
    inner class NormalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView : AppCompatTextView = view.findViewById(R.id.title)
        val valueView : AppCompatTextView = view.findViewById(R.id.value)
        val description1View: AppCompatTextView = view.findViewById(R.id.description1)
        val description2View :AppCompatTextView = view.findViewById(R.id.description2)
        val iconStateView: AppCompatImageView = view.findViewById(R.id.iconState)
        val container: ConstraintLayout = view.findViewById(R.id.reduced_list_box_container)
        val bigContainer: ConstraintLayout = view.findViewById(R.id.big_container)
    }

    /**
     * The layout manager is set once here, so each bind only has to swap the nested adapter.
     */
    inner class FallbackTableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemsRecyclerView: RecyclerView = view.findViewById(R.id.recyclerview_reduced_table_view_container)
        val errorBadge: View = view.findViewById(R.id.table_view_reduced_view_error_badge)
        val container: ConstraintLayout = view.findViewById(R.id.table_col_container)
        val iconState: AppCompatImageView = view.findViewById(R.id.iconState)

        init {
            itemsRecyclerView.layoutManager = LinearLayoutManager(view.context)
        }
    }

    /**
     * The backgrounds set in init are set again on every bind in bindFallbackEuroTableViewHolder.
     */
    inner class FallbackEuroTableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemsRecyclerView: RecyclerView = view.findViewById(R.id.recyclerview_reduced_table_view_container)
        val errorBadge: View = view.findViewById(R.id.table_view_reduced_view_error_badge)
        val container: ConstraintLayout = view.findViewById(R.id.table_col_container)
        val iconState: AppCompatImageView = view.findViewById(R.id.iconState)
        val bigContainer: ConstraintLayout = view.findViewById(R.id.big_container)

        init {
            itemsRecyclerView.layoutManager = LinearLayoutManager(view.context)
            container.setBackgroundResource(R.drawable.background_subwin_button)
            bigContainer.background = ContextCompat.getDrawable(view.context, R.color.defaultListChildBackground)
        }
    }

    /**
     * Any view type other than the two fallback ordinals, Normal included, gets the list-box
     * layout. attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Type.FallbackEuroTable.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_euro_table_view_container, parent, false)
            return FallbackEuroTableViewHolder(view)
        }
        if (viewType == Type.FallbackTable.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_table_view_container, parent, false)
            return FallbackTableViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_box_container, parent, false)
        return NormalViewHolder(view)
    }

    /**
     * Dispatches on the holder class rather than the view type. A holder of any other class is
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalViewHolder) bindNormalViewHolder(holder, position)
        else if (holder is FallbackTableViewHolder) bindFallbackTableViewHolder(holder, position)
        else if (holder is FallbackEuroTableViewHolder) bindFallbackEuroTableViewHolder(holder, position)
    }

    /**
     * Counts only the first non-null source. With 3 table rows and 5 list box items the count is
     * 3, and the list box items are never shown.
     */
    override fun getItemCount() = tableItems?.size ?: euroTableItems?.size ?: listBoxItems?.size ?: 0

    // Rows without an overview description are shown as reduced tables
    override fun getItemViewType(position: Int): Int {
        // When tableItems is set, only table rows decide the type. List box items always give
        // Normal because they have no fallback layout.
        tableItems?.let {
            return if (it[position].rowOverviewDescription != null) Type.Normal.ordinal else Type.FallbackTable.ordinal
        }
        euroTableItems?.let {
            return if (it[position].rowOverviewDescription != null) Type.Normal.ordinal else Type.FallbackEuroTable.ordinal
        }
        return Type.Normal.ordinal
    }

    // Sum rows and empty rows are left out
    fun setItems(
        tableItems: List<TableViewRowModel>? = null,
        euroTableItems: List<EuroTableEditRowModel>? = null,
        listBoxItems: List<ListValueModel>? = null
    ) {
        // Positions refer to these filtered lists, so clicks deliver elements of the filtered
        // list. A parameter left at null clears that source, so every call replaces all three
        // sources.
        this.tableItems = tableItems?.filter { !it.isSumRow && !it.isEmptyRow }
        this.euroTableItems = euroTableItems?.filter { !it.isSumRow && !it.isEmptyRow }
        this.listBoxItems = listBoxItems
        // No diff is computed; every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * The listener is read only when a row is clicked, so it may be set before or after setItems.
     * Each call replaces the previous listener.
     */
    fun setTableItemClickListener(listener: (TableViewRowModel) -> Unit) {
        tableItemClickListener = listener
    }

    fun setEuroTableItemClickListener(listener: (EuroTableEditRowModel) -> Unit) {
        euroTableItemClickListener = listener
    }

    fun setListBoxItemClickListener(listener: (ListValueModel) -> Unit) {
        listBoxItemClickListener = listener
    }

    /**
     * Affects only plain rows. Euro fallback rows always get the default list background.
     */
    fun hideBackground() {
        isBackgroundVisible = false
        notifyDataSetChanged()
    }

    fun showBackground() {
        isBackgroundVisible = true
        notifyDataSetChanged()
    }

    private fun bindNormalViewHolder(holder: NormalViewHolder, position: Int) {
        val context = holder.titleView.context
        // Table and euro rows are turned into a ListValueModel built from their overview
        // description. If no source is set, an empty model is used, so every text view is hidden.
        val item: ListValueModel = if (tableItems != null) {
            getListValueModelForTable(tableItems?.get(position))
        } else if (euroTableItems != null) {
            getListValueModelForEuroTable(euroTableItems?.get(position))
        } else {
            listBoxItems?.get(position) ?: ListValueModel()
        }

        // Each text field is hidden when null or empty, otherwise parsed as HTML. The same pattern
        // repeats for description1, description2 and value.
        if (item.title.isNullOrEmpty()) {
            holder.titleView.setToGone()
        } else {
            holder.titleView.setToVisible()
            holder.titleView.text = item.title.fromHtml()
        }

        if (item.description1.isNullOrEmpty()) {
            holder.description1View.setToGone()
        } else {
            holder.description1View.setToVisible()
            holder.description1View.text = item.description1.fromHtml()
        }

        if (item.description2.isNullOrEmpty()) {
            holder.description2View.setToGone()
        } else {
            holder.description2View.setToVisible()
            holder.description2View.text = item.description2.fromHtml()
        }

        if (item.value.isNullOrEmpty()) {
            holder.valueView.setToGone()
        } else {
            holder.valueView.setToVisible()
            holder.valueView.text = item.value.fromHtml()
        }

        // A row with only a title, and no descriptions, gets the regular title style.
        if (item.description1.isNullOrEmpty() && item.description2.isNullOrEmpty()) {
            holder.titleView.setTextAppearance(R.style.TableItemTitleTextStyleRegular)
        }

        // With no icon, the view is set to gone rather than invisible, so it takes no space.
        getDrawable(item, context)?.let {
            holder.iconStateView.setImageDrawable(it)
            holder.iconStateView.setToVisible()
        } ?: run {
            holder.iconStateView.setToGone()
        }

        // The lambda captures the bound position and reads the lists at click time, picking the
        // listener in the same source order used for binding.
        holder.container.setDebounceOnClickListener {
            if (tableItems != null) {
                tableItemClickListener?.invoke(tableItems!![position])
            } else if (euroTableItems != null) {
                euroTableItemClickListener?.invoke(euroTableItems!![position])
            } else if (listBoxItems != null) {
                listBoxItemClickListener?.invoke(listBoxItems!![position])
            } else {
                ListValueModel()
            }
        }
        // For example, controlName "income" at position 2 gives "income_row_2".
        holder.container.contentDescription = "${controlName}_row_$position"

        // The background follows the shared isBackgroundVisible flag.
        if (isBackgroundVisible) {
            holder.bigContainer.background = ContextCompat.getDrawable(context, R.color.defaultListChildBackground)
        } else {
            holder.bigContainer.background = ContextCompat.getDrawable(context, android.R.color.transparent)
        }
    }

    /**
     * Only inactive columns are dropped from the nested table. Clicking the nested table and
     * clicking the container both deliver the whole row to tableItemClickListener. A new inner
     * adapter is created on every bind.
     */
    private fun bindFallbackTableViewHolder(holder: FallbackTableViewHolder, position: Int) {
        val context = holder.container.context
        tableItems?.let {
            val item = it[position]
            if (item.showErrorBadge) holder.errorBadge.setToVisible() else holder.errorBadge.setToGone()
            holder.itemsRecyclerView.adapter =
                ReducedTableViewAdapter(item.cols.filter { col -> col.isActive }, context, controlName) {
                    tableItemClickListener?.invoke(item)
                }
            holder.container.setDebounceOnClickListener {
                tableItemClickListener?.invoke(item)
            }
            holder.container.contentDescription = "${controlName}_row_$position"
            // Only the row's due state is wrapped into a model for the icon. The error state is
            // shown separately through the errorBadge view.
            getDrawable(
                ListValueModel(dueState = item.dueState), context
            )?.let {
                holder.iconState.setImageDrawable(it)
                holder.iconState.setToVisible()
            } ?: holder.iconState.setToGone()
        }
    }

    private fun bindFallbackEuroTableViewHolder(holder: FallbackEuroTableViewHolder, position: Int) {
        val context = holder.container.context
        euroTableItems?.let {
            val item = it[position]
            // Backgrounds are reassigned on every bind, independent of isBackgroundVisible.
            holder.container.setBackgroundResource(R.drawable.background_subwin_button)
            holder.bigContainer.background = ContextCompat.getDrawable(context, R.color.defaultListChildBackground)
            if (item.showErrorBadge) holder.errorBadge.setToVisible() else holder.errorBadge.setToGone()
            // When reducedViewCols is null, the adapter is set to null and the nested list shows
            // nothing. Unlike the table variant, the nested list has no click handler of its own.
            holder.itemsRecyclerView.adapter = item.reducedViewCols?.let { col -> ReducedEuroTableEditAdapter(col) }
            holder.container.setDebounceOnClickListener {
                euroTableItemClickListener?.invoke(item)
            }
            holder.container.contentDescription = "${controlName}_row_$position"
            getDrawable(
                ListValueModel(dueState = item.dueState), context
            )?.let {
                holder.iconState.setImageDrawable(it)
                holder.iconState.setToVisible()
            } ?: holder.iconState.setToGone()
        }
    }

    /**
     * Passes arguments by position into the ListValueModel constructor, so their order must match
     * its parameters. A null model yields null texts and due state, with showErrorBadge false.
     */
    private fun getListValueModelForTable(model: TableViewRowModel?): ListValueModel {
        return ListValueModel(
            model?.rowOverviewDescription?.title,
            model?.rowOverviewDescription?.value,
            model?.rowOverviewDescription?.description1,
            model?.rowOverviewDescription?.description2,
            null,
            null,
            model?.dueState,
            model?.showErrorBadge ?: false
        )
    }

    /**
     * Same mapping as for table rows, applied to euro table rows.
     */
    private fun getListValueModelForEuroTable(model: EuroTableEditRowModel?): ListValueModel {
        return ListValueModel(
            model?.rowOverviewDescription?.title,
            model?.rowOverviewDescription?.value,
            model?.rowOverviewDescription?.description1,
            model?.rowOverviewDescription?.description2,
            null,
            null,
            model?.dueState,
            model?.showErrorBadge ?: false
        )
    }

    // Error badge wins over the due state, the due state over the editing state
    private fun getDrawable(model: ListValueModel, context: Context): Drawable? {
        // Priority is checked in the order this flag, then the error badge, then the due state,
        // then the editing state.
        if (isVastBelegAbrufAssistent) return null

        if (model.showErrorBadge) {
            return AppCompatResources.getDrawable(context, R.drawable.ic_status_error)
        }
        // DUE, EDITED and VAST return at once. Any other due state falls through to the editing
        // state.
        model.dueState?.let {
            when (it) {
                DueState.DUE -> {
                    return AppCompatResources.getDrawable(context, R.drawable.ic_status_due)
                }
                DueState.EDITED -> {
                    return AppCompatResources.getDrawable(context, R.drawable.ic_status_success)
                }
                DueState.VAST -> {
                    return AppCompatResources.getDrawable(context, R.drawable.ic_status_vast)
                }
                else -> {}
            }
        }

        var currentDrawable: Drawable? = null

        // ES_FILLED and ES_HINT share the success icon. Any other or null editing state leaves the
        // result null, so the caller hides the icon.
        model.editingState?.let {
            when (it) {
                EditingState.ES_FILLED, EditingState.ES_HINT -> currentDrawable =
                    AppCompatResources.getDrawable(context, R.drawable.ic_status_success)
                EditingState.ES_ERROR -> currentDrawable =
                    AppCompatResources.getDrawable(context, R.drawable.ic_status_error)
                EditingState.ES_GENERATED -> currentDrawable =
                    AppCompatResources.getDrawable(context, R.drawable.ic_status_due)
                EditingState.ES_VAST -> currentDrawable =
                    AppCompatResources.getDrawable(context, R.drawable.ic_status_vast)
                else -> {}
            }
        }
        return currentDrawable
    }

    /**
     * Each source pairs with its own click listener. These fields are written only by setItems and
     * the listener setters.
     */
    private var listBoxItems: List<ListValueModel>? = null
    private var listBoxItemClickListener: ((ListValueModel) -> Unit)? = null

    private var tableItems: List<TableViewRowModel>? = null
    private var tableItemClickListener: ((TableViewRowModel) -> Unit)? = null

    private var euroTableItems: List<EuroTableEditRowModel>? = null
    private var euroTableItemClickListener: ((EuroTableEditRowModel) -> Unit)? = null

    /**
     * Starts true, so plain rows show the default list background until hideBackground is called.
     */
    private var isBackgroundVisible = true
}
