/*
 * Handles swipes on the tax declaration list. Rows cannot be dragged, and each swipe is routed by
 * the kind of row. Locked rows and shadow cases go to their own handlers built with this callback.
 * Any other row with a tax year makes the view model check whether its declaration is password
 * protected, passing the server year and the row position. While a row moves, a background and a
 * delete icon are drawn in the area it reveals on the right.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

class SwipeToDeleteCallback(
    val fragment: TaxDeclarationsOverviewFragment,
    dragDirs: Int,
    swipeDirs: Int
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
    /**
     * Set only once init finds a context; until then init is tried again on every draw.
     */
    var initiated = false
    var background: Drawable? = null
    var deleteIcon: Drawable? = null
    var deleteIconMargin = 0

    /**
     * Looked up on each access, so it is null while the binding or the adapter is absent, and
     * every check below then falls through.
     */
    val adapter: TaxDeclarationsOverviewAdapter?
        get() = fragment.binding?.taxDeclarationsRecyclerView?.adapter as? TaxDeclarationsOverviewAdapter

    // Drawables are loaded lazily on first draw, once the fragment has a context
    private fun init() {
        fragment.context?.apply {
            background = ContextCompat.getDrawable(this, R.color.error)
            deleteIcon = ContextCompat.getDrawable(this, R.drawable.ic_delete_white)
            deleteIconMargin = fragment.resources.getDimensionPixelSize(R.dimen.control_vertical_spacing)

            initiated = true
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false turns down any drag to reorder rows.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
        when {
            // Locked is checked first, so a row that is both locked and a shadow case goes to the
            // locked handler.
            adapter?.isLocked(viewHolder.bindingAdapterPosition) == true ->
                onLockedSwiped(viewHolder)
            adapter?.isShadowCase(viewHolder.bindingAdapterPosition) == true ->
                onShadowCaseSwiped(viewHolder)
            else -> adapter?.getItem(viewHolder.bindingAdapterPosition)?.apply {
                taxYear?.let {
                    val position = viewHolder.bindingAdapterPosition
                    fragment.viewModel.isTaxDeclarationPasswordProtected(taxDeclarationId, it.taxYearToServerYear(), position)
                }
            }
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val adapter = adapter
        when {
            // Rows with no position and header rows get no background and skip super.onChildDraw,
            // so they are not moved.
            viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION -> return
            adapter?.isHeader(viewHolder.bindingAdapterPosition) == true -> return
        }

        if (!initiated) init()

        val itemView = viewHolder.itemView
        background?.apply {
            // dX is negative for a leftward swipe, so the fill spans right + dX to right; for
            // example, right 1080 and dX -300 give 780 to 1080.
            setBounds(
                itemView.right + dX.toInt(),
                itemView.top,
                itemView.right,
                itemView.bottom
            )
        }

        background?.draw(canvas)
        deleteIcon?.let {
            val itemHeight = itemView.bottom - itemView.top
            val intrinsicWidth = it.intrinsicWidth
            val intrinsicHeight = it.intrinsicHeight
            // The icon sits deleteIconMargin in from the right edge and is centred vertically; for
            // example, a 200 px row and a 48 px icon give a top offset of (200-48)/2 = 76.
            val deleteIconLeft = itemView.right - deleteIconMargin - intrinsicWidth
            val deleteIconRight = itemView.right - deleteIconMargin
            val deleteIconTop = itemView.top + (itemHeight - intrinsicHeight) / 2
            val deleteIconBottom = deleteIconTop + intrinsicHeight
            it.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
            it.draw(canvas)
        }

        // Super applies the swipe offset dX to the row itself after the background and icon are
        // painted.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * For a locked row, the popup only tells that an opened declaration cannot be deleted.
     */
    val onLockedSwiped: (RecyclerView.ViewHolder) -> Unit = LockedSwipeHandler(this)

    /**
     * For a previous-year shadow case, the popup offers to hide it from migration.
     */
    val onShadowCaseSwiped: (RecyclerView.ViewHolder) -> Unit = ShadowCaseSwipeHandler(this)
}
