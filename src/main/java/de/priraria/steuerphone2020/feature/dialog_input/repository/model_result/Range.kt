/*
 * Holds optional min and max integers plus a pattern string, each defaulting to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class Range(
    val min: Int? = null,
    val max: Int? = null,
    val pattern: String? = null
)
