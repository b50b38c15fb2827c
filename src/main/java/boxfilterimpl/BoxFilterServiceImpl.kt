/*
 * Keeps the active filters of the document list in a state flow and narrows document lists by
 * filters. setFilters, updateFilters and saveActiveFilters all replace the whole list, and clear
 * empties it. Observers of getActiveFilters see each new list. filterDocuments reads only its
 * arguments, never the stored flow.
 */
package boxfilterimpl

import boxfilter.BoxFilterService
import de.priraria.box.database.entities.Category
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.filter.entities.Filter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BoxFilterServiceImpl : BoxFilterService {
    private val activeFilters = MutableStateFlow<List<Filter>>(emptyList())

    override fun getActiveFilters(): StateFlow<List<Filter>> = activeFilters

    override fun setFilters(values: List<Filter>) {
        activeFilters.value = values
    }

    override fun updateFilters(filters: List<Filter>) = setFilters(filters)

    override fun saveActiveFilters(filters: List<Filter>) = setFilters(filters)

    override fun clear() = setFilters(emptyList())

    override fun filterDocuments(
        documents: List<DocumentWithFields>,
        active: List<Filter>,
        selectedYear: Int,
    ): List<DocumentWithFields> {
        // Within one kind of filter, any single filter may match, but a document must pass every
        // kind. Example: a Category A filter plus a Tag 5 filter keeps only documents in A that
        // carry tag 5.
        val years = active.filterIsInstance<Filter.TaxYear>()
        val categories = active.filterIsInstance<Filter.Category>()
        val tags = active.filterIsInstance<Filter.Tag>()
        val flags = active.filterIsInstance<Filter.Flag>()
        return documents.filter { document ->
            val yearMatches = if (years.isEmpty()) {
                document.isUsableForTaxYear(selectedYear)
            } else {
                years.any {
                    // An Unspecified year filter passes every document on the year test.
                    it is Filter.TaxYear.Unspecified ||
                        it is Filter.TaxYear.Year && document.isUsableForTaxYear(it.taxYear)
                }
            }
            // Filter.All turns the category test off, and a kind with no filters never excludes a
            // document.
            yearMatches &&
                (Filter.All in active || categories.isEmpty() || categories.any { it.matches(document.category) }) &&
                (tags.isEmpty() || tags.any { tag -> document.tags.any { it.tagId == tag.tagId } }) &&
                (flags.isEmpty() || flags.any { it.checked == document.checkedByUser })
        }
    }

    private fun Filter.Category.matches(category: Category): Boolean =
        when (this) {
            Filter.Category.Unassigned -> category.id == Category.Unassigned.id
            is Filter.Category.Specific -> category.id == this.category.id
        }
}
