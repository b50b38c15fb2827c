/*
 * Carries an optional VastType, title and text; all default to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VastTipResult(
    val type: VastType? = null,
    val title: String? = null,
    val text: String? = null
)
