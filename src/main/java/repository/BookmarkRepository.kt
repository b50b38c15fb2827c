/*
 * Keeps the bookmarks of a tax year in step with the backend. Each load, set or delete call
 * replaces the held list with the list the server returns, and observers of observeBookmarks
 * receive it. The year is passed per call and not stored, so the list belongs to the year of the
 * last call. A failed call throws out of the suspend function before the assignment, leaving the
 * list as it was.
 */
package repository

import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkListResponse
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkRequestData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The bookmarks of the open tax declaration, kept by the backend; the last loaded list is observed. */
@Singleton
class BookmarkRepository @Inject constructor(retrofit: Retrofit) {

    /**
     * The tax year goes into each path; every call answers with a BookmarkListResponse whose list
     * replaces the local one.
     */
    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getBookmarks")
        suspend fun getBookmarks(@Path("year") year: Int): BookmarkListResponse

        @POST("cluster/{year}/rest/editor/setBookmark")
        suspend fun setBookmark(@Path("year") year: Int, @Body bookmark: BookmarkRequestData): BookmarkListResponse

        @POST("cluster/{year}/rest/editor/deleteBookmark")
        suspend fun deleteBookmark(@Path("year") year: Int, @Body bookmark: BookmarkRequestData): BookmarkListResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    /**
     * Starts empty, so observers see an empty list before the first load.
     */
    private val bookmarks = MutableStateFlow<List<BookmarkItem>>(emptyList())

    fun observeBookmarks(): Flow<List<BookmarkItem>> = bookmarks

    suspend fun loadBookmarks(year: Int) {
        bookmarks.value = endpoint.getBookmarks(year).bookmarkList
    }

    suspend fun setBookmark(year: Int, dialogPath: String, note: String?) {
        // A null note is sent as given. The list stored is the server's list after the change, not
        // a local edit.
        bookmarks.value = endpoint.setBookmark(year, BookmarkRequestData(dialogPath, note)).bookmarkList
    }

    suspend fun deleteBookmark(year: Int, dialogPath: String) {
        bookmarks.value = endpoint.deleteBookmark(year, BookmarkRequestData(dialogPath, null)).bookmarkList
    }

    /** Forgets the loaded list (the user logged out or another session starts). */
    fun clear() {
        bookmarks.value = emptyList()
    }
}
