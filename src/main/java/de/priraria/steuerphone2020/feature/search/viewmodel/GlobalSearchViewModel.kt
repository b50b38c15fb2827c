/*
 * Backs a global search screen: each search call records the term in a cache repository, then
 * fetches keywords or full results for the server year in a background task and posts them to
 * LiveData for the view. The cache repository outlives this view model, so init restores the last
 * results and term when it is created. Result searches also switch a progress flag around the
 * fetch.
 */
package de.priraria.steuerphone2020.feature.search.viewmodel

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.search.model.SearchEntry
import de.priraria.steuerphone2020.feature.search.repository.GlobalSearchCacheRepository
import de.priraria.steuerphone2020.feature.search.repository.IGlobalSearchRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class GlobalSearchViewModel(
    private val repository: IGlobalSearchRepository,
    private val cacheRepository: GlobalSearchCacheRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IGlobalSearchViewModel {
    override val searchKeyWordsLiveData: MutableLiveData<List<String>> = MutableLiveData()
    override val searchResultsLiveData: MutableLiveData<List<SearchEntry>> = MutableLiveData()
    override val progressAnimLiveData = MutableLiveData<Boolean>()
    override val searchWordLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * postValue hands the restored values to observers on the main thread later, not within the
     * constructor; a null cache entry posts nothing.
     */
    init {
        cacheRepository.entries?.let { searchResultsLiveData.postValue(it) }
        cacheRepository.searchWord?.let { searchWordLiveData.postValue(it) }
    }

    override fun getSearchKeyWords(searchTerm: String) {
        // The term is cached before the fetch starts, so it is kept even if the request fails.
        cacheRepository.searchWord = searchTerm
        launchSafe(work = {
            val year = getServerYear()
            searchKeyWordsLiveData.postValue(repository.getSearchKeyWords(year, searchTerm))
        })
    }

    override fun getSearchResultsForTerm(searchTerm: String) {
        cacheRepository.searchWord = searchTerm
        // Progress goes true inside the work block and false only after results are posted and
        // cached; if a step throws, this block's false post is skipped.
        launchSafeWithLoading(work = {
            progressAnimLiveData.postValue(true)
            val year = getServerYear()
            val searchResults = repository.getSearchResultsForTerm(year, searchTerm)
            cacheRepository.entries = searchResults
            searchResultsLiveData.postValue(searchResults)
            progressAnimLiveData.postValue(false)
        })
    }
}
