/*
 * Keeps the last search word and its entries in one injected, singleton-scoped instance; both
 * fields stay null until some caller sets them.
 */
package de.priraria.steuerphone2020.feature.search.repository

import de.priraria.steuerphone2020.feature.search.model.SearchEntry
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GlobalSearchCacheRepository @Inject constructor(){
    var searchWord: String? = null
    var entries: List<SearchEntry>? = null
}
