/*
 * Holds a nullable active flag, status record count, certificate id and error.
 */
package de.priraria.core.network.api.modules.vast.entities

data class VaStAssistentStartResult(
    val active: Boolean?, val statusRecordCount: Int?, val certificateId: Int?, val error: AutomaticVastError?
)
