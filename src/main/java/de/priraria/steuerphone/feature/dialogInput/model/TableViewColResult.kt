/*
 * Holds one table column's settings as a data class whose properties are all nullable and default
 * to null, so any subset can be given.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.ControlResult

data class TableViewColResult(
    val index: Int? = null,
    val control: ControlResult? = null,
    val resizeMode: ResizeMode? = null,
    val active: Boolean? = null,
    val title: String? = null,
    val viewType: TableViewColTypeResult? = null,
    val alternativeColTitle: String? = null,
    val stretch: Boolean? = null
) {
    /**
     * Resize choices for a column; a null resizeMode means none was set.
     */
    enum class ResizeMode {
        Stretch,
        Interactive,
        ResizeToContents
    }
}
