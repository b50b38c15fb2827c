/*
 * Checks once, when the view model is built, whether a crash report exists and, if so, emits the
 * email setting as the pop-up value. The user's choice then reaches onCrashLogsSendClicked, which
 * either builds an email report for the view and clears the logs, or passes the logs to the
 * repository's send path. Cancelling only clears the logs.
 */
package de.priraria.steuerphone2020.feature.crashreports.viewmodel

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.crashreports.ICrashReportsViewModel
import de.priraria.steuerphone2020.feature.crashreports.model.EmailReport
import de.priraria.steuerphone2020.feature.crashreports.repository.LoggingRepository
import de.priraria.steuerphone2020.global.livedata.SingleLiveData
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository

class CrashReportsViewModel(
    private val loggingRepository: LoggingRepository,
    settingsRepository: ICommonSettingsRepository,
) : ICrashReportsViewModel {

    private val crashPopUpLiveData = SingleLiveData<Boolean>()
    private val emailLiveData = SingleLiveData<EmailReport>()

    /**
     * Runs only at construction, so a crash report stored later does not raise the pop-up from
     * this instance.
     */
    init {
        if (loggingRepository.hasCrashReport()) {
            // The posted Boolean is the email setting, not a show flag; a value is posted only
            // when a crash report exists.
            crashPopUpLiveData.postValue(settingsRepository.sendLogsViaEmail())
        }
    }

    override fun getCrashPopUpLiveData(): LiveData<Boolean> = crashPopUpLiveData
    override fun getLogsViaEmailLiveData(): LiveData<EmailReport> = emailLiveData


    /**
     * Both branches pass isCrash = true and the user's message; isEmail alone picks the path.
     */
    override fun onCrashLogsSendClicked(isEmail: Boolean, message: String) {

        if (isEmail) {
            val emailReport = loggingRepository.sendCrashLogsViaEmail(
                isCrash = true,
                message = message
            )
            emailLiveData.postValue(emailReport)
            // Clearing comes after the report is built. postValue hands it to the main thread
            // later, so observers get it after this call returns.
            loggingRepository.clearLogsAndCrashLogs()
        } else {
            // This branch does not clear logs here, unlike the email branch and cancel.
            loggingRepository.sendLogs(
                isCrash = true,
                message = message
            )
        }
    }

    override fun onCrashLogsCancelClicked() {
        loggingRepository.clearLogsAndCrashLogs()
    }

}
