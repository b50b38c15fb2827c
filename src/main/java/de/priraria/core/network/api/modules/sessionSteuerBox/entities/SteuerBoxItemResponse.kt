/*
 * Carries an item count alongside a list of DmsDocumentSteuerBoxItem entries in one object.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class SteuerBoxItemResponse(
    val noOfSteuerBoxItems: Int,
    val steuerBoxItems: List<DmsDocumentSteuerBoxItem>
)
