/*
 * Bundles an optional dialog path, the assistant's start and end results, and a flag that defaults
 * to null when omitted.
 */
package de.priraria.core.network.api.modules.vast.entities

data class AutomaticVaStResponse(
    val requiredDataDialogPath: String?,
    val vaStAssistentStartResult: VaStAssistentStartResult?,
    val vaStAssistentEndResult: VaStAssistentEndResult?,
    val forceCalculateTaxValue: Boolean? = null
)
