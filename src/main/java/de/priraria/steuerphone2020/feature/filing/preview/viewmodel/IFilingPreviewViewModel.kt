package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

import androidx.lifecycle.LiveData

import java.io.File

/**
 * The preview screen observes state through LiveData and reports user actions through the calls
 * below.
 */
interface IFilingPreviewViewModel {

    val checkDocumentLiveData: LiveData<Boolean>
    val checkConfirmLiveData: LiveData<Boolean>
    val currentNameLiveData: LiveData<String>
    val popUpLiveData: LiveData<FilingPreviewViewModel.PopUpType>
    val pDFOpenedLiveData: LiveData<Boolean>
    val pDFLiveData: LiveData<File>
    /**
     * Each emission carries the button state together with the first names that go with it.
     */
    val navigationButtonState: LiveData<Pair<FilingPreviewViewModel.NavigateButtonState, AbaFirstNames>>
    val supportDocumentsRequiredLiveData: LiveData<SupportDocumentsRequiredModel>
    val sendABAModel: LiveData<SendABAModel>
    val userEmail: String
    val isSecondPreview: Boolean
    val documentCheckedResident: Boolean
    val documentCheckedPartner: Boolean

    fun onOpenPreviewClicked()
    fun onDocumentCheckBoxClicked()
    fun onConfirmCheckBoxClicked()
    fun navigateToFilingPlausiFragment()
    fun navigateToFilingSuccessFragment(sendABAModel: SendABAModel)
    /**
     * All three explanation lists arrive together in one value.
     */
    fun onNavigateNextClicked(explanationLists: AbaExplanationLists)
    fun onDestroyView()
    fun onSupportDocumentsLinkClicked()
}
