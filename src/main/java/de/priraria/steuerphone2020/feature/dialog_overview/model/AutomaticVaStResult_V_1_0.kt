/*
 * Nullable result of an automatic run: a dialog path plus optional start and end results.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class AutomaticVaStResult_V_1_0(
    val requiredDataDialogPath: String?,
    val vaStAssistentStartResult: VaStAssistentStartResult?,
    val vaStAssistentEndResult: VaStAssistentEndResult?
)
