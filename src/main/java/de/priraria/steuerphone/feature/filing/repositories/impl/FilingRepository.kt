/*
 * Implements the filing repository by delegating each call to one service. Support document PDFs
 * come from the tax declaration service on the IO dispatcher. User documents are written through
 * the file service into the fixed TaxDeclarations child folder. The ABA status call goes straight
 * to the filing service. No state is kept between calls.
 */
package de.priraria.steuerphone.feature.filing.repositories.impl

import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository
import filing.FilingService
import java.io.File
import kotlinx.coroutines.withContext
import qh.CoroutineDispatchers
import core.FileService
import utils.PathUtils
import declaration.TaxDeclarationService

class FilingRepository(
    private val filingService: FilingService,
    private val taxDeclarationService: TaxDeclarationService,
    private val fileService: FileService,
    private val dispatchers: CoroutineDispatchers
) : IFilingRepository {

    override suspend fun loadSupportDocumentsPDF(taxYear: Int, taxDeclarationId: String?, documentId: String): ByteArray? {
        return withContext(context = dispatchers.io()) {
            // A missing declaration id yields null without any request; a null service result also
            // ends as null through the safe call.
            if (taxDeclarationId == null) {
                return@withContext null
            } else {
                taxDeclarationService.loadSupportDocuments(
                    taxYear = taxYear,
                    taxDeclarationId = taxDeclarationId,
                    documentId = documentId
                )?.bytes()
            }
        }
    }

    override suspend fun saveTaxDeclarationDocument(fileName: String, bytes: ByteArray): File {
        // The name is sanitized before saving, and unlike loadSupportDocumentsPDF there is no
        // withContext here, so the call runs on the caller's dispatcher.
        return fileService.save(filename = PathUtils.sanitizeFileName(fileName),
            childFolder = IFilingRepository.childFolder,
            bytes = bytes
        )
    }

    override suspend fun setABAFertigStatus(taxYear: Int, isExpressABA: Boolean): ABAResponse? {
        return filingService.setABAFertigStatus(taxYear = taxYear, finished = isExpressABA)
    }
}
