/*
 * Runs the global search and exposes its progress as a state flow. search either fetches keyword
 * suggestions while typing or full entries once input is done, cancelling any earlier request and
 * caching the term. Non-empty results are cached, so a new instance can start from them. Both
 * repository calls use the tax year from the tax declaration state.
 */
package de.priraria.steuerphone.feature.search.viewmodel

import androidx.lifecycle.ViewModel
import dispatchers.AppDispatchers
import androidx.lifecycle.viewModelScope
import de.priraria.core.network.api.modules.search.entities.SearchType
import de.priraria.steuerphone.feature.search.model.GlobalSearchState
import taxdeclaration.TaxDeclarationStateRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import cache.CacheRepository
import repository.SearchRepository
import yl.YoutubeVideo
import yl.YoutubeVideoList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GlobalSearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val cacheRepository: CacheRepository,
    private val taxDeclarationStateRepository: TaxDeclarationStateRepository,
) : ViewModel() {

    private var searchJob: Job? = null

    companion object

    /**
     * With no cached last term the screen starts at Default; otherwise it shows the cached items
     * straight away, without searching again.
     */
    private val state: GlobalSearchState =
        if (cacheRepository.lastSearchTerm() == "") GlobalSearchState.Default
        else {
            GlobalSearchState.ItemsFound(items = cacheRepository.cachedItems())
        }

    private val stateFlow: MutableStateFlow<GlobalSearchState> = MutableStateFlow(state)

    /**
     * Falls back to the fixed year when there is no tax declaration state or no year in it.
     */
    fun getTaxYear() = taxDeclarationStateRepository.taxDeclarationState?.taxYear ?: 2023
    fun getLastSearchTerm(): String = cacheRepository.lastSearchTerm()
    fun getVideoItems(): YoutubeVideoList {
        // Built from the cached VIDEO entries, with a missing videoId replaced by 0 and a missing
        // youTubeId by an empty string; with no cached videos the list gets null.
        val videos =
            cacheRepository.cachedItems()[SearchType.VIDEO]?.map {
                YoutubeVideo(
                    videoId = it.videoId ?: 0,
                    title = it.title,
                    youTubeId = it.youTubeId ?: "",
                )
            }
        return YoutubeVideoList(videos)
    }

    fun getState(): StateFlow<GlobalSearchState> = stateFlow


    fun search(searchTerm: String, isOnDone: Boolean = true) {
        // Terms under three characters never reach the repository: "ab" on done gives
        // BelowMinCharTreshold, while typing it resets the state to Default.
        if (searchTerm.length < 3) {
            stateFlow.value = if (isOnDone) GlobalSearchState.NoItemsState.BelowMinCharTreshold
            else GlobalSearchState.Default
            return
        }

        cacheRepository.setLastSearchTerm(searchTerm)
        // Cancelling the previous job keeps stale results from an older term from overwriting the
        // state of the new one.
        searchJob?.cancel()
        val searchTask = if (isOnDone) loadSearchEntries(searchTerm) else loadKeywords(searchTerm)
        searchJob = viewModelScope.launch(context = AppDispatchers.dispatcher()) {
            searchTask
                .distinctUntilChanged()
                .onCompletion { if (searchJob === this@launch.coroutineContext[Job]) searchJob = null }
                .collect { value -> stateFlow.value = value }
        }
    }

    private fun loadKeywords(term: String): Flow<GlobalSearchState> = flow {
        val terms: List<String> = searchRepository.keywords(
            taxYear = getTaxYear(),
            searchTerm = term,
        )
        this.emit(GlobalSearchState.SearchTermsFound(term, terms))
    }

    private fun loadSearchEntries(term: String): Flow<GlobalSearchState> = flow {
        // Loading is emitted before the repository call, so progress shows while the entries are
        // fetched.
        this.emit(GlobalSearchState.Loading)
        val selectedSearchTypes = listOf(SearchType.DIALOG, SearchType.VIDEO, SearchType.HELP_EST)
        searchRepository.searchEntries(
            taxYear = getTaxYear(),
            searchTerm = term,
            selectedSearchTypes = selectedSearchTypes,
        ).collect { items ->
            // Only search types with at least one entry are kept and cached.
            val filtered = items.filter { it.value.isNotEmpty() }
            // Each repository emission becomes one state; when every type is empty, NoItemsForTerm
            // is emitted and the cache is left untouched.
            emit(
                if (filtered.isEmpty()) GlobalSearchState.NoItemsState.NoItemsForTerm(term)
                else {
                    cacheRepository.cacheItems(filtered)
                    GlobalSearchState.ItemsFound(filtered)
                }
            )
        }
    }
}
