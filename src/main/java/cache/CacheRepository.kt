package cache

import de.priraria.core.network.api.modules.search.entities.SearchEntry
import de.priraria.core.network.api.modules.search.entities.SearchType
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the app keeps in memory while it runs: the last search and its results. Cleared at
 * logout and when the tax declaration changes.
 */
@Singleton
class CacheRepository @Inject constructor() {
    private var searchTerm = ""
    private var items: Map<SearchType, List<SearchEntry>> = emptyMap()

    fun lastSearchTerm(): String = searchTerm

    fun setLastSearchTerm(term: String) {
        searchTerm = term
    }

    fun cachedItems(): Map<SearchType, List<SearchEntry>> = items

    fun cacheItems(found: Map<SearchType, List<SearchEntry>>) {
        items = found
    }

    fun clear() {
        searchTerm = ""
        items = emptyMap()
    }

    fun clearCache() = clear()
}
