/*
 * Declares what the filing preview needs from its data layer: filing and support-document status,
 * preview and temporary documents as raw bytes, sending the ABA, checking the assessment, closing
 * a declaration and managing locally stored declaration files. Most members suspend, while
 * getUserEmail and deleteAllTaxDeclarationDocuments are plain functions. FilingPreviewRepository
 * implements it by delegation.
 */
package de.priraria.steuerphone.feature.filing.preview.repository

import de.priraria.core.network.api.BooleanResponse
import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import de.priraria.core.network.api.modules.filing.entities.AssessmentType
import de.priraria.core.network.api.modules.filing.entities.CheckAssessmentResponse
import de.priraria.core.network.api.modules.filing.entities.FilingInfoResponse
import de.priraria.core.network.api.modules.filing.entities.SupportDocumentsRequiredResponse
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption
import java.io.File

interface IFilingPreviewRepository {

    suspend fun getTaxDeclarationSupportDocumentsRequired(taxYear: Int): SupportDocumentsRequiredResponse
    suspend fun getFilingInfo(taxYear: Int, forPartner: Boolean): FilingInfoResponse
    fun getUserEmail(): String?
    suspend fun loadFilingPreviewPDF(
        taxYear: Int,
        isSecondPreview: Boolean,
        isExpressABA: Boolean
    ): ByteArray?

    suspend fun sendABA(
        taxYear: Int,
        additionByMail: Boolean,
        isSecondPreview: Boolean
    ): ABAResponse

    /**
     * Callers that omit assessmentType check ASSESSMENT_ELSTER. Overrides cannot redeclare the
     * default, so this value applies to every implementation.
     */
    suspend fun checkAssessmentForElster(
        taxYear: Int,
        forPartner: Boolean,
        assessmentType: AssessmentType = AssessmentType.ASSESSMENT_ELSTER
    ): CheckAssessmentResponse

    suspend fun loadTaxDeclarationTmpDoc(
        taxYear: Int,
        forPartner: Boolean,
        documentId: String
    ): ByteArray?

    suspend fun closeTaxDeclaration(taxYear: Int, taxDeclarationId: String): BooleanResponse

    fun deleteAllTaxDeclarationDocuments()

    /**
     * Returns a File even when nothing was downloaded, so callers must check whether it exists.
     */
    suspend fun getTaxDeclarationDocumentIfAlreadyDownloaded(
        fileName: String,
    ): File


    suspend fun getFallInfoForFomularPreview(
        taxYear: Int,
        optionSteuerPflichtigerVorname: String,
        optionEhegatteVorname: String,
        optionVeranlagungsArt: String,
        optionEhegatteExistiert: String,
    ):
            Map<TaxDeclarationFileInfoOption, String>

}
