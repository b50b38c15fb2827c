package de.priraria.steuerphone.feature.anonymous

import tracking.AnalyticsEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences
import navigation.NavigationContent
import navigation.NavigationEvent
import navigation.NavigationRequest
import navigation.NavigationTarget
import onboarding.OnBoardingRepository
import popup.PopupEvent
import popup.PopupType
import anonymous.AnonymousService
import session.SessionHandler
import state.AnonymousState
import javax.inject.Inject

/**
 * ViewModel responsible for handling the anonymous state.
 */
@HiltViewModel
class AnonymousViewModel @Inject constructor(
    private val lastDialogPreferences: LastDialogPreferences,
    private val taxYearProvider: TaxYearProvider,
    private val onBoardingRepository: OnBoardingRepository,
    private val anonymousService: AnonymousService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {
    private val popupLiveData = MutableLiveData<PopupEvent>()
    val popups: LiveData<PopupEvent> = popupLiveData
    /**
     * Counts only the checkPopupTrigger calls made while the session is inactive. It is never
     * reset, so each popup fires at most once per view model instance.
     */
    private var popupCount = 0

    /**
     * Closes the tmp session of the user (onboarding).
     * @return Job of closing the tmp session.
     */
    fun closeTmpSession() = launchSafe({
        val taxYear = taxYearProvider.getTaxYear()
        // The temporary session is closed for the tax year before the session is ended. If
        // closeTmpSession throws, endSession is not reached.
        onBoardingRepository.closeTmpSession(taxYear)
        sessionHandler.endSession()
    })

    /**
     * The cast throws ClassCastException if the service's state is not AnonymousState.Enabled.
     */
    fun currentState(): AnonymousState.Enabled = anonymousService.getState() as AnonymousState.Enabled

    /**
     * Checks whether the session is inactive or not.
     * @return True if the session is inactive, false otherwise.
     */
    fun isSessionInactive(): Boolean = !sessionHandler.isSessionActive()

    /**
     * Checks under the conditions whether a popup should trigger or not.
     * On the 6th call a popup is displayed, instructing the user to save his data.
     * On the 12th call a popup is displayed, requiring the user to save.
     */
    fun checkPopupTrigger() {
        if (isSessionInactive()) {
            // Calls made with an active session leave the count unchanged.
            popupCount++

            val popupType = when (popupCount) {
                // For example, the 6th inactive call shows the saving popup and the 12th shows the
                // required-saving popup. Every other count, including all past 12, shows nothing.
                6 -> PopupType.ANONYMOUS_SAVING_POPUP
                12 -> PopupType.ANONYMOUS_REQUIRED_SAVING_POPUP
                else -> null
            }

            popupType?.let {
                val newPopupEvent = PopupEvent(
                    type = it,
                    onSaveData = { navigateToLogin(AnalyticsEvent.ANONYM_SPEICHERN) },
                )
                popupLiveData.postValue(newPopupEvent)
            }
        }
    }

    /**
     * Navigates to the login screen.
     * If an event type is given, it is sent to the analytics engine.
     */
    fun navigateToLogin(eventType: AnalyticsEvent? = null) {
        // With no tax year this returns early: nothing is tracked, the state is left unchanged and
        // no navigation happens.
        val number = taxYearProvider.getTaxYearOrNull() ?: return
        val taxYear = number.toInt()
        eventType?.let {
            track(it)
            // Saving from the popup tracks two events: ANONYM_SPEICHERN first, then
            // LOGIN_ANGEZEIGT.
            if (it == AnalyticsEvent.ANONYM_SPEICHERN) track(AnalyticsEvent.LOGIN_ANGEZEIGT)
        }
        // The state is changed before navigating, so it is already updated when the login target
        // opens.
        anonymousService.setState(AnonymousState.Enabled(false))
        val navigationContent = NavigationContent.TaxYear(taxYear)
        val lastDialogPath = lastDialogPreferences.getLastDialogPathForAnonymousMode()
        navigationService.navigate(
            NavigationEvent.Navigate(
                NavigationRequest(
                    target = NavigationTarget.LOGIN, content = navigationContent,
                    nextDialogPath = lastDialogPath,
                    finishCurrentScreen = false,
                    removeStartDestinationFromBackStack = true,
                )
            )
        )
    }

    /** The app is in anonymous use (not left for the login yet). */
    fun isAnonymous(): Boolean = (anonymousService.getState() as? AnonymousState.Enabled)?.enabled == true

    /** Leaves the anonymous use for the login (the side menu's login entry). */
    fun startLogin() = navigateToLogin()

    /** The anonymous state the main screen starts with (null: not in anonymous use). */
    fun startState(): AnonymousState.Enabled? = anonymousService.getState() as? AnonymousState.Enabled

    /** The saving prompts are counted anew (the main screen's reset of the anonymous use). */
    fun resetSaving() {
        popupCount = 0
    }
}
