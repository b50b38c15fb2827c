/*
 * Loads whether the user has already checked the disposition type and offers three navigation
 * targets from the check-assessment screen. On construction it fetches the filing info for the
 * current server year and publishes the flag through a private MutableLiveData, which is exposed
 * read-only as hasCheckedDispositionTypeLiveData. Each navigation method only builds Safe Args
 * directions and posts them to navigationSafeArgsLiveData from BaseViewModel. The dialog route
 * also passes along the loaded flag and sets the reload flag on the overview cache.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentRepository
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentViewModel
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.view.CheckAssessmentFragmentDirections
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiFragmentComingFrom
import de.priraria.steuerphone2020.feature.filing.repository.userHasCheckedDispositionType
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class CheckAssessmentViewModel(
    private val repository: ICheckAssessmentRepository,
    private val dialogOverViewCacheRepository: DialogOverViewCacheRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), ICheckAssessmentViewModel {

    /**
     * Backing store for the flag. It stays null until the fetch started in init posts a value, and
     * only this class writes to it.
     */
    private val hasCheckedAssessmentLiveData = MutableLiveData<Boolean>()

    /**
     * Starting the fetch here runs it once per view-model instance, before any observer
     * subscribes. A later observer still receives the last posted value because LiveData keeps it.
     */
    init {
        checkIfDispositionTypeWasChecked()
    }

    private fun checkIfDispositionTypeWasChecked() {
        launchSafeWithLoading({
            // Only the filing info with forPartner = false is queried here.
            val filingInfo = repository.getFilingInfo(serverYear = getServerYear(), forPartner = false)
            // postValue may be called from any thread, and LiveData hands the value to observers
            // on the main thread.
            hasCheckedAssessmentLiveData.postValue(filingInfo.userHasCheckedDispositionType())
        })
    }

    /**
     * Exposes the mutable backing field as read-only LiveData, so callers cannot write the flag.
     */
    override val hasCheckedDispositionTypeLiveData: LiveData<Boolean>
        get() = hasCheckedAssessmentLiveData

    /**
     * Passes CHECK_DISPOSITION_TYPE as the origin argument of the filing plausi destination.
     */
    override fun goToFilingPlausi() {
        val directions =
            CheckAssessmentFragmentDirections.actionCheckAssessmentFragmentToFilingPlausiFragment(
                FilingPlausiFragmentComingFrom.CHECK_DISPOSITION_TYPE
            )
        navigationSafeArgsLiveData.postValue(directions)
    }

    override fun navigateBack() {
        val directions =
            CheckAssessmentFragmentDirections.actionCheckAssessmentFragmentToDialogOverviewFragment()
        navigationSafeArgsLiveData.postValue(directions)
    }

    /**
     * If the fetch has not finished or has failed, value is null and null == true is false, so the
     * dialog opens with isAssessmentChecked = false. Only a posted true passes true.
     */
    override fun openCheckAssessmentDialog() {
        // This is set before the directions are posted, so the flag is already in place when
        // navigation starts.
        dialogOverViewCacheRepository.shouldReloadRootInfo = true
        // The same constant serves as both the dialog path and the parent path, and the title is
        // left empty.
        val directions = CheckAssessmentFragmentDirections.actionCheckAssessmentFragmentToDialogInputFragment(
            CHECK_DISPOSITION_TYPE_DIALOG_PATH,
            parentDialogPath = CHECK_DISPOSITION_TYPE_DIALOG_PATH,
            dialogTitle = "",
            comingFrom = ComingFrom.CHECK_ASSESSMENT,
            isAssessmentChecked = hasCheckedAssessmentLiveData.value == true
        )
        navigationSafeArgsLiveData.postValue(directions)
    }


    companion object {
        /**
         * The escaped backslash in the literal means the runtime string holds a single backslash.
         */
        const val CHECK_DISPOSITION_TYPE_DIALOG_PATH = "CHECK[M]\\AA0100"
    }
}
