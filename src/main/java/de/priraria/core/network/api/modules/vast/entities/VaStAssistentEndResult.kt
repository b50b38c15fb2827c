/*
 * Holds a nullable record count, transfer hint and JSON record string.
 */
package de.priraria.core.network.api.modules.vast.entities

data class VaStAssistentEndResult(
    val recordsCount: Int?, val dataTransferHint: String?, val recordsJSON: String?
)
