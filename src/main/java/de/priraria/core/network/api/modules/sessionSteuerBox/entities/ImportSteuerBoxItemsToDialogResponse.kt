/*
 * Wraps a single list of DmsDocumentSteuerBoxItem values as one response payload.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class ImportSteuerBoxItemsToDialogResponse(
    val steuerBoxItemsForDialog: List<DmsDocumentSteuerBoxItem>
)
