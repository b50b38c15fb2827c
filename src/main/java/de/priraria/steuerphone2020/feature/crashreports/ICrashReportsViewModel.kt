/*
 * Contract for the crash-report screen: observers get an email report and pop-up visibility, and
 * send or cancel clicks flow back.
 */
package de.priraria.steuerphone2020.feature.crashreports

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.crashreports.model.EmailReport

interface ICrashReportsViewModel {
    fun getLogsViaEmailLiveData(): LiveData<EmailReport>
    fun getCrashPopUpLiveData(): LiveData<Boolean>

    fun onCrashLogsSendClicked(isEmail: Boolean, message: String)
    fun onCrashLogsCancelClicked()
}
