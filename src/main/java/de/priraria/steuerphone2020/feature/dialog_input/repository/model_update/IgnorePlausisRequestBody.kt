/*
 * Applies one ignore flag to every IgnorePlausi entry in the plausis list.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

data class IgnorePlausisRequestBody(
    val ignore: Boolean,
    val plausis: List<IgnorePlausi>
)
