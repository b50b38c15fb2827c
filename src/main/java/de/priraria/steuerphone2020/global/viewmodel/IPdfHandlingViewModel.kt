package de.priraria.steuerphone2020.global.viewmodel

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.global.contract.IBaseViewModel

import java.io.File

/**
 * Downloads deliver their file through pdfLiveData rather than a return value. forPartner
 * defaults to false.
 */
interface IPdfHandlingViewModel : IBaseViewModel {
    val pdfLiveData: LiveData<File>

    suspend fun downloadTempDocument(type: DocumentType, forPartner: Boolean = false)
    suspend fun downloadDocument(
        type: DocumentType,
        taxDeclarationId: String,
        forPartner: Boolean = false
    )
}
