package dialogui

import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel

/** The bookmarks of form pages as a screen's view model uses them. */
class BookmarkHandler(private val bookmarkViewModel: BookmarkViewModel) {

    fun isBookmarked(dialogPath: String): Boolean = bookmarkViewModel.bookmarks.value.any { it.dialogPath == dialogPath }

    /** Bookmarks the page (noted by its title) or removes its bookmark; true when it is bookmarked now. */
    fun toggle(dialogPath: String, title: String): Boolean {
        val bookmarked = isBookmarked(dialogPath)
        if (bookmarked) bookmarkViewModel.deleteBookmark(dialogPath) else bookmarkViewModel.setBookmark(title, dialogPath)
        return !bookmarked
    }
}
