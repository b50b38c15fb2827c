package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * Contains information about a control and its possible neighbours in adjacent cells.
 *
 */
class MultiCellModel(
        val isLastControlInCell: Boolean,
        val isMultiCell: Boolean
)
