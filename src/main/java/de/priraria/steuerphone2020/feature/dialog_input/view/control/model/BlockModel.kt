/*
 * Models one block of cells in a dialog and derives its due state, sub button, editing state and
 * full plausi list from its own fields and from controlsInBlock of the base class. Each getter
 * recomputes its result on every read, so later changes to the controls show up at once.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.IndentSymbol
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

data class BlockModel(val cells:List<CellModel>,
                      var updateState: UpdateStatus?,
                      val index:Int,
                      override val blockRowIndex: Int,
                      val subButtonModel: SubButtonModel?,
                      val contextPath:String,
                      val euroTableEditModel: EuroTableEditModel?,
                      val euroEditModel: EuroEditModel?,
                      val hasInfoBox:Boolean?,
                      val indentSymbol: IndentSymbol?,
                      val indentLevel:Int?,
                      val hasButton:Boolean?) : BaseBlockModel(BaseBlockType.BLOCK){
    /**
     * Uses the dueState of the first control that is enabled and has a non-null dueState; disabled
     * controls are skipped. If that first match is DEFAULT, a later control with another value is
     * never looked at, and the euro table model decides instead.
     */
    override val dueState: DueState
        get() {
        var result: DueState = DueState.DEFAULT
        this.controlsInBlock.firstOrNull { controlModel ->
            controlModel.dueState != null && controlModel.isEnabled
        }?.let {
            it.dueState?.let{dueState ->
                result = dueState
            }
        }
        // This also covers the case where no control matched, so the result falls back to
        // euroTableEditModel and then to DEFAULT.
        if(result == DueState.DEFAULT) {
            result = this.euroTableEditModel?.dueState ?: DueState.DEFAULT
        }
        return result
    }

    /**
     * Returns subButtonModel unchanged, or null when the block has none.
     */
    override val subButton: SubButtonModel?
        get() {
        this.subButtonModel?.let{
            return this.subButtonModel
        }?:return null
    }

    override val editingState: EditingState?
        get() {
        // A null hasButton counts as false, so the block reports no editing state.
        if(hasButton == true){
            euroTableEditModel?.let {
                return euroTableEditModel.edittingState
            }
            // The euro table model wins over the first SubButtonPlausiModel control when the block
            // has both.
            this.controlsInBlock.firstOrNull { controlModel ->
                controlModel is SubButtonPlausiModel
            }?.let {
                return (it as SubButtonPlausiModel).editingState
            }
            return null
        }else{
            return null
        }
    }

    /**
     * Builds a new list each time, with the base plausis first, then the euro table plausis, then
     * the euro edit plausis; duplicates are kept.
     */
    override val allPlausis: List<PlausiModel>
        get() {
        val plausis: MutableList<PlausiModel> = mutableListOf()
        plausis.addAll(super.allPlausis)
        euroTableEditModel?.let {
            plausis.addAll(it.plausis)
        }
        euroEditModel?.let {
            plausis.addAll(it.plausis)
        }
        return plausis
    }
}
