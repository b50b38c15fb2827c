/*
 * Request body that carries items to import into a dialog, with dmsDocumentsChecked set to true
 * unless the caller passes a value.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class ImportSteuerBoxItemsToDialogRequestBody(
    val steuerBoxItems: List<DmsDocumentSteuerBoxItem>,
    val dmsDocumentsChecked: Boolean = true,
)
