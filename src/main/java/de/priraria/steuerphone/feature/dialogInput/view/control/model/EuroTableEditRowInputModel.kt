/*
 * Carries the input data for one euro table row, including its name, paragraphs, index, controls
 * and tooltip, plus mutable flags for adding a new row and marking it updated.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.Tooltip

data class EuroTableEditRowInputModel (
    val name: String,
    val paragraphs: List<ParagraphModel>,
    var addNewRow : Boolean,
    val indexModel: IndexModel,
    val isStaticTable: Boolean,
    val allControls: List<ControlModel>,
    var isUpdated: Boolean,
    val toolTip: Tooltip?
    )
