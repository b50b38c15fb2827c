/*
 * Declares the contract for filing preview data: downloading preview and declaration PDFs as
 * bytes, listing declaration documents, caching documents as local files, and querying or updating
 * filing status for a server year.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0

import java.io.File

interface IFilingPreviewRepository {
    /**
     * A null ByteArray result means that no document was obtained.
     */
    suspend fun loadFilingPreviewPDF(serverYear: Int, forPartner: Boolean, additionalByMail: Boolean): ByteArray?
    suspend fun loadTaxDeclarationTmpDoc(serverYear: Int, forPartner: Boolean, documentId: String?): ByteArray?
    suspend fun getTaxDeclarationDocuments(serverYear: Int, taxDeclarationId: String?): List<TaxDeclarationDocumentResult_V_1_0>
    fun getUserEmail(): String?
    suspend fun loadSupportDocumentsPDF(serverYear: Int, taxDeclarationId: String?, documentId: String): ByteArray?
    suspend fun saveTaxDeclarationDocument(fileName: String, bytes: ByteArray): File?
    suspend fun getTaxDeclarationDocumentIfAlreadyDownloaded(fileName: String): File
    /**
     * Clears the cached documents written by saveTaxDeclarationDocument.
     */
    fun deleteAllTaxDeclarationDocuments()
    suspend fun getTaxDeclarationSupportDocumentsRequired(serverYear: Int): SupportDocumentsRequiredResult_V_1_0
    suspend fun getFilingInfo(serverYear: Int, forPartner: Boolean): AbgabeInfoResult_V_1_0
    suspend fun getAssessmentTypeInfoResult(serverYear: Int): AssessmentTypeInfoResult_V_1_0
    suspend fun sendABA(serverYear: Int, additionByMail: Boolean, forPartner: Boolean): ABAResult_V_1_0
    suspend fun setABAFertigStatus(serverYear: Int, finished: Boolean): ABAResult_V_1_0
    suspend fun sendElsterForAssessment(serverYear: Int, forPartner: Boolean): SendElsterForAssessmentResult
}
