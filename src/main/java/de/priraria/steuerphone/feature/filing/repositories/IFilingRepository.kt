package de.priraria.steuerphone.feature.filing.repositories

import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import java.io.File

/**
 * Both loaders may return null. FilingRepository returns null without a request when
 * taxDeclarationId is null.
 */
interface IFilingRepository {

    /**
     * Lädt die Supportunterlagen
     */
    suspend fun loadSupportDocumentsPDF(taxYear: Int, taxDeclarationId: String?, documentId: String): ByteArray?

    /**
     * Speichert die Steuererklärungsdaten in einem Dokument für den Benuterzer
     */
    suspend fun saveTaxDeclarationDocument(fileName: String, bytes: ByteArray): File

    /**
     * ABA fertig setzen
     */
    suspend fun setABAFertigStatus(taxYear: Int, isExpressABA: Boolean): ABAResponse?

    companion object {
        // Subfolder that every saved tax declaration document is written to.
        const val childFolder = "TaxDeclarations"
    }
}
