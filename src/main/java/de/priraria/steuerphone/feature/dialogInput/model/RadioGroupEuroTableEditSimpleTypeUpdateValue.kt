/*
 * Carries a Double total plus a wholeTableResponse flag defaulting to true; total is a var, so
 * equality and hash change when it is reassigned.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class RadioGroupEuroTableEditSimpleTypeUpdateValue(
    var total: Double,
    val wholeTableResponse: Boolean = true
)
