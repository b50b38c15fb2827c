/*
 * Holds a mutable, nullable IdentificationCellModel, nesting the cell list one level deeper.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class IdentificationModel(var cellModel: IdentificationCellModel? = null)
