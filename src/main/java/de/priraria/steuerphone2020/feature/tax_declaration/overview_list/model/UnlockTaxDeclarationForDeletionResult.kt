/*
 * Reports whether unlocking for deletion succeeded, for which declaration and at which adapter
 * position.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model

data class UnlockTaxDeclarationForDeletionResult(
    val isSuccess: Boolean,
    val taxDeclarationId: String,
    val adapterPosition: Int,
)
