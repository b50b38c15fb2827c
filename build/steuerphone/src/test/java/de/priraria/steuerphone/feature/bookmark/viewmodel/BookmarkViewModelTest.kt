/*
 * Checks that a bookmark saved by one view model instance is read back by a fresh instance and
 * then removed by a swipe. Both instances come from viewModel() over the same rule's backend. The
 * second instance only knows what the server holds, not what the first kept in memory. idleUntil
 * pumps the main looper until its condition holds or five seconds pass. It never fails on a
 * timeout itself; the assertions after it do.
 */
package de.priraria.steuerphone.feature.bookmark.viewmodel

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import repository.BookmarkRepository
import taxdeclaration.TaxDeclarationStateRepository

/** A bookmark set with its note is listed with the page's title when the bookmarks load again, and a swipe deletes it. */
@RunWith(RobolectricTestRunner::class)
class BookmarkViewModelTest {

    @get:Rule
    val login = LoginBackend()
    /**
     * 2023 is saved as the declaration's year. Every view model built by viewModel() is given this
     * provider.
     */
    private val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })

    private fun viewModel() = login.join(
        BookmarkViewModel(years, CoroutineDispatchers(),
            login.sessionHandler, BookmarkRepository(login.retrofit)),
    )

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aBookmarkSetIsListedWithItsPageAndASwipeDeletesIt() {
        val first = viewModel()
        first.setBookmark("Lohnsteuerbescheinigung prüfen", "AA[M]\\NSA0000\\NSA0001")
        idleUntil { first.getBookmarkCount() == 1 }

        // The second instance never calls setBookmark. A count of 1 after loadBookmarks can
        // therefore only come from what the backend returned.
        val later = viewModel()
        later.loadBookmarks()
        idleUntil { later.getBookmarkCount() == 1 }
        val bookmark = later.bookmarks.value.single()
        assertEquals("Lohnsteuerbescheinigung prüfen", bookmark.note)
        // No title is passed to setBookmark. The title comes back with the loaded bookmark for its
        // path.
        assertEquals("Einkünfte aus nichtselbständiger Arbeit", bookmark.dialogTitle)

        // The swipe deletes by the path taken from the loaded bookmark, which is the path set on
        // the first instance.
        later.deleteBySwipe(bookmark.dialogPath)
        idleUntil { later.getBookmarkCount() == 0 }
        assertEquals(0, later.getBookmarkCount())
    }
}
