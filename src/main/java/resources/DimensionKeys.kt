/*
 * Exposes generated R.dimen ids as Int fields. Each value is a resource id, not a size, and must
 * be resolved through Resources before use.
 */
package resources

import de.priraria.steuerphone.R

/** The dimensions of the lists and the toolbar. */
object DimensionKeys {
    val toolbarHeight: Int = R.dimen.toolbar_height
    val listTopPadding: Int = R.dimen.list_top_padding
    val itemMinHeight: Int = R.dimen.item_min_height
    val swipeBackgroundCornerRadius: Int = R.dimen.swipe_background_corner_radius
    val autocomplete_line_height: Int = R.dimen.autocomplete_line_height
}
