/*
 * Pairs a nullable string cell value with a nullable changed flag; both can be reassigned.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class StringCellModel(
    var cellModel: String? = null,
    var changed: Boolean? = null
)
