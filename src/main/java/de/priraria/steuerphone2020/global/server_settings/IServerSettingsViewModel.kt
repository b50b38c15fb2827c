/*
 * View-model contract for choosing a server. It exposes LiveData for the server list, the
 * manual-input state and the manual host and scheme, plus actions for selecting, confirming and
 * cancelling. It also forwards boolean settings flags and saves or clears data from an older app
 * version.
 */
package de.priraria.steuerphone2020.global.server_settings

import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import androidx.lifecycle.LiveData

import kotlin.Pair

interface IServerSettingsViewModel : IBaseViewModel {
    val serverListLiveData: LiveData<Pair<List<String>, Int>>
    val manualInputSelectedLiveData: LiveData<Boolean>
    val manualServerHostLiveData: LiveData<String?>
    val manualServerSchemeLiveData: LiveData<String?>

    fun onServerSelected(position: Int)
    fun onOkClick()
    fun onManualServerHostInput(host: String)
    fun onManualServerSchemeInput(scheme: String)
    fun onCancel()
    fun ignoreFilingPlausis(): Boolean
    fun setIgnoreFilingPlausis(ignore: Boolean)
    fun postIdentAlwaysIdentified(): Boolean
    fun setPostIdentAlwaysIdentified(identified: Boolean)
    fun sendLogsViaEmail(): Boolean
    fun setSendLogsViaEmail(sendEmail: Boolean)
    fun allowAbgabe(): Boolean
    fun setAllowAbgabe(isAllowed: Boolean)
    /**
     * The feedback-popup flag has a setter and the observable feedbackPopupLiveData instead of a
     * plain getter, unlike the other flags here.
     */
    fun deactivateFeedbackPopup(deactivate: Boolean)
    val feedbackPopupLiveData: LiveData<Boolean>
    /**
     * Löscht alle bestehenden Daten einer älteren App-Version.
     */
    fun clearV1Data()
    fun saveV1TaxData(year: Int, jsonObj: String)
    fun saveV1Email(email: String)
}
