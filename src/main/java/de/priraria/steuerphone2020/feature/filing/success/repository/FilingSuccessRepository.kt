/*
 * Lists a tax declaration's documents and downloads their bytes through the tax declaration
 * service, writes bytes to a file under a base directory, and forwards the ABA finished flag to
 * the filing service. A null declaration id ends both reads before any service call.
 */
package de.priraria.steuerphone2020.feature.filing.success.repository

import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.TaxDeclarationDocumentResult_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

class FilingSuccessRepository(
    private val filingService: FilingService_V_1_0,
    private val taxDeclarationService: TaxDeclarationService_V_1_0,
    private val file: File?
) : IFilingSuccessRepository {

    /**
     * Name of the subfolder under the base directory where saved documents are written.
     */
    private val childFolder = "TaxDeclarations"

    override suspend fun getTaxDeclarationDocuments(
        serverYear: Int,
        taxDeclarationId: String?
    ): List<TaxDeclarationDocumentResult_V_1_0> {
        // A null id gives an empty list, so callers can iterate without a null check.
        return if (taxDeclarationId == null) emptyList()
        else taxDeclarationService.getTaxDeclarationDocuments(serverYear, taxDeclarationId)
    }

    override suspend fun loadSupportDocumentsPDF(
        serverYear: Int,
        taxDeclarationId: String?,
        documentId: String
    ): ByteArray? {
        // The result is null for a null id or when the download returns null, and otherwise holds
        // the bytes of the returned body.
        return if (taxDeclarationId == null) null
        else taxDeclarationService
            .downloadTaxDeclarationDocument(
                serverYear,
                taxDeclarationId,
                documentId
            )?.bytes()
    }

    /**
     * The blocking file calls run on the caller's dispatcher. Any throwable, such as one from a
     * null fileName or a failed mkdir followed by createNewFile, is logged and returned as null.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun saveTaxDeclarationDocument(fileName: String?, bytes: ByteArray?): File? =
        try {
            // A null base directory makes File(file, childFolder) resolve TaxDeclarations against
            // the working directory.
            File(file, childFolder).let { folder ->
                if (!folder.exists()) folder.mkdir()
                File(folder, fileName).apply {
                    // createNewFile keeps an existing file, and the stream below truncates it, so
                    // saving under the same name replaces the earlier content.
                    createNewFile()
                    FileOutputStream(this).use { outputStream -> outputStream.write(bytes) }
                }
            }
        } catch (exception: Throwable) {
            Timber.e(exception)
            null
        }

    /**
     * The result passes straight through, and unlike the save path, failures propagate to the
     * caller.
     */
    override suspend fun setABAFertigStatus(serverYear: Int, finished: Boolean): ABAResult_V_1_0 {
        return filingService.setABAFertigStatus(serverYear, finished)
    }
}
