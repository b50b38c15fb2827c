/*
 * Identifies one plausi by its name, type, contextPath and controlName.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

data class IgnorePlausi(
    val name: String,
    val contextPath: String,
    val type: String,
    val controlName: String
)
