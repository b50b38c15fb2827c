/*
 * Wraps one optional col string, null by default, as a result model.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class HideColumn(
    val col: String? = null,
)
