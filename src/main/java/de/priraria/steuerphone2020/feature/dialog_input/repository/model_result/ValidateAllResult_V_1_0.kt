/*
 * Wraps a list of GlobalValidationResult entries as one result object.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class ValidateAllResult_V_1_0(
    val validationResults: List<GlobalValidationResult>
)
