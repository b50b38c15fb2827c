/*
 * Reports active state, record count, certificate id and an error; every field is nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class VaStAssistentStartResult(val active: Boolean?, val statusRecordCount: Int?, val certificateId: Int?, val error: AutomaticVastError?)
