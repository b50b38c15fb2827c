/*
 * Fetches filing previews, tax declaration documents and filing status from three network
 * services, reads the user's email from secure preferences, and caches downloaded documents as
 * local files. Most methods pass their arguments straight to one service call, and the PDF
 * downloads return the response bytes or null. Documents are written to, looked up in and cleared
 * from one subfolder, named by childFolder, under the directory given as file, so a document must
 * be saved before a lookup can find it.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

import java.io.File
import java.io.FileOutputStream

import timber.log.Timber

class FilingPreviewRepository(
    private val filingService: FilingService_V_1_0,
    private val sessionDataService: SessionDataService_V_1_0,
    private val taxDeclarationService: TaxDeclarationService_V_1_0,
    private val secureSharedPreferences: ISecureSharedPreferences,
    private val file: File?,
) : IFilingPreviewRepository {

    /**
     * Save, lookup and delete all build paths from this name, so changing it leaves files saved
     * under the old name unreachable.
     */
    private val childFolder: String = "TaxDeclarations"

    override suspend fun loadFilingPreviewPDF(serverYear: Int, forPartner: Boolean, additionalByMail: Boolean): ByteArray? {
        // Always requests the KONTROLLANSICHT document.
        return sessionDataService.downloadTaxDeclarationTmpDoc(
            year = serverYear,
            type = DocumentType.KONTROLLANSICHT.toString(),
            forPartner = forPartner,
            additionByMail = additionalByMail
        )?.bytes()
    }

    /**
     * documentId is passed as the type parameter; the other request options keep their
     * defaults.
     */
    override suspend fun loadTaxDeclarationTmpDoc(serverYear: Int, forPartner: Boolean, documentId: String?): ByteArray? =
        sessionDataService.downloadTaxDeclarationTmpDoc(
            year = serverYear,
            type = documentId,
            forPartner = forPartner,
        )?.bytes()

    override suspend fun getTaxDeclarationDocuments(serverYear: Int, taxDeclarationId: String?): List<TaxDeclarationDocumentResult_V_1_0> {
        // A missing id returns an empty list without making a network call.
        if (taxDeclarationId == null) { return emptyList() }

        return taxDeclarationService.getTaxDeclarationDocuments(serverYear, taxDeclarationId)
    }

    override fun getUserEmail(): String? {
        return secureSharedPreferences.getEmail()
    }

    override suspend fun loadSupportDocumentsPDF(serverYear: Int, taxDeclarationId: String?, documentId: String): ByteArray? {
        // Returns null without making a request when there is no declaration id.
        if (taxDeclarationId == null) return null
        return taxDeclarationService.downloadTaxDeclarationDocument(serverYear, taxDeclarationId, documentId)?.bytes()
    }

    /**
     * Creates the subfolder if it is absent, then writes the bytes. An existing file of the same
     * name is overwritten, because FileOutputStream truncates it on opening. Any Throwable is
     * logged and turned into null.
     */
    override suspend fun saveTaxDeclarationDocument(fileName: String, bytes: ByteArray): File? {
        return try {
            val folder = File(file, childFolder)
            // mkdir creates only this last directory level, so the parent directory must already
            // exist.
            if (!folder.exists()) { folder.mkdir() }
            val file = File(folder, fileName)
            file.createNewFile()
            FileOutputStream(file).use {
                it.write(bytes)
            }
            file
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }

    override suspend fun getTaxDeclarationDocumentIfAlreadyDownloaded(fileName: String): File {
        // Builds the same path that the save step uses, but returns the File whether or not it
        // exists, so callers must check exists().
        val path = this.file.toString() + "/" + childFolder + "/" + fileName
        return File(path)
    }

    override fun deleteAllTaxDeclarationDocuments() {
        val folder = File(file, childFolder)
        // listFiles returns null when the folder is missing, which makes this a no-op. Only direct
        // entries of the folder are deleted.
        folder.listFiles()?.forEach {
            it.delete()
        }
    }

    /**
     * The remaining methods each delegate one-to-one to the filing or session service.
     */
    override suspend fun getTaxDeclarationSupportDocumentsRequired(serverYear: Int): SupportDocumentsRequiredResult_V_1_0 =
        filingService.supportingDocumentsRequired(serverYear)

    override suspend fun getFilingInfo(serverYear: Int, forPartner: Boolean): AbgabeInfoResult_V_1_0 =
        filingService.getFilingInfo(serverYear, forPartner)

    override suspend fun getAssessmentTypeInfoResult(serverYear: Int): AssessmentTypeInfoResult_V_1_0 =
        sessionDataService.getAssessmentTypeInfo(serverYear)

    override suspend fun sendABA(serverYear: Int, additionByMail: Boolean, forPartner: Boolean): ABAResult_V_1_0 =
        filingService.sendABA(serverYear, additionByMail, forPartner)

    override suspend fun setABAFertigStatus(serverYear: Int, finished: Boolean): ABAResult_V_1_0 =
        filingService.setABAFertigStatus(serverYear, finished)


    override suspend fun sendElsterForAssessment(serverYear: Int, forPartner: Boolean): SendElsterForAssessmentResult =
        filingService.sendElsterForAssessment(serverYear, forPartner)
}
