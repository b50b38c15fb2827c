/*
 * Pairs two required flags for printing the value and showing the print table checkbox.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class PrintValueResult(val printValue: Boolean, val showPrintTableCheckbox: Boolean)
