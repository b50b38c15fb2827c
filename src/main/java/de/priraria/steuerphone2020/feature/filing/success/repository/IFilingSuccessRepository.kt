/*
 * Defines the filing-success data operations: listing and downloading a declaration's documents
 * for a server year, saving bytes to a local file, and setting the ABA finished status. Nullable
 * parameters and returns cover absent ids, missing downloads and failed saves.
 */
package de.priraria.steuerphone2020.feature.filing.success.repository

import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.TaxDeclarationDocumentResult_V_1_0
import java.io.File

interface IFilingSuccessRepository {

    suspend fun getTaxDeclarationDocuments(
        serverYear: Int,
        taxDeclarationId: String?
    ): List<TaxDeclarationDocumentResult_V_1_0>

    suspend fun loadSupportDocumentsPDF(
        serverYear: Int,
        taxDeclarationId: String?,
        documentId: String
    ): ByteArray?

    suspend fun saveTaxDeclarationDocument(
        fileName: String?,
        bytes: ByteArray?
    ): File?

    suspend fun setABAFertigStatus(
        serverYear: Int,
        finished: Boolean
    ): ABAResult_V_1_0
}
