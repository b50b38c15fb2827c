/*
 * Pushes each new tile list into the overview list view. It decides whether pull-to-refresh is
 * offered, sizes the tiles and attaches the tile click and header elevation handlers. A null list
 * or a missing binding leaves the view untouched.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.global.extensions.containsPending
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.getDisplayWidthCompat
import de.priraria.steuerphone2020.global.model.Anonymous

class DialogOverviewListObserver(val fragment: DialogOverviewFragment) :
        Observer<List<DialogOverviewModel>?> {

    override fun onChanged(itemList: List<DialogOverviewModel>?) {
        if (itemList != null) {
            // Swipe refresh is removed only when no tile is pending and the user is not anonymous;
            // otherwise it runs SwipeRefreshReload.
            if (!itemList.containsPending() && fragment.anonymous != Anonymous.ACTIVE) {
                fragment.binding?.dialogOverViewList?.setSwipeRefreshListener(null)
            } else {
                fragment.binding?.dialogOverViewList?.setSwipeRefreshListener(
                    SwipeRefreshReload(
                        this
                    )
                )
            }
            fragment.binding?.dialogOverViewList?.let { overviewList ->
                val measuredWidth = fragment.getDisplayWidthCompat()
                // The width is half the display minus 24 dp. For example, 1080 px with 24 dp as 72
                // px gives 540 - 72 = 468 px. Without a display width it falls back to 150 dp.
                val tileWidthInPixel = measuredWidth?.div(2)?.minus(
                    24.dpToPx(fragment.context)
                ) ?: (150.dpToPx(fragment.context))
                overviewList.setItems(
                    items = itemList,
                    tileWidth = tileWidthInPixel,
                    itemClickListener = DialogOverviewItemClick(this)
                )
                overviewList.setOnScrollListener(HeaderElevationListener(this))
            }
        }
    }
}
