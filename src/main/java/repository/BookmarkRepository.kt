package repository

import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkListResponse
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkRequestData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The user's bookmarks of form dialogs (with a note), as the backend keeps them for the tax year. */
@Singleton
class BookmarkRepository @Inject constructor(retrofit: Retrofit) {
    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getBookmarks")
        suspend fun getBookmarks(@Path("year") year: Int): BookmarkListResponse

        @POST("cluster/{year}/rest/editor/setBookmark")
        suspend fun setBookmark(@Path("year") year: Int, @Body bookmark: BookmarkRequestData): ResponseBody

        @FormUrlEncoded
        @POST("cluster/{year}/rest/editor/deleteBookmark")
        suspend fun deleteBookmark(@Path("year") year: Int, @Field("dialogPath") dialogPath: String): ResponseBody
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val bookmarks = MutableStateFlow<List<BookmarkItem>>(emptyList())

    fun observeBookmarks(): Flow<List<BookmarkItem>> = bookmarks

    suspend fun loadBookmarks(year: Int) {
        bookmarks.value = endpoint.getBookmarks(year).bookmarkList
    }

    /** Sets (or changes the note of) the bookmark of [dialogPath], then loads the list anew. */
    suspend fun setBookmark(year: Int, dialogPath: String, note: String?) {
        endpoint.setBookmark(year, BookmarkRequestData(dialogPath, note)).close()
        loadBookmarks(year)
    }

    suspend fun deleteBookmark(year: Int, dialogPath: String) {
        endpoint.deleteBookmark(year, dialogPath).close()
        bookmarks.value = bookmarks.value.filterNot { it.dialogPath == dialogPath }
    }
}
