/*
 * Extension functions over model lists for the input and overview dialogs: null filtering,
 * bounds-checked lookup, searches for controls, plausibility entries and pending filings, mapping
 * of the editing view state to a list view type, and focus queries. Several rely on per-paragraph
 * properties such as allControls, controlsInBlock and containsPlausis. resetUpdateStates changes
 * the models in place; the other functions only read their receivers.
 */
package de.priraria.steuerphone2020.global.extensions

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.CellResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.containsPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.allControls
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.controlsInBlock
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModelType
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.FilingInfoModel
import de.priraria.steuerphone2020.feature.filing.repository.SentTaxDeclarationInfo
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationModel
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0.EditingViewState
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0.TaxDeclarationViewState
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0.TaxDeclarationViewStateName

// List Extensions

inline fun <reified T: Any> List<T?>.getListWithoutNullChildren(): List<T> {
    // Builds a new list that keeps the original order and drops nulls; the receiver is not
    // changed.
    val resultList = mutableListOf<T>()
    for (modelListObject in this) {
        if(modelListObject!=null) resultList.add(modelListObject)
    }
    return resultList
}

fun List<ParagraphModel>.containsControl(name:String): Boolean {
    // No early exit: every paragraph's controls are scanned, and the result is true if any control
    // has the given name.
    var result = false
    for (paragraphModel in this) {
        paragraphModel.allControls.forEach {
            if (it.name == name) {
                result = true
            }
        }
    }
    return result
}

fun List<ParagraphModel>.containsPlausis(): Boolean {
    // Stops at the first paragraph that reports plausibility entries; an empty list gives false.
    for (paragraphModel in this) {
        if (paragraphModel.containsPlausis()) {
            return true
        }
    }
    return false
}

fun List<FilingInfoModel>.containsABAPending(): Boolean {
    // True as soon as one filing's sent info is PENDING; an empty list gives false.
    for (filingInfoModel in this) {
        if (filingInfoModel.sentTaxDeclarationInfo == SentTaxDeclarationInfo.PENDING) {
            return true
        }
    }
    return false
}

fun List<DialogOverviewModel>.containsPending(): Boolean {
    // Matches on the overview model type, not on filing info, despite the loop variable name.
    for (filingInfoModel in this) {
        if (filingInfoModel.type == DialogOverviewModelType.PENDING) {
            return true
        }
    }
    return false
}

inline fun <reified T: Any> List<T>.getSave(index: Int): T? {
    // Returns null when the list is empty or index is at or beyond the size, e.g. index 3 on a
    // three-element list.
    if(this.isEmpty() || this.count() <= index) return null
    return this[index]
}

/**
 * Collects controls through each block's controlsInBlock in paragraph and block order; duplicates
 * are kept.
 */
fun List<ParagraphModel>.getAllControls(): List<BaseControlModel> {
    val resultList: MutableList<BaseControlModel> = mutableListOf()
    forEach { paragraphModel ->
        paragraphModel.baseBlocks.forEach { baseBlockModel ->
            resultList.addAll(baseBlockModel.controlsInBlock)
        }
    }
    return resultList
}

fun List<ParagraphModel>.dialogHasPlausis(): Boolean {
    // Same check as containsPlausis on the list.
    for (paragraphModel in this) {
        if (paragraphModel.containsPlausis())
            return true
    }
    return false
}

fun List<TaxDeclarationViewState>.getEditingViewState(): TaxDeclarationModel.TaxDeclarationListViewType {
    // Only the first EDITING entry decides: START maps to NOT_EDITED, DATA_ENTRY and VALIDATION to
    // EDITING, FILING to SENDING, and any other value to SENT.
    for (viewState in this) {
        if (viewState.name == TaxDeclarationViewStateName.EDITING) {
            return when {
                viewState.value == EditingViewState.START.value -> TaxDeclarationModel.TaxDeclarationListViewType.NOT_EDITED
                viewState.value == EditingViewState.DATA_ENTRY.value ||
                        viewState.value == EditingViewState.VALIDATION.value
                -> TaxDeclarationModel.TaxDeclarationListViewType.EDITING
                viewState.value == EditingViewState.FILING.value ->TaxDeclarationModel.TaxDeclarationListViewType.SENDING
                else -> TaxDeclarationModel.TaxDeclarationListViewType.SENT
            }
        }
    }
    // No EDITING entry, including an empty list, counts as not edited.
    return TaxDeclarationModel.TaxDeclarationListViewType.NOT_EDITED
}

fun List<ParagraphModel>.resetUpdateStates() {
    // Clears updateState on each paragraph and, for BlockModel blocks, on the block, its cells and
    // their controls.
    this.forEach { paragraphModel ->
        paragraphModel.updateState = null
        paragraphModel.baseBlocks.forEach { baseBlockModel ->
            when(baseBlockModel) {
                is BlockModel -> {
                    baseBlockModel.updateState = null
                    baseBlockModel.cells.forEach { cellModel ->
                        cellModel.updateState = null
                        cellModel.controls.forEach {baseControlModel ->
                            baseControlModel.updateState = null
                        }
                    }
                }
                is BlockRowModel -> {
                    //TODO Resetten
                }
            }
        }
    }
}

fun List<BaseControlModel>.isFirstFocusableControl(controlName: String?): Boolean {
    if (controlName == null) return false
    // Uses the first control with that name; a null or absent name gives false.
    val currentControlList = this.filter { it.name == controlName }
    if(currentControlList.isEmpty()) return false
    val currentControlIndex = this.indexOf(currentControlList.first())
    if (currentControlIndex == 0) return true
    // The control is first focusable only if no control before it is focusable; e.g. in [A not
    // focusable, B focusable, C], C gives false and B gives true.
    val previousControlList = this.subList(0, currentControlIndex)
    previousControlList.forEach {
        if (it.isFocusable) {
            return false
        }
    }
    return true
}

fun <T> List<T>.getIndexOf(obj: T): Int? {
    // Compares with == and returns null rather than -1 when no element matches.
    for ((index, currentObj) in this.withIndex()) {
        if (currentObj == obj) return index
    }
    return null
}

fun List<*>.deepEquals(other: List<*>): Boolean {
    // Lists are equal when sizes match and each position holds == elements, so order matters.
    return if(this.size == other.size) {
        this.withIndex().all {(index,cell) ->
            cell == other[index]
        }
    } else {
        false
    }
}

fun List<CellResult>?.findFirstControlInNextCell(currentCellIndex: Int): ControlResult? {
    // Needs a non-empty list and an existing next cell; e.g. with three cells, index 2 has no next
    // cell and gives null.
    if (!this.isNullOrEmpty() && currentCellIndex + 1 < this.size) {
        val nextCell = this[currentCellIndex + 1]
        val controls = nextCell.controls

        // A next cell with null or no controls also gives null.
        if (!controls.isNullOrEmpty()) {
            return controls[0]
        }
    }
    return null
}

fun List<BaseControlModel>.firstFocusableControlIsOfType(vararg controlTypeResults: ControlTypeResult): Boolean {
    if (this.isEmpty()) {
        return false
    }

    val focusableControlList = this.filter { it.isFocusable }

    if (focusableControlList.isEmpty()) {
        return false
    }

    // Only the first focusable control is compared against the given types; no focusable control,
    // or no types passed, gives false.
    val nextFocusableControl = focusableControlList.first()

    controlTypeResults.forEach { controlTypeResult ->
        if(controlTypeResult == nextFocusableControl.type) {
            return true
        }
    }
    return false
}
