/*
 * Holds a list of DmsDocumentSteuerBoxItem entries with controlName and contextPath, both of which
 * may be null.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class UnassignSteuerBoxItemsRequestBody(
    val controlName: String?,
    val contextPath: String?,
    val steuerBoxItems: List<DmsDocumentSteuerBoxItem>
)
