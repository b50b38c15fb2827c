/*
 * Holds an optional from and to string pair, both defaulting to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class PreSelection(val from: String? = null, val to: String? = null)
