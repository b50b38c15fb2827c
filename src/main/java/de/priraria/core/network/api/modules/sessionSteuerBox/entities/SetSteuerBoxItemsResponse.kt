/*
 * Reports an error type string plus three item counts: total, imported and updated.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class SetSteuerBoxItemsResponse(
    val importSteuerBoxItemsErrorType: String,
    val noOfSteuerBoxItems: Int,
    val noOfImportedSteuerBoxItems: Int,
    val noOfUpdatedSteuerBoxItems: Int
)
