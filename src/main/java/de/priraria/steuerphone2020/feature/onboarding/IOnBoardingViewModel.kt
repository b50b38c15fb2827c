package de.priraria.steuerphone2020.feature.onboarding

import android.os.Bundle

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.crashreports.model.EmailReport
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.onboarding.model.DialogType
import de.priraria.steuerphone2020.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone2020.feature.tracking.Tracking

/**
 * Contract between the onboarding screens and their view model. LiveData members carry one-way
 * events and state to the view.
 */
interface IOnBoardingViewModel {
    val dialogLiveData: LiveData<OnBoardingPageItem>
    val dialogRawLiveData: LiveData<DialogInputModel?>
    val checkDialogLiveData: LiveData<CheckDialogModel>
    val inputViewModel: IDialogInputViewModel
    val finishLiveData: LiveData<Unit>
    fun onOnBoardingViewCreated()
    fun onCreateAccountClicked()
    fun onOnBoardingWelcomeViewCreated()
    fun onSaveLaterClicked()
    fun onSkipClicked()
    fun onNextClicked()
    fun openYearChooser()
    fun onDialogLoaded(dialogInputData: DialogInputModel)
    /**
     * previousDialogType defaults to null when the caller does not supply it.
     */
    fun onBackClicked(fromFakeDialog: Boolean, previousDialogType: DialogType? = null)
    val logsViaEmailLiveData: LiveData<EmailReport>
    val crashPopUpLiveData: LiveData<Boolean>
    val isUserLoggedIn: Boolean
    fun onOpenOnBoardingClicked(year: Int)
    fun onUpdatePersonalizedTrackingClicked(allow: Boolean)


    /**
     * The table parameters have no defaults, so callers must pass them explicitly, null included.
     * dialogNavigationEventRequested defaults to null.
     */
    fun onInputChange(
        baseControlModel: BaseControlModel,
        newValue: Any?,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null,
        tableRowIndex: Int?,
        tableColIndex: Int?,
        tableName: String?,
        controlContext: ControlContext
    )

    val trackingAgreementPopupLiveData: LiveData<Unit>

    fun onCancelCrashLogsClicked()

    fun onCrashLogsSendClicked(isEmail: Boolean, message: String)

    /**
     * Accepts any BaseControlModel, not just one specific control subtype.
     */
    fun setCurrentlyEditedControlModel(euroEditModel: BaseControlModel?)
    fun setCurrentlyEditedControlValue(value: Any?)

    /**
     * bundle is optional and defaults to null.
     */
    fun trackOnboardingEvent(type: Tracking.Type, bundle: Bundle? = null)
    fun trackOnBoardingFinished()
    fun navigateToLastPage()
    fun finishOnBoardingFromDummyDialog()
    /**
     * Counterpart of startSessionKeepAliveTimer.
     */
    fun clearSessionKeepAliveTimer()
    fun startSessionKeepAliveTimer()
    fun onServerSettingsClicked()
    fun onServerSettingsLongClicked()
}
