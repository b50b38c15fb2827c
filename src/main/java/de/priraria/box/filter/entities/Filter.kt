package de.priraria.box.filter.entities

/**
 * A filter of the box's document list. Filters of one kind widen the list (any of them matches),
 * filters of different kinds narrow it (all kinds must match).
 */
sealed class Filter {
    /** Every category. */
    data object All : Filter()

    sealed class Category : Filter() {
        data object Unassigned : Category()

        data class Specific(val category: FilterCategory) : Category()
    }

    data class Tag(val label: String, val tagId: String) : Filter()

    sealed class TaxYear : Filter() {
        /** Every tax year. */
        data object Unspecified : TaxYear()

        data class Year(val taxYear: Int) : TaxYear()
    }

    /** Whether the user checked the document. */
    data class Flag(val checked: Boolean) : Filter()
}
