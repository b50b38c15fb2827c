/*
 * Pairs a SelectedTableView with a wholeTableResponse flag that is true unless the caller passes
 * false.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.SelectedTableView

data class RadioGroupEuroTableEditComplexTypeUpdateValue(
    val selectedType: SelectedTableView,
    val wholeTableResponse: Boolean = true
)
