/*
 * Wraps a single list of DmsDocumentSteuerBoxItem entries, with no count or other fields.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class UnassignSteuerBoxItemsResponse(
    val steuerBoxItems: List<DmsDocumentSteuerBoxItem>
)
