/*
 * Shows a list of fixed-size tiles in a RecyclerView, one per DialogOverviewModel, and picks each
 * tile's icon, background, text and enabled state from the model. The caller must first call
 * setItemsAndNotify, which supplies the items, the tile size and the click handler. setAppPrice
 * can be called at any later time and rebinds only the rows of the two delivery-buy types. Views
 * are recycled, so bindTileViewHolder resets the padding, price area and enabled state that a
 * branch may have changed for an earlier item.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.getDrawableCompat
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

class DialogOverViewTileListAdapter(
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * SVG loader used by setIcon for tiles that are neither the add-topic tile nor the buy tile.
     */
    private val glide = GlideSvg(context)
    private var items = mutableListOf<DialogOverviewModel>()
    /**
     * Stays null until setItemsAndNotify runs, so taps before that call do nothing.
     */
    private var itemClickListener: ((item: DialogOverviewModel, position: Int) -> Unit)? = null
    /**
     * Both sizes are in pixels and stay 0 until setItemsAndNotify supplies them.
     */
    private var tileHeight = 0
    private var tileWidth = 0
    /**
     * A buy tile shows its price area only when this is non-null and non-empty.
     */
    private var appPrice: String? = null

    /**
     * Every row gets the same layout and holder, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.tileview_dialog_overview, parent, false)
        return TileViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]

        // Always true, given onCreateViewHolder; the check only narrows the holder's type.
        if (holder is TileViewHolder) {
            bindTileViewHolder(holder, model, position)
        }
    }

    override fun getItemCount() = items.size

    fun setItemsAndNotify(
        items: List<DialogOverviewModel>, tileHeight: Int, tileWidth: Int,
        itemClickListener: (item: DialogOverviewModel, position: Int) -> Unit
    ) {
        this.tileHeight = tileHeight
        this.tileWidth = tileWidth
        this.itemClickListener = itemClickListener
        // The old items are cleared only when the new list is non-empty, so passing an empty list
        // leaves the current tiles in place.
        if (items.isNotEmpty()) this.items.clear()
        this.items.addAll(items)
        // A full refresh is used because the tile size and click handler may also have changed.
        notifyDataSetChanged()
    }

    /**
     * Other rows keep their binding. Only the two delivery-buy types are rebound so their price
     * text is redrawn.
     */
    fun setAppPrice(price: String?) {
        this.appPrice = price
        this.items.forEachIndexed { index, item: DialogOverviewModel ->
            if (item.type == DialogOverviewModelType.DELIVERY_BUY || item.type == DialogOverviewModelType.DELIVERY_BUY_PENDING) {
                notifyItemChanged(index)
            }
        }
    }

    private fun bindTileViewHolder(holder: TileViewHolder, item: DialogOverviewModel, position: Int) {
        val text = item.name
        val editState = context.getDrawable(item.editingState)
        // The inflated width and height are replaced with the stored size, so every tile has the
        // same dimensions.
        with(holder.container) {
            val layoutParams = this.layoutParams
            layoutParams.height = tileHeight
            layoutParams.width = tileWidth
            this.layoutParams = layoutParams
        }

        //binding
        setIcon(item, holder.icon)
        holder.text.text = text
        holder.statusIcon.setImageDrawable(editState)

        // The handler reports the position captured at bind time.
        holder.container.setDebounceOnClickListener {
            itemClickListener?.invoke(item, position)
        }
        // A recycled holder may still carry the 8 dp padding from an add-topic tile, so the
        // padding is reset before any branch sets it.
        holder.icon.setPadding(0, 0, 0, 0)

        if (item.isHighlighted) {
            holder.container.background =
                ContextCompat.getDrawable(context, R.drawable.card_background_selected)
            holder.container.elevation =
                context.resources.getDimension(R.dimen.default_elevation_large)
        } else {
            holder.container.background =
                ContextCompat.getDrawable(context, R.drawable.tile_background)
            holder.container.elevation =
                context.resources.getDimension(R.dimen.default_elevation_normal)
        }

        // For buy tiles, the label set from item.name above is replaced with one of two fixed
        // strings.
        if (item.isBuyButton()) {
            val price = appPrice
            if (price != null && price.isNotEmpty()) {
                holder.priceContainer.setToVisible()
                holder.price.text = price
            } else {
                holder.priceContainer.setToGone()
            }
            // A null value counts as not yet filed.
            val alreadySent = item.taxDeclarationAlreadyFiled == true
            holder.text.text = context.getString(
                if (alreadySent) R.string.dialog_overview_taxdeclaration_deliver_again
                else R.string.dialog_overview_taxdeclaration_delivery
            )

            // A pending purchase disables the tile and removes the listener set above. Other buy
            // tiles keep both.
            val isDisabled = item.type == DialogOverviewModelType.DELIVERY_BUY_PENDING
            holder.container.isEnabled = !isDisabled
            if (isDisabled) {
                holder.container.setDebounceOnClickListener(null)
            }
            holder.container.contentDescription =
                context.getString(R.string.automation_btnSubmitTax)
        } else {
            holder.priceContainer.setToGone()
            holder.container.isEnabled = true
        }

        // This runs after the highlight branch, so the dashed background and zero elevation
        // replace whatever that branch set.
        if (item.isAdditionalTopics()) {
            holder.container.elevation = 0f
            holder.container.setBackgroundResource(R.drawable.background_tile_dashed_line)
            // 8 dp is converted to pixels for the device's density before it is applied to all
            // four sides.
            val padding = 8.dpToPx(context)
            holder.icon.setPadding(padding, padding, padding, padding)
            holder.container.contentDescription =
                context.getString(R.string.automation_btnAddTopic)
        }

    }

    /**
     * The add-topic check comes first, then the buy check. Only tiles matching neither get their
     * icon from item.iconType.
     */
    private fun setIcon(item: DialogOverviewModel, imageView: AppCompatImageView) {
        if (item.isAdditionalTopics()) {
            imageView.setImageDrawable(
                context.getDrawableCompat(R.drawable.ic_add_large)
            )
        } else if (item.isBuyButton()) {
            imageView.setImageDrawable(
                context.getDrawableCompat(R.drawable.ic_abasend_l)
            )
        } else {
            glide.loadInto(item.iconType, IconSize.LARGE, imageView)
        }
    }

    /**
     * The child views are looked up once per inflated row, so rebinding does no further searches.
     */
    inner class TileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: AppCompatTextView = itemView.findViewById(R.id.text)
        val icon: AppCompatImageView = itemView.findViewById(R.id.icon)
        val statusIcon: AppCompatImageView = itemView.findViewById(R.id.statusIcon)
        val container: ConstraintLayout = itemView.findViewById(R.id.container)
        val priceContainer: FrameLayout = itemView.findViewById(R.id.price_container)
        val price: AppCompatTextView = itemView.findViewById(R.id.price)
    }
}
