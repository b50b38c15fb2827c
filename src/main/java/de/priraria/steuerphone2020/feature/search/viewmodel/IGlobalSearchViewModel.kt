/*
 * Contract of the search screen: read-only LiveData for suggestions, results, progress and the
 * current term, plus two calls that fill them.
 */
package de.priraria.steuerphone2020.feature.search.viewmodel

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.search.model.SearchEntry

interface IGlobalSearchViewModel {
    val searchKeyWordsLiveData: LiveData<List<String>>
    val searchResultsLiveData: LiveData<List<SearchEntry>>
    val progressAnimLiveData: LiveData<Boolean>
    val searchWordLiveData: LiveData<String>
    fun getSearchKeyWords(searchTerm: String)
    fun getSearchResultsForTerm(searchTerm: String)
}
