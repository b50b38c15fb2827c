/*
 * Shows a dialog sub-page as a RecyclerView list in which any entry with a non-null header becomes
 * a header row and every other entry becomes a clickable dialog row. setItems replaces the whole
 * list, stores the click callback and picks the row height from the list size; addHeader can then
 * put a header entry at index 0. getItemViewType chooses the row kind from items[position].header,
 * and both onCreateViewHolder and onBindViewHolder switch on that value, so the holder cast during
 * binding matches the inflated layout. Icons are loaded as SVGs through GlideSvg.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class DialogSubPageListAdapter(
  private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val NORMAL_ITEM: Int = 0
    private const val HEADER_ITEM: Int = 1
  }

  private val items: MutableList<DialogModel> = mutableListOf()
  /**
   * True when the last setItems list had four entries or fewer; dialog rows then get 88dp instead
   * of 64dp.
   */
  private var isBigItem: Boolean = false
  /**
   * Null until setItems runs, so clicks before then do nothing.
   */
  private var listener: ((DialogModel) -> Unit)? = null
  private val glide = GlideSvg(context)

  inner class DialogSubPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView = view.findViewById(R.id.icon)
    val text: AppCompatTextView = view.findViewById(R.id.text)
    val container: ConstraintLayout = view.findViewById(R.id.container)
    val stateIcon: AppCompatImageView = view.findViewById(R.id.state)
  }

  inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView = view.findViewById(R.id.headerIcon)
    val title: AppCompatTextView = view.findViewById(R.id.title)
    val description: AppCompatTextView = view.findViewById(R.id.description)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewHolder =  when (viewType) {
      // attachToRoot is false because RecyclerView adds the row view itself; parent is passed only
      // so the layout's root params are resolved.
      HEADER_ITEM -> HeaderViewHolder(
          LayoutInflater.from(parent.context).inflate(
              R.layout.itemview_header_sub_page,
              parent,
              false
          )
      )
      else -> DialogSubPageViewHolder(
        LayoutInflater.from(parent.context).inflate(
          R.layout.itemview_dialog_sub_page,
          parent,
          false
        )
      )
    }

    return viewHolder
  }

  override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
    val viewType = getItemViewType(position)
    when (viewType) {
      HEADER_ITEM -> {
        val holder = baseHolder as HeaderViewHolder
        val item = items[position]
        holder.title.text = item.header?.title
        // The header text is parsed as HTML, turned into a plain string and stripped of newlines.
        holder.description.text = item.header?.text?.fromHtml().toString().replace("\n", "")
        // Header rows always show the same fixed icon name, whatever the item holds.
        GlideSvg(context).loadInto("icon_corona", IconSize.MEDIUM, holder.icon)
      }
      else -> {
        val holder = baseHolder as DialogSubPageViewHolder
        val item = items[position]

        setImage(item, holder.icon)
        holder.text.text = item.name.fromHtml()
        holder.stateIcon.setImageDrawable(context.getDrawable(item.editingState))
        // The height is set on every bind because holders are reused between small and big lists;
        // assigning layoutParams back makes the view lay out again with the new height.
        holder.container.layoutParams.let {
          when (isBigItem) {
            true -> it.height = 88.dpToPx(context)
            else -> it.height = 64.dpToPx(context)
          }
          holder.container.layoutParams = it
        }
        // The listener field is read at click time, so a later setItems call swaps the callback
        // for rows that are already bound.
        holder.container.setDebounceOnClickListener { listener?.invoke(item) }
      }
    }
  }

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int {
    return when (items[position].header) {
        null -> NORMAL_ITEM
        else -> HEADER_ITEM
    }
  }

  fun setItems(dialogList: List<DialogModel>, listener: (DialogModel) -> Unit) {
    this.listener = listener
    // Old entries, including any header added by addHeader, are dropped here.
    if(items.isNotEmpty()) this.items.clear()
    // For example, 4 entries give isBigItem true and 88dp rows, while 5 entries give 64dp rows; a
    // header added afterwards does not change this choice.
    when {
      (dialogList.size > 4) -> this.isBigItem = false
      else -> this.isBigItem = true
    }
    items.addAll(dialogList)
    // A full refresh, since both the entries and the row height may have changed.
    notifyDataSetChanged()
  }

  fun addHeader(header: DialogModel) {
    this.items.add(0, header)
    // Only the new first row is announced, so the rows below shift down by one.
    notifyItemInserted(0)
  }

  private fun setImage(dialog: DialogModel, imageView: AppCompatImageView) {
    glide.loadInto(dialog.iconType, IconSize.MEDIUM, imageView)
  }
}
