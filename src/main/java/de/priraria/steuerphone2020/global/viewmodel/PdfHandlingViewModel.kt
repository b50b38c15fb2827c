/*
 * Fetches tax declaration PDFs as byte arrays from the filing preview repository, saves them as
 * files and publishes the resulting File through LiveData. Both download paths end in handleData,
 * which writes the bytes and posts the file: one loads a temporary document by type, the other
 * picks a stored document from a declaration's document list. Every repository call uses the
 * server year supplied by the base view model. Nothing is posted when the repository returns no
 * bytes or when no document matches.
 */
package de.priraria.steuerphone2020.global.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

import java.io.File

/**
 * Shared PDF download and handling logic for view models.
 */
abstract class PdfHandlingViewModel(
    private val repository: IFilingPreviewRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IPdfHandlingViewModel {

    /**
     * Updated with postValue, so it can be set from a background coroutine; subclasses can post to
     * it too.
     */
    protected val pdfMutableLiveData: MutableLiveData<File> = MutableLiveData()

    /**
     * Observers only get the read-only LiveData view, so they cannot push values themselves.
     */
    override val pdfLiveData: LiveData<File>
        get() = pdfMutableLiveData

    /**
     * Downloads a temporary tax declaration document.
     */
    override suspend fun downloadTempDocument(type: DocumentType, forPartner: Boolean) {
        val byteArray = repository.loadTaxDeclarationTmpDoc(
            getServerYear(),
            forPartner,
            type.name
        )
        // Any type other than the four listed gets an empty name, and that empty name is still
        // passed on to the save call.
        val documentName = when (type) {
            DocumentType.STEUERBERECHNUNG -> {
                "Steuerberechnung"
            }
            DocumentType.KLASSISCH_STEUERBERECHNUNG -> {
                "Klassisch_Steuerberechnung"
            }
            DocumentType.ELSTER_STEUERBERECHNUNG -> {
                "Elster_Steuerberechnung"
            }
            // If no first name is found, the name ends with the bare underscore, as in
            // "Steuerbescheid_".
            DocumentType.BESCHEIDVERGLEICH -> {
                "Steuerbescheid_" + (getUserName(forPartner) ?: "")
            }
            else -> ""
        }
        handleData(byteArray, documentName)
    }

    /**
     * Downloads the first document of the given type and partner flag from a tax declaration.
     */
    override suspend fun downloadDocument(
        type: DocumentType,
        taxDeclarationId: String,
        forPartner: Boolean
    ) {
        val documents = repository.getTaxDeclarationDocuments(getServerYear(), taxDeclarationId)

        // Only the first document that matches the type and partner flag and has a non-null id is
        // loaded. Later matches are ignored, and with no match the LiveData keeps its previous
        // value.
        for (document in documents) {
            val id = document.id
            if (
                document.documentType == type
                && document.forPartner == forPartner
                && id != null
            ) {
                // The file name joins the id, the type's string form and the partner flag with
                // underscores.
                val filename = "${id}_${type}_$forPartner"
                val byteArray = repository.loadSupportDocumentsPDF(
                    getServerYear(),
                    taxDeclarationId,
                    id
                )
                handleData(byteArray, filename)
                return
            }
        }
    }

    internal suspend fun handleData(byteArray: ByteArray?, documentName: String) {
        // A null array leaves nothing to show, so no file is saved and no value is posted.
        if (byteArray != null) {
            val pdfFile = repository.saveTaxDeclarationDocument(
                documentName,
                byteArray
            )
            pdfMutableLiveData.postValue(pdfFile)
        }
    }

    /**
     * Reads a first name from the filing's fallInfo map: the spouse's for a partner, the
     * taxpayer's otherwise. It returns null if fallInfo or that entry is missing.
     */
    internal suspend fun getUserName(forPartner: Boolean): String? {
        return repository.getFilingInfo(
            getServerYear(),
            forPartner
        ).fallInfo?.get(
            if (forPartner) {
                TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME
            } else {
                TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME
            }
        )
    }
}
