/*
 * Pairs optional from and to strings with a label, all kept as unparsed nullable text.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class LabeledPeriod(val from: String? = null, val to: String? = null, val label: String? = null)
