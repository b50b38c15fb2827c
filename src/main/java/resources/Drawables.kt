/*
 * Gathers generated R.drawable ids for icons, header and dialog backgrounds, checkbox states and
 * an image under named fields. Each value is an id that a context or Resources turns into a
 * drawable.
 */
package resources

import de.priraria.steuerphone.R

/** The app's drawables. */
object Drawables {
    val notificationIcon: Int = R.drawable.ic_postbox
    val expandIcon: Int = R.drawable.ic_expand
    val headerBackgroundCollapsed: Int = R.drawable.header_background_collapsed
    val headerBackgroundExpanded: Int = R.drawable.header_background_expanded
    val dialogBackground: Int = R.drawable.dialog_background
    val tableBackground: Int = R.drawable.table_background
    /**
     * Declared without a type, so Int is inferred from the R field, as in the next line.
     */
    val checkbox_container_checked = R.drawable.checkbox_container_checked
    val checkbox_container_unchecked = R.drawable.checkbox_container_unchecked
    val actionBarIcon: Int = R.drawable.ic_back
    val recruitCustomersImage: Int = R.drawable.recruit_customers
}
