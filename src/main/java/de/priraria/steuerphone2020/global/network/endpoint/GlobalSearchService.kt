/*
 * Declares suspending Retrofit GETs for global search: full results and keyword suggestions for a
 * term, both under a year path segment.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.search.model.SearchResult
import de.priraria.steuerphone2020.feature.search.model.SearchType

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GlobalSearchService {
    /**
     * Each element of type becomes its own repeated type query parameter. By default it asks for
     * DIALOG and CONTENT.
     */
    @GET("{year}/rest/search/search")
    suspend fun getSearchResults(
        @Path("year")
        year: Int,
        @Query("term")
        searchTerm: String,
        @Query("type")
        type: Array<String> = arrayOf(SearchType.DIALOG.name, SearchType.CONTENT.name)
    ): List<SearchResult>

    @GET("{year}/rest/search/getSearchKeywords")
    suspend fun getSearchKeywords(
        @Path("year")
        year: Int,
        @Query("term")
        searchTerm: String
    ): List<String>
}
