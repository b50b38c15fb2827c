/*
 * Caches a tax declaration's document list in a state flow. getFilingDocuments fetches for the
 * current tax year only when nothing is cached or a reload is forced. reset clears the cache, so
 * the next call fetches again.
 */
package de.priraria.steuerphone.feature.filing.service

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentResponse
import qh.TaxYearProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import declaration.TaxDeclarationService

internal class FilingDocumentsServiceImpl(
    private val taxDeclarationService: TaxDeclarationService,
    private val taxYearProvider: TaxYearProvider
) : FilingDocumentsService {

    private val internalFilingDocumentsFlow: MutableStateFlow<List<TaxDeclarationDocumentResponse>?> =
        MutableStateFlow(null)

    override suspend fun getFilingDocuments(
        taxDeclarationId: String,
        forceReload: Boolean
    ): List<TaxDeclarationDocumentResponse>? {
        // The cache is not keyed by declaration id, so a different id gets the cached list unless
        // forceReload is true. A null fetch result leaves the cache empty, and the next call
        // fetches again.
        if (internalFilingDocumentsFlow.value == null || forceReload) {
            val currentTaxYear = taxYearProvider.currentTaxYear()
            internalFilingDocumentsFlow.value = taxDeclarationService.getTaxDeclarationDocuments(
                taxYear = currentTaxYear,
                taxDeclarationId = taxDeclarationId
            )
        }
        return internalFilingDocumentsFlow.value
    }

    override val filingDocumentsFlow: StateFlow<List<TaxDeclarationDocumentResponse>?>
        get() = internalFilingDocumentsFlow

    override fun reset() {
        internalFilingDocumentsFlow.value = null
    }
}
