/*
 * Pairs an optional due state with an optional changed labeled period.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class PeriodGroupModelLabeledPeriod(
    val state: DueState? = null,
    val changedPeriod: LabeledPeriod? = null
)
