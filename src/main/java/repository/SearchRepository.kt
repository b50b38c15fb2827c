/*
 * Calls the backend's search for a tax year. keywords returns suggestions for a term, and
 * searchEntries runs a search over the chosen types and groups the entries by type. The types are
 * sent by their enum names. Nothing is cached, so each call or collection reaches the server.
 */
package repository

import de.priraria.core.network.api.modules.search.entities.SearchEntry
import de.priraria.core.network.api.modules.search.entities.SearchResult
import de.priraria.core.network.api.modules.search.entities.SearchType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's global search: keywords while typing, entries by search type on submit. */
@Singleton
class SearchRepository @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        @GET("cluster/{year}/rest/search/search")
        suspend fun search(
            @Path("year") year: Int,
            @Query("term") term: String,
            @Query("type") types: List<String>,
        ): List<SearchResult>

        @GET("cluster/{year}/rest/search/getSearchKeywords")
        suspend fun keywords(@Path("year") year: Int, @Query("term") term: String): List<String>
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun keywords(taxYear: Int, searchTerm: String): List<String> = endpoint.keywords(taxYear, searchTerm)

    fun searchEntries(
        taxYear: Int,
        searchTerm: String,
        selectedSearchTypes: List<SearchType>,
    ): Flow<Map<SearchType, List<SearchEntry>>> = flow {
        // Runs each time the flow is collected. Retrofit sends the list as a repeated type query
        // parameter.
        val results = endpoint.search(taxYear, searchTerm, selectedSearchTypes.map { it.name })
        // If a type appears in two results, associate keeps the last one, so their entries are not
        // merged.
        emit(results.associate { it.type to it.entries })
    }
}
