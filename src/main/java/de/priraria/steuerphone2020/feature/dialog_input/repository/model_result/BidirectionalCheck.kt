/*
 * Holds two nullable flags and a false-by-default flag, two of which stay reassignable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class BidirectionalCheck(
    var showCheckBox: Boolean? = null,
    val defaultValue: Boolean? = null,
    var duplicateRoute: Boolean = false
)
