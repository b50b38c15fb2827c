/*
 * View model for a list of plausibility validation results. The list passed in is posted once to
 * LiveData during construction. Clicking an entry that has a dialog path posts a navigation to the
 * dialog input screen through navigationSafeArgsLiveData from BaseViewModel. Back clicks are
 * handed to BaseViewModel's navigateBack.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiValidationModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class FilingPlausiSubViewModel(
  private val comingFrom: FilingPlausiSubFragmentComingFrom,
  validations: List<FilingPlausiValidationModel>,
  dispatcher: IDispatcher,
  sessionHandler: ISessionHandler,
  taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher = dispatcher, sessionHandler = sessionHandler,
    taxDeclarationStateRepository = taxDeclarationStateRepository), IFilingPlausiSubViewModel {

  private val filingPlausiValidationListLiveData =
    MutableLiveData<List<FilingPlausiValidationModel>>()

  init {
    // postValue applies the list later on the main thread, so reading the LiveData's value right
    // after construction can still give null until that happens.
    filingPlausiValidationListLiveData.postValue(validations)
  }

  override val plausiValidationListLiveData: LiveData<List<FilingPlausiValidationModel>>
    get() = filingPlausiValidationListLiveData

  override fun onItemClicked(model: FilingPlausiValidationModel) {
    // only items with a dialog path can be opened
    if(model.dialogPath != null) {
      // The same dialogPath is passed as both path and parent path, and a null headline becomes an
      // empty title. FILING_PLAUSI_WITH_BACK_BUTTON maps to the matching ComingFrom value, and any
      // other origin maps to FILING_PLAUSI. isAssessmentChecked keeps its default of false.
      navigationSafeArgsLiveData.postValue(
          FilingPlausiSubFragmentDirections.actionFilingPlausiSubFragmentToDialogInputFragment(
              dialogPath = model.dialogPath,
              parentDialogPath = model.dialogPath,
              dialogTitle = model.headline ?: "",
              comingFrom = if (comingFrom == FilingPlausiSubFragmentComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON)
                ComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON
              else
                ComingFrom.FILING_PLAUSI
          )
      )
    }
  }

  override fun onBackClicked() {
    navigateBack()
  }
}
