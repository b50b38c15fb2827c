/*
 * Backs the server settings screen: on creation it publishes the selectable server names with a
 * preselected index, the saved manual scheme and host, and the feedback popup flag. The screen
 * reports a chosen position through onServerSelected, which remembers that server and posts the
 * manual input flag; onOkClick then stores only that server's name and navigates back. Manual
 * scheme and host text is saved on every input call, independent of OK or cancel, and the
 * remaining methods pass flags and V1 data straight through to the common settings and V1 welcome
 * repositories.
 */
package de.priraria.steuerphone2020.global.server_settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.model.BuhlServerInfo
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class ServerSettingsViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val serverSettingsRepository: IServerSettingsRepository,
    private val settings: IServerSettings,
    private val commonSettingsRepository: ICommonSettingsRepository,
    private val v1WelcomeRepository: IV1WelcomeRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IServerSettingsViewModel {

    /**
     * First is the server names in list order, second the index to preselect, computed once in
     * init.
     */
    override val serverListLiveData = MutableLiveData<Pair<List<String>, Int>>()
    override val manualInputSelectedLiveData = MutableLiveData<Boolean>()
    override val manualServerSchemeLiveData = MutableLiveData<String?>()
    override val manualServerHostLiveData = MutableLiveData<String?>()
    /**
     * Stays null until onServerSelected runs; the preselected index from init does not set it.
     */
    private var selectedServerInfo: BuhlServerInfo? = null
    override val feedbackPopupLiveData = MutableLiveData<Boolean>()

    /**
     * Read once at construction; positions passed to onServerSelected index into this list and
     * must be within its bounds.
     */
    private val serverConfigList = settings.getBuhlServerInfoList()

    init {
        serverListLiveData.postValue(
            serverConfigList.map { it.name } to getServerConfigSelectedPosition(serverConfigList)
        )
        // Only posted when a value was saved before, so otherwise the LiveData holds no value.
        serverSettingsRepository.getManualServerSchemeInput()?.let { scheme ->
            manualServerSchemeLiveData.postValue(scheme)
        }
        serverSettingsRepository.getManualServerHostInput()?.let { host ->
            manualServerHostLiveData.postValue(host)
        }
        feedbackPopupLiveData.postValue(commonSettingsRepository.isFeedbackPopupDeactivated())
    }

    override fun onOkClick() {
        // Without a prior onServerSelected call nothing is written and the previously stored
        // server config remains.
        selectedServerInfo?.let {
            serverSettingsRepository.putServerConfig(
                ServerConfig(it.name)
            )
        }
        navigateBack()
    }

    override fun onCancel() {
        navigateBack()
    }

    override fun onManualServerSchemeInput(scheme: String) {
        // Written immediately, so cancelling the screen does not undo scheme or host edits.
        serverSettingsRepository.saveManualServerSchemeInput(scheme)
    }

    override fun onManualServerHostInput(host: String) {
        serverSettingsRepository.saveManualServerHostInput(host)
    }

    override fun onServerSelected(position: Int) {
        val selectedServerInfo = serverConfigList[position]
        this.selectedServerInfo = selectedServerInfo
        // Posts true only for an entry whose isManualInput flag is set, so observers learn whether
        // the chosen entry wants manual scheme and host input.
        manualInputSelectedLiveData.postValue(selectedServerInfo?.isManualInput == true)
    }

    override fun ignoreFilingPlausis(): Boolean {
        return commonSettingsRepository.ignoreFilingPlausis()
    }

    override fun setIgnoreFilingPlausis(ignore: Boolean) {
        commonSettingsRepository.setIgnoreFilingPlausis(ignore)
    }

    override fun postIdentAlwaysIdentified(): Boolean {
        return commonSettingsRepository.postIdentAlwaysIdentified()
    }

    override fun allowAbgabe(): Boolean {
        return commonSettingsRepository.allowSteuerAbgabe()
    }

    override fun sendLogsViaEmail(): Boolean {
        return commonSettingsRepository.sendLogsViaEmail()
    }

    override fun setSendLogsViaEmail(sendEmail: Boolean) {
        commonSettingsRepository.setSendLogsViaEmail(sendEmail)
    }

    override fun setPostIdentAlwaysIdentified(identified: Boolean) {
        commonSettingsRepository.setPostIdentAlwaysIdentified(identified)
    }

    override fun setAllowAbgabe(isAllowed: Boolean) {
        commonSettingsRepository.setAllowSteuerAbgabe(isAllowed)
    }

    override fun saveV1TaxData(year: Int, jsonObj: String) {
        v1WelcomeRepository.saveV1TaxData(year, jsonObj)
    }

    override fun saveV1Email(email: String) {
        v1WelcomeRepository.saveV1Email(email)
    }

    override fun clearV1Data() {
        v1WelcomeRepository.clearV1Data()
    }

    override fun deactivateFeedbackPopup(deactivate: Boolean) {
        commonSettingsRepository.deactivateFeedbackPopup(deactivate)
    }

    /**
     * Position of the stored server config in the list, else of the default server type, else 0.
     */
    private fun getServerConfigSelectedPosition(serverConfigList: List<BuhlServerInfo>): Int {
        // Matches the stored name against each entry's name; for example, a stored name equal to
        // the third entry's name returns 2.
        serverSettingsRepository.getServerConfig()?.serverConfig?.let { currentServerConfig ->
            serverConfigList.forEachIndexed { index, serverInfo ->
                if (currentServerConfig == serverInfo.name) {
                    return index
                }
            }
        }
        // Reached when no config is stored or its name matches no entry in the list.
        val settingsDefaultServer = settings.getStringOf(ServerSettings.DEFAULT_SERVER_TYPE)
        serverConfigList.forEachIndexed { index, serverInfo ->
            if (settingsDefaultServer == serverInfo.name) {
                return index
            }
        }
        // Neither name matched, so the first entry is preselected; an empty list also gives 0.
        return 0
    }
}
