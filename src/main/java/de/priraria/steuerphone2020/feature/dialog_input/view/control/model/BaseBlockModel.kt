/*
 * Base for blocks and block rows, keyed by BaseBlockType. Subclasses supply due and editing state,
 * a sub button and a row index. The validation rules of all contained controls are gathered on
 * demand.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

abstract class BaseBlockModel(val type: BaseBlockType) {

    abstract val dueState: DueState?
    abstract val editingState: EditingState?
    open val allPlausis: List<PlausiModel>
        get() {
            // Rebuilt on every read, so callers get a fresh list and changes to it do not stick.
            val plausis = arrayListOf<PlausiModel>()
            this.forEachCell {
                it.controls.forEach {
                    // Controls whose plausis are null or empty add nothing, and duplicates across
                    // controls are kept.
                    it.plausis?.let {
                        if (it.isNotEmpty()) {
                            plausis.addAll(it)
                        }
                    }
                }
            }
            return plausis
        }
    abstract val subButton: SubButtonModel?
    abstract val blockRowIndex: Int
}
