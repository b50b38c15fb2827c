/*
 * Closed set of kinds that getDocumentTypeByCategoryId sorts category ids into.
 */
package de.priraria.box.database.types

sealed interface DetailCategoryType {
    data object Income : DetailCategoryType
    data object Expense : DetailCategoryType
    data object Insurance : DetailCategoryType
    data object NoCatOrNotForTaxes : DetailCategoryType
}
