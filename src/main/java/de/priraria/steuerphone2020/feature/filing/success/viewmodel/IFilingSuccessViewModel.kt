/*
 * Contract used by the filing-success screen: read-only flags and the ABA model for display, one
 * action that finishes ABA and navigates, and two PDF actions whose results arrive through
 * PDFLiveData.
 */
package de.priraria.steuerphone2020.feature.filing.success.viewmodel

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SendABAModel
import java.io.File

interface IFilingSuccessViewModel {
    val ABAModel: SendABAModel
    fun getIsSpecialAssessment(): Boolean
    val isVoluntarySupportDocsPartnerRequired: Boolean
    val isVoluntarySupportDocsResidentRequired: Boolean
    fun setABAStatusAndNavigateToDialogOverview()
    val PDFLiveData: LiveData<File>
    fun onLoadRequiredSupportingDocumentsClicked(forPartner: Boolean, docName: String)
    fun onShowDocumentsAfterFilingClicked()
}
