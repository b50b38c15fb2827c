/*
 * Handles the year chosen on the tax year picker in one of two ways. For onboarding, it stores a
 * new local declaration state holding only the year and navigates to the onboarding fragment
 * through safe args. Otherwise it creates an empty declaration on the server and stores the
 * returned id and year. It then opens the onboarding activity with the serialized state. Both
 * paths share the declaration state held by taxDeclarationStateRepository, and failures are
 * reported through exceptionLiveData.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view_model

import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationYearChooserViewModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewRepository
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationYearChooserFragmentDirections
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.model.TaxDeclarationStateModel
import de.priraria.steuerphone2020.global.model.TaxType
import de.priraria.steuerphone2020.global.model.serializeToString
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

/**
 * The state repository is handed to BaseViewModel as well as kept here, so the state written below
 * goes to the same instance the base class receives.
 */
class TaxDeclarationYearChooserViewModel(
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val repository: ITaxDeclarationsOverviewRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler
) : BaseViewModel(
    dispatcher,
    sessionHandler,
    taxDeclarationStateRepository
), ITaxDeclarationYearChooserViewModel {

    /**
     * No server call is made here: the new state has a null id and the given year, and it replaces
     * any state stored before.
     */
    override fun onNextClickInOnboarding(year: Int) {
        // set already, now we got the year
        taxDeclarationStateRepository.taxDeclarationState = (TaxDeclarationStateModel(null, false, year))
        // The state is read back from the repository, and navigation happens only if it returns a
        // non-null value.
        val taxDeclarationState = taxDeclarationStateRepository.taxDeclarationState
        if (taxDeclarationState != null) {
            // update year of repository to chosen year in stateRepository
            taxDeclarationState.taxYear = year
            val direction: NavDirections =
                TaxDeclarationYearChooserFragmentDirections.actionTaxDeclarationYearChooserFragmentToOnBoardingFragment()
            // postValue lets this run off the main thread; observers receive the direction on the
            // main thread.
            navigationSafeArgsLiveData.postValue(direction)
        }
    }

    override fun createAndOpenTaxDeclaration(taxType: TaxType, taxYear: Int) {
        // All server work runs inside launchSafeWithLoading, so the network call happens in the
        // block passed to it.
        launchSafeWithLoading(work = {

            // we need the server year for the server call - may be different to the steuerphone2020 declaration year
            val serverTaxYear = taxYear.taxYearToServerYear()

            // prepare a empty declaration for creating it empty at the server
            val taxDeclarationResult = TaxDeclarationResult_V_1_0(
                year = taxYear,
                taxType = taxType
            )
            val taxDeclaration = repository.newTaxDeclaration(serverTaxYear, taxDeclarationResult)
            if (taxDeclaration.createDate == 0L || taxDeclaration.id == null) {
                // A createDate of 0 or a missing id counts as a failed creation, so no state is
                // stored and no navigation happens.
                exceptionLiveData.postValue(BuhlException(BuhlException.TYPE.OTHER))
            } else {
                // id is there, so we have a created declaration on server for everything else
                taxDeclarationStateRepository.taxDeclarationState = (
                    TaxDeclarationStateModel(
                        taxDeclaration.id!!,
                        false,
                        taxDeclaration.year,
                        true
                    )
                )
                // The onboarding activity gets the stored state as a serialized string rather than
                // the model object.
                navigationActivityLiveData.postValue(
                    BuhlNavigation(
                        NavigationActivities.ON_BOARDING,
                        taxDeclarationStateRepository.taxDeclarationState?.serializeToString()
                    )
                )
            }
        })
    }
}
