/*
 * Carries a record count, a hint text and records as JSON, all nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class VaStAssistentEndResult(val recordsCount: Int?, val dataTransferHint: String?, val recordsJSON: String?)
