/*
 * Pairs a steuerID with an unlockKey in one immutable value.
 */
package de.priraria.core.network.api.modules.ast.entities

data class ActivateAstRecordRequest(
    val steuerID: String,
    val unlockKey: String
)
