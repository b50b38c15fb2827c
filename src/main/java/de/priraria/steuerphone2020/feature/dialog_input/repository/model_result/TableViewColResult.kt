/*
 * Describes one table column: its index, control, resize mode, activity, titles, view type and
 * stretch flag. All of these are nullable and default to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TableViewColResult(
    val index: Int? = null,
    val control: ControlResult? = null,
    val resizeMode: ResizeMode? = null,
    val active: Boolean? = null,
    val title: String? = null,
    val viewType: TableViewColTypeResult? = null,
    val alternativeColTitle: String? = null,
    val stretch: Boolean? = null,
) {
    /**
     * The nested Stretch constant is separate from both the Boolean stretch field and the Stretch
     * data class in this package.
     */
    enum class ResizeMode {
        Stretch,
        Interactive,
        ResizeToContents,
    }
}
