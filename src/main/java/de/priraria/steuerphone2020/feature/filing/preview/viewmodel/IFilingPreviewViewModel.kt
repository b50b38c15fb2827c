/*
 * Declares what a filing preview screen observes and calls. The LiveData getters expose checkbox
 * states, the current name, pop-ups, the PDF file and the navigation state. The on...Clicked and
 * navigate methods take in user actions.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

import androidx.lifecycle.LiveData

import java.io.File

interface IFilingPreviewViewModel {

    fun getCheckDocumentLiveData(): LiveData<Boolean>
    fun getCheckConfirmLiveData(): LiveData<Boolean>
    fun getCurrentNameLiveData(): LiveData<String>
    fun getPopUpLiveData(): LiveData<FilingPreviewViewModel.PopUpType>
    fun getPDFOpenedLiveData(): LiveData<Boolean>
    /**
     * The file is nullable, so observers must handle the case where no PDF is present.
     */
    fun getPDFLiveData(): LiveData<File?>
    /**
     * The button state and both first names arrive together in a single emission.
     */
    fun getNavigationButtonState(): LiveData<Pair<FilingPreviewViewModel.NavigateButtonState, AbaFirstNames>>
    fun getSupportDocumentsRequiredLiveData(): LiveData<SupportDocumentsRequiredModel>
    fun getSendABAModel(): LiveData<SendABAModel>
    fun getUserEmail(): String?
    val isSecondPreview: Boolean
    fun getDocumentCheckedResident(): Boolean
    fun getDocumentCheckedPartner(): Boolean

    fun onOpenPreviewClicked()
    fun onDocumentCheckBoxClicked()
    fun onConfirmCheckBoxClicked()
    fun navigateToFilingPlausiFragment()
    fun navigateToFilingSuccessFragment(sendABAModel: SendABAModel)
    fun onNavigateNextClicked(explanationLists: AbaExplanationLists)
    fun onDestroyView()
    fun onSupportDocumentsLinkClicked()
}
