/*
 * Groups one dialog block's cells and flattens their controls for filtering, plausibility lookup
 * and identification. An optional disclosure cell can stand in for all cells.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.IndentSymbol
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

data class BlockModel(val cells: List<CellModel>, var updateState: UpdateStatus?, val index: Int, val blockRowIndex: Int, val paragraphIndex: Int, val disclosureCell: CellModel? = null, val contextPath: String, val indentSymbol: IndentSymbol?, val indentLevel: Int?) {
    fun getAllControls(exceptStaticText: Boolean = false, decomposeDisclosure: Boolean = false): List<ControlModel> {

        // If a disclosure cell exists and decomposeDisclosure is false, only its controls are
        // returned and exceptStaticText is ignored for them.
        disclosureCell?.controls?.let {
            if (!decomposeDisclosure) {
                return it
            }
        }

        val allControls = mutableListOf<ControlModel>()
        cells.forEach { cellModel -> allControls.addAll(cellModel.controls) }
        return allControls.filter { controlModel ->
            if (exceptStaticText) {
                controlModel.type != ControlTypeResult.StaticText
            } else {
                true
            }
        }
    }

    /**
     * Uses the default arguments, so a disclosure cell's controls take precedence over the cell
     * controls.
     */
    fun getAllPlausis(): List<PlausiModel> {
        return getAllControls().flatMap { it.plausis }
    }

    /**
     * For example, paragraph 1, row 2, index 0 and path "a" give "1-2-0-ctx:a".
     */
    val id: String
        get() = "$paragraphIndex-$blockRowIndex-$index-ctx:$contextPath"
}
