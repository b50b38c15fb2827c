/*
 * Carries the input state for one editable table row: its paragraphs, index model and controls.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * focusControl defaults to true when it is not passed.
 */
data class EuroTableEditRowInputModel(
    val name: String,
    val paragraphs: List<ParagraphModel>,
    var addNewRow: Boolean,
    var focusControl: Boolean = true,
    val indexModel: IndexModel,
    val isStaticTable: Boolean,
    val allControls: List<BaseControlModel>,
    var isUpdated: Boolean,
)
