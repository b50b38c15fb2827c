/*
 * Holds a numeric whispercol and a string tablecol, both null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

internal data class Cmap(
    val whispercol: Int? = null,
    val tablecol: String? = null
)
