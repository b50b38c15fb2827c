package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Wrapper Model.
 */

data class DialogInformation_V_1_0(
        var dialogTitle: String? = null,
        var dialogName: String? = null,
        var contextPath: String? = null,
        var dialogPath: String? = null
)
