/*
 * Holds one dialog paragraph: its position, title, block list, optional right label, update status
 * and state.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

data class ParagraphModel(
    var index: Int,
    var blocks: List<BlockModel>,
    var title: String,
    val rightLabel: String? = null,
    var updateState: UpdateStatus?,
    val state: StateModel?,
)
