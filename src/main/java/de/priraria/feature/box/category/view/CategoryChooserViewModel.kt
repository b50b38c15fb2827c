/*
 * Loads the category lists a chooser shows for one document and exposes them as Compose state.
 * loadData runs three repository queries on the IO dispatcher, maps every category with
 * mainCategoryId, and publishes a single CategoryUiState, while selectedCategory holds the user's
 * pick for the screen.
 */
package de.priraria.feature.box.category.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.box.database.repositories.CategoryRepository
import de.priraria.box.detail.entities.Category
import de.priraria.feature.base.BaseViewModel
import qh.CoroutineDispatchers
import wi.CategoryUiState
import xi.map
import session.SessionHandler2
import javax.inject.Inject

@HiltViewModel
internal class CategoryChooserViewModel @Inject constructor(
    private val categoryRepository: CategoryRepository,
    handler: SessionHandler2,
    dispatchers: CoroutineDispatchers,
) : BaseViewModel(dispatchers, handler) {
    /**
     * Stays null until the first loadData finishes, so the UI must handle a missing state; readers
     * only get the read-only uiState view.
     */
    private val _uiState: MutableState<CategoryUiState?> = mutableStateOf(null)
    val uiState: State<CategoryUiState?> = _uiState
    val selectedCategory: MutableState<Category?> = mutableStateOf(null)

    fun loadData(docId: String, mainCategoryId: Int?) {
        launchSafe({
            val mainCategories = categoryRepository.getCategories().map { category ->
                category.map(mainCategoryId)
            }
            val remainingCategories = categoryRepository.getCategoriesForDocument(docId).map { category ->
                category.map(mainCategoryId)
            }

            // The document's own categories come first; distinct keeps first occurrences, so
            // remaining [B, C] plus main [A, B] gives [B, C, A].
            _uiState.value = CategoryUiState(
                allCategories = categoryRepository.getAllCategories().map { category ->
                    category.map(mainCategoryId)
                },
                categories = (remainingCategories + mainCategories).distinct(),
            )
        }, dispatcher = dispatchers.io)
    }
}
