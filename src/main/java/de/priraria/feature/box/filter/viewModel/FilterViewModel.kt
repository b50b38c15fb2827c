/*
 * Keeps the filter selection for a document box and turns it into UI groups and a matching
 * document count. loadData fills the category, document, tag and active-filter state. Two combined
 * flows read that state: one builds the four filter groups plus a flag for whether any filter is
 * active, and one counts the documents that pass the filters. The groups' callbacks write back
 * into the active-filter list through onFilterChanged, which re-triggers both flows.
 * saveActiveFilters and clearFilters hand the final list to BoxFilterService.
 */
package de.priraria.feature.box.filter.viewModel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.repositories.CategoryRepository
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.database.types.NO_TAX_CATEGORY
import de.priraria.box.database.types.QuickLoginState as FieldTypes
import de.priraria.box.filter.entities.Filter
import de.priraria.box.filter.entities.FilterCategory
import de.priraria.feature.base.BaseViewModel
import uitext.UiText
import boxfilter.BoxFilterService
import qh.TaxYearProvider
import filterview.FilterItem
import filterview.FilterToggle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import qh.CoroutineDispatchers
import selection.SelectableItem
import resources.Strings
import session.SessionHandler2
import mappers.toFilterCategory

@HiltViewModel
internal class FilterViewModel @Inject constructor(
    private val filterService: BoxFilterService,
    private val categoryRepository: CategoryRepository,
    private val documentWithFieldsRepository: DocumentWithFieldsRepository,
    private val taxYearProvider: TaxYearProvider,
    sessionHandler: SessionHandler2,
    dispatcher: CoroutineDispatchers,
) : BaseViewModel(dispatcher, sessionHandler) {

    /**
     * Compose state read only by findCategoryById; no combine reads it, so a category change alone
     * does not re-emit the groups.
     */
    private val categoriesState = mutableStateOf<List<FilterCategory>>(emptyList())
    private val documentsState = MutableStateFlow<List<DocumentWithFields>>(emptyList())
    private val tagsState = MutableStateFlow<List<Tag>>(emptyList())
    private val activeFiltersState = MutableStateFlow<List<Filter>>(emptyList())

    /**
     * Read-only view of the active filters; both combined flows start from it.
     */
    private val filtersFlow: StateFlow<List<Filter>> = activeFiltersState

    /**
     * Emits again whenever filters, documents or tags change; the Boolean is true when at least
     * one filter is active.
     */
    private val filtersViewsDataFlow: Flow<Pair<Boolean, List<FilterItem>>> =
        combine(filtersFlow, documentsState, tagsState) { activeFilters, documents, tags ->
            Pair(activeFilters.isNotEmpty(), activeFilters.buildFilterGroups(documents, tags))
        }

    /**
     * With no active filters the filter service is skipped and the total document count is emitted
     * as is.
     */
    private val documentsCountFlow: Flow<Int> =
        combine(filtersFlow, documentsState) { activeFilters, documents ->
            if (activeFilters.isEmpty()) documents.size
            else filterService.filterDocuments(
                documents = documents,
                active = activeFilters,
                selectedYear = taxYearProvider.selectedYear(),
            ).size
        }

    /**
     * Depth-first search that checks the node itself before its children and returns the first
     * match.
     */
    private fun findCategoryRecursive(category: FilterCategory, id: Int): FilterCategory? {
        if (category.id == id) return category
        category.children?.forEach { child ->
            findCategoryRecursive(child, id)?.let { return it }
        }
        return null
    }

    /**
     * Checks the top-level categories first, then searches each child subtree, so a top-level
     * match wins over a nested one with the same id.
     */
    private fun findCategoryById(id: Int): FilterCategory? {
        for (category in categoriesState.value) {
            if (category.id == id) return category
        }
        for (category in categoriesState.value.flatMap { it.children.orEmpty() }) {
            findCategoryRecursive(category, id)?.let { return it }
        }
        return null
    }

    private fun List<Filter>.buildCategoryFilters(
        documents: List<DocumentWithFields>
    ): List<SelectableItem<Filter>> {
        // When the All filter is active, items for category id 0 are shown disabled.
        val mainFilter = find { it is Filter.All }
        // One item per distinct category of the loaded documents, ordered by defaultUserSortKey; a
        // null category gives an item with an empty label and id 0.
        return documents
            .groupBy { it.category }
            .entries
            .sortedBy { it.key?.defaultUserSortKey }
            .map { (category, docs) ->
                val label = category?.name.orEmpty()
                // The parent's name becomes the badge; it needs categoriesState to be loaded
                // already.
                val parent = category?.parentId?.let { findCategoryById(it) }
                // 55555 is the id of the unassigned category
                val filter: Filter = if (category?.id == NO_TAX_CATEGORY) {
                    Filter.Category.Unassigned
                } else {
                    Filter.Category.Specific(
                        category = FilterCategory(
                            name = label,
                            id = category?.id ?: 0,
                        )
                    )
                }
                // Description is the document count, e.g. three documents in one category give
                // "3".
                SelectableItem(
                    text = UiText.Plain(label),
                    description = docs.count().toString(),
                    badgeText = parent?.name,
                    isSelected = contains(filter),
                    isEnabled = !(mainFilter != null && category?.id == 0),
                    value = filter
                )
            }
    }

    private fun List<Filter>.buildTagFilters(
        documents: List<DocumentWithFields>,
        tags: List<Tag>
    ): List<SelectableItem<Filter>> {
        // Counts tag occurrences across documents, keeping only tags equal to one in the loaded
        // tag list, grouped by label and sorted by label in natural order.
        return documents
            .flatMap { it.tags }
            .filter { it in tags }
            .groupBy { it.tagLabel }
            .filterValues { it.isNotEmpty() }
            .toSortedMap()
            .map { (tag, values) ->
                val filter = Filter.Tag(tag, values.first().tagId)
                SelectableItem(
                    text = UiText.Plain(tag),
                    description = values.count().toString(),
                    isSelected = contains(filter),
                    value = filter
                )
            }
    }

    private fun List<Filter>.buildTaxYearFilters(
        documents: List<DocumentWithFields>
    ): List<SelectableItem<Filter>> {
        // The "all tax years" item always comes first and is selected when Unspecified is active.
        val allYearsFilter = find { it is Filter.TaxYear.Unspecified }
        val yearFilter = SelectableItem(
            text = UiText.Res(Strings.allTaxYears),
            isSelected = allYearsFilter != null,
            value = Filter.TaxYear.Unspecified
        )

        // Documents whose tax-year field is null or 0 are dropped; sorting before groupBy keeps
        // the year groups in descending order, e.g. values 3, 1, 3, 0 give items 3 then 1.
        val years = documents
            .filter { it.getField(FieldTypes.taxYear()) != null && it.getField(FieldTypes.taxYear()) != 0 }
            .sortedWith(compareByDescending { it.getField(FieldTypes.taxYear()) })
            .groupBy { it.getField(FieldTypes.taxYear()) }
            .mapNotNull { (year, _) ->
                year?.let {
                    val filter = Filter.TaxYear.Year(it)
                    SelectableItem(
                        text = UiText.Plain(it.toString()),
                        isSelected = contains(filter),
                        value = filter
                    )
                }
            }

        return listOf(yearFilter) + years
    }

    private fun List<Filter>.buildBooleanFilters(): List<SelectableItem<Filter>> {
        // Yes and No map to Flag(true) and Flag(false); onExclusiveFilterChanged keeps at most one
        // of them active.
        val filterTrue = Filter.Flag(true)
        val filterFalse = Filter.Flag(false)
        return listOf(
            SelectableItem(
                text = UiText.Res(Strings.yes),
                isSelected = contains(filterTrue),
                value = filterTrue
            ),
            SelectableItem(
                text = UiText.Res(Strings.no),
                isSelected = contains(filterFalse),
                value = filterFalse
            )
        )
    }

    private fun List<Filter>.buildFilterGroups(
        documents: List<DocumentWithFields>,
        tags: List<Tag>
    ): List<FilterItem> {
        val categories = buildCategoryFilters(documents)
        // Reads the live state rather than the receiver list to set the All toggle.
        val hasMainFilter = activeFiltersState.value.any { it is Filter.All }
        val mainFilter = FilterToggle(UiText.Res(Strings.allFilters), hasMainFilter) { isChecked ->
            onAllFilterChanged(isChecked)
        }
        val taxYears = buildTaxYearFilters(documents)
        // This local shadows the tags parameter, so later uses mean the built items.
        val tags = buildTagFilters(documents, tags)
        val booleans = buildBooleanFilters()
        // Groups come in this order: tax years, categories with the All toggle, tags, booleans.
        return listOf(
            FilterItem(
                uiState = emptyList(),
                items = taxYears,
                label = UiText.Res(Strings.taxYears),
                multiline = false,
                onCheckedChanged = { filter, isChecked -> onCategoryFilterChanged(filter, isChecked) }
            ),
            FilterItem(
                uiState = listOf(mainFilter),
                items = categories,
                label = UiText.Res(Strings.categories),
                multiline = true,
                onCheckedChanged = { filter, isChecked -> onFilterChanged(filter, isChecked) }),
            FilterItem(
                uiState = emptyList(),
                items = tags,
                label = UiText.Res(Strings.tags),
                multiline = true,
                onCheckedChanged = this@FilterViewModel::onFilterChanged),
            FilterItem(
                uiState = emptyList(),
                items = booleans,
                label = UiText.Res(Strings.booleans),
                multiline = false,
                onCheckedChanged = { filter, isChecked -> onExclusiveFilterChanged(filter, isChecked) }
            )
        )
    }

    /**
     * Before All is checked, an active Specific filter for category id 0 is removed, matching the
     * disabled state set in buildCategoryFilters.
     */
    private fun onAllFilterChanged(isChecked: Boolean) {
        if (isChecked) activeFiltersState.value.find { it is Filter.Category.Specific && it.category.id == 0 }
            ?.also { onFilterChanged(it, false) }

        onFilterChanged(Filter.All, isChecked)
    }

    private fun onFilterChanged(filter: Filter, isActive: Boolean) {
        // Adding does not check for duplicates, and removing drops only the first equal entry.
        activeFiltersState.update { current ->
            if (isActive) {
                current + filter
            } else {
                current - filter
            }
        }
    }

    /**
     * Clears every other active Flag first, e.g. with Flag(true) active, checking No removes it
     * and adds Flag(false); each removal is its own state update.
     */
    private fun onExclusiveFilterChanged(filter: Filter, checked: Boolean) {
        activeFiltersState.value
            .filterIsInstance<Filter.Flag>()
            .filter { it != filter }
            .forEach { onFilterChanged(it, false) }
        onFilterChanged(filter, checked)
    }

    /**
     * Same exclusive pattern for the tax-year filters: a Year and Unspecified never stay active
     * together when chosen here.
     */
    private fun onCategoryFilterChanged(filter: Filter, isChecked: Boolean) {
        activeFiltersState.value
            .filter { it is Filter.TaxYear.Year || it is Filter.TaxYear.Unspecified }
            .filter { it != filter }
            .forEach { onFilterChanged(it, false) }
        onFilterChanged(filter, isChecked)
    }

    fun getDocumentsCount(): Flow<Int> = documentsCountFlow

    fun getFiltersViewsData(): Flow<Pair<Boolean, List<FilterItem>>> = filtersViewsDataFlow

    /**
     * Persists the current list; nothing else calls it.
     */
    fun saveActiveFilters() = filterService.saveActiveFilters(activeFiltersState.value)

    /**
     * The first coroutine sets categories before the active filters so the parent lookups work,
     * then collects documents for as long as the flow runs, so nothing can follow it in that
     * block.
     */
    fun loadData() {
        launchSafe({
            categoriesState.value = categoryRepository.getCategories().map { it.toFilterCategory() }
            activeFiltersState.value = filterService.getActiveFilters().value
            documentWithFieldsRepository.getDocuments(sessionHandler.globalUserId ?: "")
                .collect { documentsState.value = it }
        }, dispatcher = dispatchers.io)
        // Tags are collected in a separate coroutine because the document collect never returns.
        launchSafe {
            documentWithFieldsRepository.getTags(sessionHandler.globalUserId ?: "")
                .collect { tagsState.value = it }
        }
    }

    /**
     * Resets the local list and the service's stored filters; the combined flows then show the
     * unfiltered count.
     */
    fun clearFilters() {
        activeFiltersState.value = emptyList()
        filterService.clear()
    }
}
