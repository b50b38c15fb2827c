/*
 * Implements the filing-preview repository by handing each remote call to FilingService,
 * SessionDataService or TaxDeclarationService and returning that service's result as is. Document
 * downloads come back wrapped in ApiResult, and only their data bytes are passed on. Locally
 * stored declaration files live in a TaxDeclarations subfolder of the injected base directory.
 * Both the bulk delete and the single-file lookup build their paths from the same childFolder
 * name. The user email is read directly from secure preferences rather than over the network.
 */
package de.priraria.steuerphone.feature.filing.preview.repository

import de.priraria.core.network.api.BooleanResponse
import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import de.priraria.core.network.api.modules.filing.entities.AssessmentType
import de.priraria.core.network.api.modules.filing.entities.CheckAssessmentResponse
import de.priraria.core.network.api.modules.filing.entities.FilingInfoResponse
import de.priraria.core.network.api.modules.filing.entities.SupportDocumentsRequiredResponse
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption
import filing.FilingService
import network.ApiResult
import sessiondata.SessionDataService
import declaration.TaxDeclarationService
import preferences.SecureSharedPreferences
import java.io.File

class FilingPreviewRepository(
    private val filingService: FilingService,
    private val sessionDataService: SessionDataService,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val file: File?,
    private val taxDeclarationService: TaxDeclarationService,
) : IFilingPreviewRepository {

    /**
     * Shared by deleteAllTaxDeclarationDocuments and getTaxDeclarationDocumentIfAlreadyDownloaded,
     * so both address the same directory under file.
     */
    private val childFolder = "TaxDeclarations"



    override suspend fun sendABA(
        taxYear: Int,
        additionByMail: Boolean,
        isSecondPreview: Boolean
    ): ABAResponse {
        // isSecondPreview is mapped onto the service's forPartner flag.
        return filingService.sendABA(
            taxYear = taxYear,
            additionByMail = additionByMail,
            forPartner = isSecondPreview
        )
    }

    override suspend fun getTaxDeclarationSupportDocumentsRequired(taxYear: Int): SupportDocumentsRequiredResponse {
        return filingService.getSupportDocumentsRequired(
            taxYear = taxYear,
        )
    }

    override suspend fun checkAssessmentForElster(
        taxYear: Int,
        forPartner: Boolean,
        assessmentType: AssessmentType
    ): CheckAssessmentResponse {
        return filingService.checkAssessment(
            taxYear = taxYear,
            forPartner = forPartner,
            assessmentType = assessmentType
        )
    }

    override suspend fun getFilingInfo(taxYear: Int, forPartner: Boolean): FilingInfoResponse {
        return filingService.getFilingInfo(
            taxYear = taxYear,
            forPartner = forPartner
        )
    }

    override fun getUserEmail(): String? {
        return secureSharedPreferences.getUserEmail()
    }

    override suspend fun loadFilingPreviewPDF(
        taxYear: Int,
        isSecondPreview: Boolean,
        isExpressABA: Boolean
    ): ByteArray? {
        // The document type and format are fixed here. isExpressABA is forwarded as
        // `additional`.
        val response: ApiResult<ByteArray>? = sessionDataService.loadDocument(
            year = taxYear,
            documentType = "KONTROLLANSICHT",
            forPartner = isSecondPreview,
            additional = isExpressABA,
            docFormat = "POST"
        )
        // A null ApiResult yields null here instead of throwing.
        return response?.data
    }

    override suspend fun loadTaxDeclarationTmpDoc(
        taxYear: Int,
        forPartner: Boolean,
        documentId: String
    ): ByteArray? {
        // Unlike loadFilingPreviewPDF, the caller's documentId becomes the document type, and
        // additional and docFormat are not passed.
        val response: ApiResult<ByteArray>? = sessionDataService.loadDocument(
            year = taxYear,
            documentType = documentId,
            forPartner = forPartner
        )
        return response?.data
    }

    override suspend fun closeTaxDeclaration(taxYear: Int, taxDeclarationId: String): BooleanResponse {
        return taxDeclarationService.closeTaxDeclaration(
            year = taxYear,
            id = taxDeclarationId
        )
    }

    override fun deleteAllTaxDeclarationDocuments() {
        // If file is null, File(null, child) resolves childFolder against the working directory.
        val dir = File(file, childFolder)
        // listFiles returns null when the folder does not exist or is not a directory, which the
        // check below treats as nothing to delete.
        val files = dir.listFiles()
        if (files != null) {
            for (file in files) {
                // File.delete removes only files and empty directories, so non-empty subfolders
                // remain; the returned Boolean is not used.
                file.delete()
            }
        }
    }

    override suspend fun getTaxDeclarationDocumentIfAlreadyDownloaded(
        fileName: String,
    ): File {
        // Only builds the path and never checks that the file exists, so callers must test that
        // themselves. With a null base, the string template renders it as "null", giving
        // null/TaxDeclarations/fileName.
        return File("$file/$childFolder/$fileName")
    }


    override suspend fun getFallInfoForFomularPreview(
        taxYear: Int,
        optionSteuerPflichtigerVorname: String,
        optionEhegatteVorname: String,
        optionVeranlagungsArt: String,
        optionEhegatteExistiert: String
    ): Map<TaxDeclarationFileInfoOption, String> {
        // The four option strings pass through unchanged, and the map keyed by
        // TaxDeclarationFileInfoOption comes straight from the service.
        return sessionDataService.getFallInfoForFomularPreview(
            year = taxYear,
            optionSteuerPflichtigerVorname = optionSteuerPflichtigerVorname,
            optionEhegatteVorname = optionEhegatteVorname,
            optionVeranlagungsArt = optionVeranlagungsArt,
            optionEhegatteExistiert = optionEhegatteExistiert
        )
    }

}
