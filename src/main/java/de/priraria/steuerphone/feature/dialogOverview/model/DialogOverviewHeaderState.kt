/*
 * Models the overview header in three shapes. Every shape exposes a display name, and the richer
 * ones add couple, tax-year and refund data.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

sealed interface DialogOverviewHeaderState {
    val displayName: String
    data class OnlyNames(override val displayName: String) : DialogOverviewHeaderState
    data class FirstEntryModel(override val displayName: String, val isCouple: Boolean) : DialogOverviewHeaderState
    /**
     * The fullest variant, which adds the tax year and the refund amount to the couple flag.
     */
    data class DialogOverviewWelcomeModel(
        override val displayName: String,
        val isCouple: Boolean,
        val taxYear: Int,
        val refund: Double,
    ) : DialogOverviewHeaderState
}
