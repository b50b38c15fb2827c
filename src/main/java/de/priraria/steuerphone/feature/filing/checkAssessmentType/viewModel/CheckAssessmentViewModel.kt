/*
 * Decides whether the user has already checked the disposition type for the current tax year, and
 * moves the check-assessment screen on to the plausibility check, the dialog overview or the
 * dialog input. checkIfDispositionTypeWasChecked reads the filing info first. Only if that reports
 * false does it reload the dialog overview and read the parsed model from the service's flow. The
 * answer is published through a LiveData, which openCheckAssessmentDialog later reads, so that
 * call reflects the check only once a value has arrived.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.filing.checkAssessmentType.view.CheckAssessmentFragmentDirections
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService
import de.priraria.steuerphone.feature.filing.userHasCheckedDispositionType
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import navigation.NavigationEvent
import session.SessionHandler2
import javax.inject.Inject

@HiltViewModel
class CheckAssessmentViewModel @Inject constructor(
    private val filingInfoService: IFilingInfoService,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2
) : BaseViewModel(dispatchers, sessionHandler) {

    private var hasCheckedAssessmentLiveData = MutableLiveData<Boolean>()

    fun checkIfDispositionTypeWasChecked() {
        launchSafeWithLoading {
            val taxYear = taxYearProvider.currentTaxYear()
            val filingInfoModel = filingInfoService.getFilingInfoResultPair(taxYear, true).self

            // The extension is called on a nullable receiver, so a missing model or fallInfo still
            // yields a Boolean here.
            val hasChecked = filingInfoModel?.fallInfo.userHasCheckedDispositionType()
            if (hasChecked) {
                // Only true is posted from this branch. A false result falls through to the reload
                // below instead.
                hasCheckedAssessmentLiveData.postValue(hasChecked)
                return@launchSafeWithLoading
            }

            // Not checked in the raw filing info, so reload the dialog overview and check the parsed model
            filingInfoService.loadDialogOverviewFilingInfoPair(taxYear, true)
            // The flow's current value is read as soon as the load call returns, and a null model
            // or fallInfo still reaches the extension as a null receiver.
            hasCheckedAssessmentLiveData.postValue(
                filingInfoService.parsedFilingInfoModelPairFlow.value?.self?.fallInfo.userHasCheckedDispositionType()
            )
        }
    }

    fun getHasCheckedDispositionTypeLiveData(): LiveData<Boolean> {
        return hasCheckedAssessmentLiveData
    }

    fun goToFilingPlausi() {
        navigationService.navigate(
            NavigationEvent.Navigate(
                CheckAssessmentFragmentDirections.actionCheckAssessmentFragmentToFilingPlausiFragment(
                    FilingPlausiFragmentComingFrom.CHECK_DISPOSITION_TYPE
                )
            )
        )
    }

    /**
     * Back is handled as a Navigate event to the dialog overview destination, not as a pop of the
     * back stack.
     */
    override fun navigateBack() {
        navigationService.navigate(
            NavigationEvent.Navigate(
                CheckAssessmentFragmentDirections.actionCheckAssessmentFragmentToDialogOverviewFragment()
            )
        )
    }

    fun openCheckAssessmentDialog() {
        // postValue delivers asynchronously, and a LiveData that holds no value yet gives null
        // here, which the == true comparison turns into false.
        navigationService.navigate(
            NavigationEvent.Navigate(
                CheckAssessmentFragmentDirections.actionCheckAssessmentFragmentToDialogInputFragment(
                    CHECK_DISPOSITION_TYPE_DIALOG_PATH,
                    CHECK_DISPOSITION_TYPE_DIALOG_PATH,
                    "",
                    ComingFrom.CHECK_ASSESSMENT,
                    hasCheckedAssessmentLiveData.value == true
                )
            )
        )
    }

    companion object {
        const val CHECK_DISPOSITION_TYPE_DIALOG_PATH = "CHECK[M]\\AA0100"
    }
}
