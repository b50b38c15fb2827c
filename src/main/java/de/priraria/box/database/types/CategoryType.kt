/*
 * Maps numeric category ids to a DetailCategoryType and defines fixed ids and display names for
 * the special categories.
 */
package de.priraria.box.database.types

const val NO_TAX_CATEGORY = 55555
const val NO_TAX_NAME = "Ohne Kategorie"

const val NOT_FOR_MY_TAX_CATEGORY = 0
const val NOT_FOR_MY_TAX_NAME = "Nicht für meine Steuer"

const val ROSTER_NAME = "Dienstplanauswertung"

const val ROSTER_CATEGORY = 90001

fun getDocumentTypeByCategoryId(categoryId: Int): DetailCategoryType {
    return when (categoryId) {
        // "nicht für meine Steuer"
        NOT_FOR_MY_TAX_CATEGORY,
        // "ohne Kategorie"
        NO_TAX_CATEGORY -> DetailCategoryType.NoCatOrNotForTaxes

        // Checked before the expense range because these ids fall inside 2000000..3000000; for
        // example 2092064 yields Insurance, while 2092065 yields Expense.
        2092048, 2092064, 2092080, 2092560 -> DetailCategoryType.Insurance

        in 1000000..1999999 -> DetailCategoryType.Income

        in 2000000..3000000 -> DetailCategoryType.Expense

        else -> DetailCategoryType.NoCatOrNotForTaxes
    }
}
