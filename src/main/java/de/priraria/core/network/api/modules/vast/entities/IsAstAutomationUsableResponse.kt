/*
 * Holds two non-null flags: the usability result and whether any subscriptions exist.
 */
package de.priraria.core.network.api.modules.vast.entities

data class IsAstAutomationUsableResponse(
    val result: Boolean,
    val hasAstSubscriptions: Boolean
)
