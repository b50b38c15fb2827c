/*
 * Optional lower and upper bounds plus a pattern string, each defaulting to null.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class IntegerRange(
    val min: Int? = null,
    val max: Int? = null,
    val pattern: String? = null
)
