/*
 * Holds three optional constraints, min, max and pattern, each null when not given.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class Range(
    val min: Int? = null,
    val max: Int? = null,
    val pattern: String? = null
)
