/*
 * Bundles five boolean flags into one immutable value that is compared and copied as a whole.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class MultiCellModel(
    val isLastControlInCell: Boolean,
    val isMultiCell: Boolean,
    val isLastBeforeCheckManualButton: Boolean,
    val isMultiCellWithOnlyCheckboxes: Boolean,
    val isMultiCellWithOnlyCheckboxesInGuide: Boolean,
)
