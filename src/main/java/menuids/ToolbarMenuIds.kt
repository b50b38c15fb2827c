package menuids

import de.priraria.steuerphone.R

/** The ids of the toolbar's menu items: the post box, the bookmarks (notes) and the drawer toggle. */
object ToolbarMenuIds {
    fun postBoxId(): Int = R.id.action_post_box

    fun bookmarksId(): Int = R.id.action_notes_global

    fun drawerId(): Int = R.id.hamburger
}
