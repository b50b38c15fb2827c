package addtopics

import de.priraria.feature.addtopics.view.composable.AddTopicsContainer

/** The list of topics to add as the screen shows it: the search and its result, the checked topics, save. */
sealed interface AddTopicsViewState {

    /** No topics. */
    object Empty : AddTopicsViewState

    sealed interface Loaded : AddTopicsViewState {
        val onSearchChanged: (text: String, isDone: Boolean) -> Unit

        /** A search was confirmed with too short a text. */
        data class SearchEmpty(override val onSearchChanged: (String, Boolean) -> Unit) : Loaded

        /** Nothing matches [searchText]. */
        data class NoMatch(val searchText: String, override val onSearchChanged: (String, Boolean) -> Unit) : Loaded

        /** A flat list of topics. */
        data class Content(
            val topics: List<AddTopicsContainer>,
            val onCheckedChange: (AddTopicsContainer) -> Unit,
            val onSave: () -> Unit,
            override val onSearchChanged: (String, Boolean) -> Unit,
        ) : Loaded

        /** Topics under the titles of their groups; [expanded] while a search matches. */
        data class Grouped(
            val groups: Map<String, List<AddTopicsContainer>>,
            val onCheckedChange: (AddTopicsContainer) -> Unit,
            val onSave: () -> Unit,
            val expanded: Boolean,
            override val onSearchChanged: (String, Boolean) -> Unit,
        ) : Loaded
    }
}
