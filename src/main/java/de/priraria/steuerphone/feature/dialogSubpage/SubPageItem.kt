package de.priraria.steuerphone.feature.dialogSubpage

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.feature.dialogOverview.model.BaseListModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogInputListModel
import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import navigation.NavigationEvent

/**
 * The list of a topic's sub page: the header (the topic's title), then a row per page; a tap on a
 * page hands on the way to its form dialog. [ViewType] tells the header from a form dialog's row.
 */
class SubPageItem(private val context: Context) : RecyclerView.Adapter<SubPageItem.RowHolder>() {

    enum class ViewType {
        DIALOG_INPUT_ITEM,
        HEADER_ITEM,
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var rows: List<BaseListModel> = emptyList()
    private var onNavigate: (NavigationEvent) -> Unit = {}

    /** Shows [list]; a tapped page's form dialog is opened through [onNavigate]. */
    fun submit(list: List<BaseListModel>, onNavigate: (NavigationEvent) -> Unit) {
        rows = list
        this.onNavigate = onNavigate
        notifyDataSetChanged()
    }

    /** Puts [header] in place of the list's header row. */
    fun updateHeader(header: HeaderListModel) {
        rows = listOf(header) + rows.filter { it !is HeaderListModel }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(context).apply {
        setPadding(48, 32, 48, 32)
        if (viewType == ViewType.HEADER_ITEM.ordinal) setTypeface(typeface, Typeface.BOLD)
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val row = rows[position]) {
            is HeaderListModel -> holder.text.text = row.title
            is DialogInputListModel -> {
                holder.text.text = row.name
                holder.text.setOnClickListener { row.dialogPath?.let { onNavigate(HelpNavigator().createDialogEvent(it)) } }
            }
        }
    }
}
