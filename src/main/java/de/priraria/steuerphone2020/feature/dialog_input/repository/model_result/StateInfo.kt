/*
 * Pairs an optional icon string with a required display text.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class StateInfo(
    val icon:String?,
    val text:String
)
