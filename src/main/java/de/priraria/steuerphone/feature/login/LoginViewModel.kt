/*
 * Drives the login screen's side effects: after a login response it checks AVV agreement, stores
 * SteuerBox banking flags and records the login for feedback. It also schedules a series of
 * reminder notifications through WorkManager for users without a stored token, and cancels them
 * again once a token exists or debug mode is on. One-time warnings (rooted device, A7) are tracked
 * with boolean preferences so each shows at most once. Push tokens are sent to the backend only
 * when they differ from the stored one.
 */
package de.priraria.steuerphone.feature.login

import android.os.Build
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import avv.AvvContractService
import banking.SteuerBoxBankingRepository
import core.BuhlBuildConfig
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import de.priraria.core.network.api.ResultStatus
import de.priraria.core.network.api.modules.membership.entities.AgreementDocumentType
import de.priraria.core.network.api.modules.membership.entities.AgreementStatus
import de.priraria.core.network.api.modules.membership.entities.CustomerAgreementStatus
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.core.network.api.modules.membership.entities.ResultState
import de.priraria.core.network.api.modules.membership.entities.SteuerBoxState
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.global.localNotifications.LocalNotificationWorker
import feedback.FeedbackRepository
import java.util.Calendar
import java.util.concurrent.TimeUnit
import logging.AppLogger
import on4u.On4uService
import preferences.CommonSharedPreferences
import preferences.SecureSharedPreferences
import push.PushService
import quicklogin.QuickLoginRepository
import session.SessionHandler2
import settings.CommonSettingsRepository
import tracking.AnalyticsEvent

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val taxYearProvider: TaxYearProvider,
    private val buhlBuildConfig: BuhlBuildConfig,
    private val preferences: CommonSharedPreferences,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val feedbackRepository: FeedbackRepository,
    private val avvContractService: AvvContractService,
    private val on4uService: On4uService,
    private val steuerBoxBankingRepository: SteuerBoxBankingRepository,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val pushService: PushService,
    private val workManager: WorkManager,
    quickLoginRepository: QuickLoginRepository,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
) : BaseViewModel(dispatchers, sessionHandler) {

    init {
        quickLoginRepository.clear()
        // Reminders belong to users who have not logged in, so their work is cancelled on startup
        // once a token is stored. Clearing the flag lets queueLocalNotifications schedule a fresh
        // series if the token later disappears.
        if (hasStoredToken() || commonSettingsRepository.isDebugMode()) {
            // cancels all local notifications
            workManager.cancelAllWorkByTag("LOCAL_NOTIFICATION_REGISTER_TAG")

            // reset that local reminder notifications were already scheduled
            preferences.remove("DID_QUEUE_REGISTRATION_LOCAL_NOTIFICATION")
        }
    }

    fun trackFirstOpen() {
        track(AnalyticsEvent.FIRST_OPEN)
    }

    fun hasStoredToken(): Boolean {
        // A null or empty token both count as no token.
        return !secureSharedPreferences.getStoredToken().isNullOrEmpty()
    }

    /**
     * The AVV check is launched asynchronously, so the feature flags and feedback login are
     * recorded before it finishes.
     */
    fun handleLoginResponse(response: LoginResponse) {
        shouldAgreeAVVContract(response.agreementStatusList)
        updateFeatureFlags(response)

        feedbackRepository.registerLogin()
    }

    fun queueLocalNotifications(notifications: Int) {
        // Runs once per flag reset, and only without a token. The range is inclusive:
        // notifications = 3 schedules offsets 0, 1, 2 and 3, which is four requests. A negative
        // count schedules nothing but still sets the flag, so no later call schedules either.
        if (!hasStoredToken() && !preferences.getBoolean("DID_QUEUE_REGISTRATION_LOCAL_NOTIFICATION", false)) {
            if (notifications >= 0) {
                (0..notifications).forEach { dayOffset ->
                    scheduleLocalNotification(dayOffset, commonSettingsRepository.isDebugMode())
                }
            }
            preferences.putBoolean("DID_QUEUE_REGISTRATION_LOCAL_NOTIFICATION", true)
        }
    }

    fun markA7WarningShown() {
        preferences.putBoolean("DID_SHOW_A7_NOT_SUPPORTED_WARNING", true)
    }

    fun shouldShowRootedPopup(): Boolean {
        var shouldShowRootedPopup = false

        // Returns true only the first time it is called. The flag is set in the same call, so
        // every later call returns false.
        if (preferences.getBoolean("SHOW_ROOTED_POPUP", false)) {
            // launched before
            // do nothing
        }else{
            // mark as launched and show warning
            preferences.putBoolean("SHOW_ROOTED_POPUP", true)

            shouldShowRootedPopup = true
        }

        return shouldShowRootedPopup
    }

    fun shouldShowA7Warning(): Boolean {
        // True only while the warning has not been marked as shown and the device SDK is below the
        // configured minimum.
        return !preferences.getBoolean("DID_SHOW_A7_NOT_SUPPORTED_WARNING", false) &&
                Build.VERSION.SDK_INT < buhlBuildConfig.minSupportedSdkVersion()
    }

    fun syncTokenIfNecessary(token: String) {
        // The token is stored once the backend call returns. A repeated call with the same token
        // skips registration; after a failed call it registers again.
        if (secureSharedPreferences.token != token) {
            launchSafe {
                AppLogger.tag("Push").log("Syncing push token to backend")
                pushService.registerToken(applicationId = buhlBuildConfig.applicationId(), token = token)
                secureSharedPreferences.storeToken(token)
            }
        }
    }

    private fun shouldAgreeAVVContract(agreementStatusList: List<AgreementStatus>?) {
        agreementStatusList?.run {
            // A null list skips the check. The backend is only queried when at least one AVV entry
            // has never been agreed to.
            if (any { status ->
                    status.docType == AgreementDocumentType.AVV &&
                            status.status == CustomerAgreementStatus.NEVER_AGREED
                }
            ) launchSafe {
                val taxYear = taxYearProvider.getTaxYear()

                val response = on4uService.checkSerialNumber(taxYear, taxYear)

                // The agreement is requested only when the serial-number check reports avv as
                // TRUE.
                if (response.avv == ResultStatus.TRUE) avvContractService.requestAgreement()
            }
        }
    }

    private fun scheduleLocalNotification(dayOffset: Int, isDebugMode: Boolean) {
        val startCalendar = Calendar.getInstance()
        // In debug mode the delay grows by two minutes per day: offset 0 fires after 2 minutes,
        // offset 3 after 2 + 3 * 2 = 8 minutes.
        if (isDebugMode) {
            // in debug mode the notifications fire after minutes instead of days
            if (dayOffset == 0) {
                startCalendar.add(Calendar.MINUTE, 2)
            } else {
                startCalendar.add(Calendar.MINUTE, 2 + (dayOffset * 2))
            }
        } else {
            // schedule a local notification with actual days

            // set the day which will trigger the notification
            startCalendar.add(Calendar.DAY_OF_MONTH, dayOffset)

            // set hour minutes and seconds
            if (dayOffset == 0) {
                // first notification fires in 4 hours
                startCalendar.add(Calendar.HOUR_OF_DAY, 4)
            } else {
                // notification fires at 18 o'clock
                startCalendar.set(Calendar.HOUR_OF_DAY, 18)
            }
            // Zeroing minutes and seconds applies to both day branches. At 13:37:20, offset 0
            // becomes 17:00:00 the same day, and offset 2 becomes 18:00:00 two days later. Adding
            // 4 hours at 22:30 rolls over to 02:00 the next day.
            startCalendar.set(Calendar.MINUTE, 0)
            startCalendar.set(Calendar.SECOND, 0)
        }

        // Difference in milliseconds
        val diff: Long = startCalendar.timeInMillis - Calendar.getInstance().timeInMillis

        val dayOffsetKey = "dayOffset"
        val day = dayOffset
        // The worker receives its day offset under the key "dayOffset".
        val data = workDataOf(dayOffsetKey to day)
        // The tag must match the one cancelled in init, otherwise logging in would leave these
        // reminders queued.
        val uploadWorkRequest =
            OneTimeWorkRequestBuilder<LocalNotificationWorker>()
                .addTag("LOCAL_NOTIFICATION_REGISTER_TAG")
                .setInputData(data)
                .setInitialDelay(diff, TimeUnit.MILLISECONDS)
                .build()

        workManager.enqueue(uploadWorkRequest)
    }


    // FeatureFlags Steuerbox
    private fun updateFeatureFlags(response: LoginResponse) {
        // True only when the state equals ENABLED, so a null state counts as disabled.
        val isSteuerboxFinanceApiEnabled = response.steuerBoxState == SteuerBoxState.ENABLED ?: false
        steuerBoxBankingRepository.setSteuerBoxEnabled(isSteuerboxFinanceApiEnabled)

        // A missing financeApi or a missing cooperation value is treated as FALSE.
        val isCooperationAllowed = (response.financeApi?.cooperation
            ?: ResultState.FALSE) == ResultState.TRUE

        // cooperation is also allowed if finanzblick is enabled
        val isBankingAllowed = isCooperationAllowed || (response.financeApi?.finanzblick
            ?: ResultState.FALSE) == ResultState.TRUE

        // The combined value is stored as the cooperation flag, so finanzblick being TRUE alone is
        // enough to enable it.
        steuerBoxBankingRepository.setCooperationEnabled(isBankingAllowed)
    }

    companion object
}
