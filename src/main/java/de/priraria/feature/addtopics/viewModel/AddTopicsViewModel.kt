/*
 * Builds the add-topics sheet state by combining the repository's navigation tree, the search
 * input and the set of checked dialog paths into one view state flow. The emitted state carries
 * callbacks that write back into the search and checked flows, which triggers a new combined
 * state. Saving sends the checked paths to the repository for the current tax year. On success it
 * stores them, clears search and selection, and emits a one-shot event.
 */
package de.priraria.feature.addtopics.viewModel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.core.network.api.modules.navigation.entities.NavigationByPathResponse
import de.priraria.core.network.api.modules.navigation.entities.ThemeTooltip
import de.priraria.feature.addtopics.view.composable.AddTopicsContainer
import de.priraria.feature.base.BaseViewModel
import navigation.NavigationRepository
import addtopics.AddTopicsEvent
import addtopics.AddTopicsViewState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler2

@HiltViewModel
class AddTopicsViewModel @Inject constructor(
    private val repository: NavigationRepository,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * With replay 1 and DROP_OLDEST, only the newest event is kept, emit never suspends, and a
     * collector that subscribes late still receives the pending event.
     */
    private val _addThemesEvent = MutableSharedFlow<AddTopicsEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // An event is delivered once; the replayed copy is dropped as soon as it was collected.
    val addThemesEvent = _addThemesEvent.onEach {
        _addThemesEvent.resetReplayCache()
    }

    /**
     * Holds the search text paired with whether the user confirmed the search.
     */
    private val searchState = MutableStateFlow("" to false)
    private val navigationTree = repository.getNavigationTree()
    private val checkedPaths = MutableStateFlow<Set<String>>(emptySet())

    val addThemesViewState = combine(navigationTree, searchState, checkedPaths) { navigationTree, searchState, checked ->
        val (searchText, searchDone) = searchState
        val searchMatch = searchText.length >= MIN_SEARCH_LENGTH
        // For text "tax", an entry with a child titled "Taxes" keeps only its matching children,
        // even if the entry itself also matches. An entry with no matching child but a matching
        // title or tooltip is kept with all its children; otherwise it is dropped.
        val filteredTree = if (searchMatch) {
            navigationTree.mapNotNull {
                val childrenMatch = it.children?.filter { child -> child.matchesSearch(searchText) }
                when {
                    childrenMatch != null && childrenMatch.isNotEmpty() -> it.copy(children = childrenMatch)
                    it.matchesSearch(searchText) -> it
                    else -> null
                }
            }
        } else {
            navigationTree
        }
        // This is computed on the unfiltered tree, so the choice between the flat and grouped
        // layouts stays the same while searching.
        val hasNoChildren = navigationTree.none { !it.children.isNullOrEmpty() }
        when {
            // Branch order matters: a confirmed search shorter than three characters, such as
            // "ab", yields SearchEmpty before any content is considered.
            searchDone && !searchMatch -> AddTopicsViewState.Loaded.SearchEmpty(::searchChanged)
            searchMatch && filteredTree.isEmpty() -> AddTopicsViewState.Loaded.NoMatch(searchText, ::searchChanged)
            filteredTree.isNotEmpty() -> if (hasNoChildren) {
                // The save lambda captures the checked set of this emission, so it saves exactly
                // the selection this state shows.
                AddTopicsViewState.Loaded.Content(filteredTree.toContainers(checked), ::updateChecked, { saveSelectedThemePaths(checked) }, ::searchChanged)
            } else {
                AddTopicsViewState.Loaded.Grouped(filteredTree.groupByTitle(checked), ::updateChecked, { saveSelectedThemePaths(checked) }, searchMatch, ::searchChanged)
            }
            else -> AddTopicsViewState.Empty
        }
    }

    private fun saveSelectedThemePaths(dialogPaths: Collection<String>) {
        launchSafe {
            // An empty selection only emits NoThemesSelected and makes no repository call.
            if (dialogPaths.isEmpty()) {
                _addThemesEvent.emit(AddTopicsEvent.NoThemesSelected)
            }else{
                val success =  repository.addThemes(taxYearProvider.getTaxYear(), dialogPaths.toList())
                // When addThemes fails, nothing is stored or emitted, and the selection and search
                // stay as they were.
                if (success) {
                    repository.saveAddedThemes(dialogPaths.toList())
                    resetState()
                    _addThemesEvent.emit(AddTopicsEvent.ThemesAdded)
                }
            }

        }
    }

    /**
     * Matching ignores case; a null title or tooltip counts as no match.
     */
    private fun NavigationByPathResponse.matchesSearch(searchText: String) =
        title?.contains(searchText, true) == true || themeTooltip?.tooltip?.contains(searchText, true) == true

    private fun searchChanged(newSearchText: String, isDone: Boolean) =
        searchState.update { newSearchText to isDone }

    private fun List<NavigationByPathResponse>.groupByTitle(checked: Set<String>) =
        associate { it.title.orEmpty() to (it.children?.toContainers(checked) ?: emptyList()) }

    private fun updateChecked(container: AddTopicsContainer) = checkedPaths.update {
        // Toggles the path: a tapped checked row is unchecked, otherwise added.
        if (it.contains(container.dialogPath)) it.minus(container.dialogPath) else it.plus(container.dialogPath)
    }

    private fun List<NavigationByPathResponse>.toContainers(
        checked: Set<String>,
    ) = map { it.toContainer(checked.contains(it.dialogPath)) }

    private fun NavigationByPathResponse.toContainer(checked: Boolean) =
        AddTopicsContainer(
            checked = checked,
            title = title.orEmpty(),
            dialogPath = dialogPath.orEmpty(),
            themeTooltip = themeTooltip ?: ThemeTooltip(),
            videoContent = video
        )

    fun resetState(){
        // Clearing both flows makes the combined flow emit a fresh, unfiltered and unchecked
        // state.
        checkedPaths.update { emptySet() }
        searchState.update { "" to false }
    }

    companion object {
        private const val MIN_SEARCH_LENGTH = 3
    }

    /** The add-topic row was tapped: the sheet starts with no topic checked and no search. */
    fun onAddThemeClicked() = resetState()
}
