/*
 * Contract for loading a tax declaration's document list, with the last loaded list exposed as a
 * state flow that reset() sets back to null.
 */
package de.priraria.steuerphone.feature.filing.service

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentResponse
import kotlinx.coroutines.flow.StateFlow

interface FilingDocumentsService {
    suspend fun getFilingDocuments(
        taxDeclarationId: String,
        forceReload: Boolean
    ): List<TaxDeclarationDocumentResponse>?

    val filingDocumentsFlow: StateFlow<List<TaxDeclarationDocumentResponse>?>

    fun reset()
}
