/*
 * Pairs an optional DueState with an optional list of row groups, both null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VaStAssistent2TableViewModel(
    val state: DueState? = null,
    val rowGroups: List<RowGroup>? = null
)
