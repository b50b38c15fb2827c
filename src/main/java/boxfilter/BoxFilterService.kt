package boxfilter

import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.filter.entities.Filter
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the filters of the box's document list while the app runs, and applies them.
 */
interface BoxFilterService {
    fun getActiveFilters(): StateFlow<List<Filter>>

    fun setFilters(values: List<Filter>)

    fun updateFilters(filters: List<Filter>)

    fun saveActiveFilters(filters: List<Filter>)

    fun clear()

    /**
     * The documents that the [active] filters let through; without a tax-year filter, those usable
     * for [selectedYear].
     */
    fun filterDocuments(
        documents: List<DocumentWithFields>,
        active: List<Filter>,
        selectedYear: Int,
    ): List<DocumentWithFields>
}
