/*
 * Backs a debug settings screen: the screen reads option lists and current selections from it and
 * sends back index-based choices, which are written to server, camera, preference and feature-flag
 * storage. Choosing a server type or light server stores the choice, reloads module descriptions
 * for every tracked tax year, refreshes remote config and rebuilds a server description that is
 * posted to serverDescriptionLiveData. The light-server list is fetched only while the cached list
 * in lightServersLiveData is empty, and that cached list is what selectLightServer indexes into
 * later. Most toggles are one-line forwards to CommonSettingsRepository, and the block at the end
 * maps screen-facing names onto those forwards.
 */
package de.priraria.feature.settings.debug

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import android.text.Editable

import de.priraria.core.network.api.modules.debug.entities.LightServerItemResponse
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.core.settings.model.BuhlServerInfo
import de.priraria.steuerphone.core.settings.model.FeatureFlagSettingsEnum
import de.priraria.steuerphone.core.settings.model.ServerConfig

import remoteconfig.RemoteConfigRepository
import cg.DebugService
import el.FeatureFlagKey
import de.priraria.feature.settings.debug.FeatureFlagRowContent as FeatureFlagItem
import navigator.SettingsNavigator
import core.BuhlBuildConfig
import qh.CoroutineDispatchers
import qh.DialogInputAdapter
import feedback.FeedbackRepository
import server.ServerSpec.Kind.Type as IdentityMode
import server.ServerSettings
import server.ServerSpec.Kind.Type as ServerType
import server.all
import server.fromIndex
import server.indexOf
import camera.CameraSettings
import settings.CommonSettingsRepository
import serversettings.ServerSettingsRepository
import preferences.CommonSharedPreferences
import session.SessionHandler

/**
 * Two ServerSettings are injected: settings is only read once, to build serverList during
 * construction, while serverSettings serves every later call.
 */
@HiltViewModel
class DebugSettingsViewModel @Inject constructor(
    settings: ServerSettings,
    private val serverSettingsRepository: ServerSettingsRepository,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val commonSharedPreferences: CommonSharedPreferences,
    private val cameraSettings: CameraSettings,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val feedbackRepository: FeedbackRepository,
    private val settingsNavigator: SettingsNavigator,
    private val buhlBuildConfig: BuhlBuildConfig,
    private val serverSettings: ServerSettings,
    private val debugService: DebugService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * apiText holds the markup string assembled in buildServerDescription, with one
     * "<br>"-separated block per tax year.
     */
    data class ServerSettingsDescription(val apiText: String)

    /**
     * Set by selectServerType to the chosen entry of serverList, and read right after to decide
     * the loading flag; null until a server type is chosen.
     */
    private var selectedServer: BuhlServerInfo? = null
    private var selectedPosition: Int? = null
    /**
     * Read once at construction, so the indices used by getServerTypeOptions and selectServerType
     * refer to this fixed list.
     */
    private val serverList: List<BuhlServerInfo> = settings.getServerInfoList()
    /**
     * Camera positions the dialog offers; a dialog index is the position in this list, so index 1
     * maps to position 1.
     */
    private val positions = listOf(0, 1, 2)
    /**
     * Posted true after choosing the MANUAL server type, false after choosing any other type or
     * any light server.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * first is the index of the stored light server within second, or -1 when no fetched entry
     * matches it.
     */
    private val lightServersLiveData = MutableLiveData<Pair<Int, List<LightServerItemResponse>>>()
    val serverDescriptionLiveData = MutableLiveData<ServerSettingsDescription>()

    /**
     * Initial values are read from storage once, when the view model is built, so later changes
     * made outside these items are not reflected here. FLAG_M, FLAG_G and FLAG_X are stored as raw
     * values and converted through FeatureFlagSettingsEnum, while the others use the repository's
     * own getter and setter pair.
     */
    private val featureFlagItems = listOf(
        FeatureFlagItem(key = FeatureFlagKey.FLAG_P, initialValue = commonSettingsRepository.getFlagP(), onChange = {
            commonSettingsRepository.setFlagP(it)
        }),
        FeatureFlagItem(key = FeatureFlagKey.FLAG_M, initialValue = getFlagM(), onChange = {
            persistFlagTwo(it)
        }),
        FeatureFlagItem(key = FeatureFlagKey.FLAG_G, initialValue = getFlagG(), onChange = {
            persistFlagThree(it)
        }),
        FeatureFlagItem(key = FeatureFlagKey.FLAG_L, initialValue = commonSettingsRepository.getFlagL(), onChange = {
            commonSettingsRepository.setFlagL(it)
        }),
        FeatureFlagItem(key = FeatureFlagKey.FLAG_N, initialValue = commonSettingsRepository.getFlagN(), onChange = {
            commonSettingsRepository.setFlagN(it)
        }),
        FeatureFlagItem(key = FeatureFlagKey.FLAG_X, initialValue = getFlagX(), onChange = {
            persistFlagOne(it)
        }),
        FeatureFlagItem(key = FeatureFlagKey.FLAG_Q, initialValue = commonSettingsRepository.getFlagQ(), onChange = {
            commonSettingsRepository.setFlagQ(it)
        }),
        FeatureFlagItem(key = FeatureFlagKey.FLAG_R, initialValue = commonSettingsRepository.getFlagR(), onChange = {
            commonSettingsRepository.setFlagR(it)
        })
    )

    /**
     * The description is built the same way in both branches; the only difference is that light
     * identity mode uses launchSafeWithoutException and every other mode uses launchSafe.
     */
    private fun fetchAppConfig() {
        if (serverSettings.getIdentityMode().isLight()) {
            launchSafeWithoutException {
                buildServerDescription()
            }
        } else {
            launchSafe {
                buildServerDescription()
            }
        }
    }

    /**
     * Converts the raw stored value into the enum with FeatureFlagSettingsEnum.from;
     * persistFlagOne writes it back through value, the reverse step.
     */
    private fun getFlagX(): FeatureFlagSettingsEnum {
        return FeatureFlagSettingsEnum.from(commonSettingsRepository.getFlagXValue())
    }

    private fun getFlagM(): FeatureFlagSettingsEnum {
        return FeatureFlagSettingsEnum.from(commonSettingsRepository.getFlagMValue())
    }

    private fun getFlagG(): FeatureFlagSettingsEnum {
        return FeatureFlagSettingsEnum.from(commonSettingsRepository.getFlagGValue())
    }

    /**
     * Fetches only when no list or an empty list is cached, so an empty server response causes
     * another fetch on the next call. Example: servers a, b, c with b stored posts (1, list); if
     * the stored server is not in the list, (-1, list) is posted. postValue delivers the pair
     * asynchronously, so value may still hold the old pair right after this call.
     */
    private fun loadLightServers() {
        if (lightServersLiveData.value?.second.isNullOrEmpty()) {
            launchSafeWithoutException {
                val lightServerUrl = serverSettings.getLightServerUrl()
                val servers = debugService.getLightServers(lightServerUrl)
                val selectedServer = serverSettingsRepository.getLightServer()
                val selectedPosition = servers.indexOfFirst { selectedServer == it.server }
                lightServersLiveData.postValue(selectedPosition to servers)
            }
        }
    }

    /**
     * Falls back in three steps: the stored server config name, then the default identity mode's
     * serialName, then 0. Example: serialNames X, Y, Z with stored "Y" gives 1; a stored "Q" falls
     * through to the default, and a default that is also absent gives 0, which is also what an
     * empty list gives.
     */
    private fun findSelectedServerIndex(serverList: List<BuhlServerInfo>): Int {
        val storedServer = serverSettingsRepository.getServerConfig()?.serverConfig?.let { storedServerName ->
            serverList.indexOfFirst { storedServerName == it.type.serialName }.takeIf { it != -1 }
        }

        val defaultServer = serverSettings.getDefaultIdentityMode().serialName

        return storedServer ?: serverList.indexOfFirst { defaultServer == it.type.serialName }.takeIf { it != -1 } ?: 0
    }

    /**
     * Requests the remote-config refresh and the description build in separate launch calls; this
     * method does not wait on the refresh itself.
     */
    private fun loadAppConfig() {
        launchSafeWithoutException {
            remoteConfigRepository.refreshRemoteConfig()
        }
        fetchAppConfig()
    }

    /**
     * Tax years are processed one after another inside a single coroutine, and each year's fetched
     * description is stored under that year before the next one is requested.
     */
    private fun loadModulesDescription() {
        if (serverSettings.getIdentityMode().isLight()) {
            launchSafeWithoutException {
                serverSettings.getTaxYears().forEach {
                    val modulesEtag = remoteConfigRepository.getModulesDescription(it)
                    serverSettings.setModulesDescription(it, modulesEtag)
                }
            }
        } else {
            launchSafe {
                serverSettings.getTaxYears().forEach {
                    val modulesEtag = remoteConfigRepository.getModulesDescription(it)
                    serverSettings.setModulesDescription(it, modulesEtag)
                }
            }
        }

    }

    private fun goBack() {
        settingsNavigator.navigateBack()
    }

    /**
     * Exposes the mutable LiveData itself, so an observer can read the index and list that
     * selectLightServer relies on.
     */
    fun getLightServerOptions(): MutableLiveData<Pair<Int, List<LightServerItemResponse>>> = lightServersLiveData

    fun ignoreFilingPlausis(): Boolean = commonSettingsRepository.ignoreFilingPlausis()

    fun getServerUrl(): String = serverSettingsRepository.getServerUrl()

    fun getServerPath(): String = serverSettingsRepository.getServerPath()

    /**
     * Returns null outside debug builds, so the screen gets no identity mode options there;
     * selectIdentityMode undoes the one-position shift applied below.
     */
    fun getIdentityModeOptions(): Pair<List<String>, Int>? {
        if (buhlBuildConfig.isDebugBuild()) {
            val identityModes = ServerType.all().map { it.name }
            val selected = ServerType.indexOf(serverSettingsRepository.getServerType())

            // Index 0 is the "Deaktiviert" entry, so the selection is shifted by one
            return Pair(listOf("Deaktiviert") + identityModes, selected + 1)
        }

        return null
    }

    /**
     * Labels are the serialNames of serverList, in the same order selectServerType uses to index
     * it.
     */
    fun getServerTypeOptions(): Pair<List<String>, Int> = Pair(serverList.map { it.type.serialName }, findSelectedServerIndex(serverList))

    /**
     * For each tracked tax year, a failed getAppConfig call becomes null and the year is still
     * listed. The version label prefers backendVersion, then spVersion with an "SP" prefix, then
     * "N/A"; spVersion 5 with no backendVersion gives "SP5". A missing server config makes
     * serverVersion null, which string interpolation writes as "null". The full string is posted
     * only after every year has been appended.
     */
    private fun buildServerDescription() {
        val selectedIdentityMode = serverSettings.getIdentityMode()
        var modulesEtagBuilder: String

        val trackedTaxYears = serverSettings.getTaxYears()
        val serverConfigList = serverSettings.getServerConfigurations()

        StringBuilder().let {

            launchSafe {
                for (taxYear in trackedTaxYears) {
                    val appConfig = try {
                        remoteConfigRepository.getAppConfig(taxYear)
                    } catch (e: Exception) {
                        null
                    }
                    val serverConfig = serverConfigList.firstOrNull { it.taxYear == taxYear }
                    val serverVersion = serverConfig?.getServerVersionString(selectedIdentityMode, serverSettings.getApiVersion())
                    modulesEtagBuilder = appConfig?.api?.backendVersion ?: appConfig?.api?.spVersion?.let { "SP$it" } ?: "N/A"

                    it.append("<br><b>Tax Year $taxYear</b> - API $serverVersion").append("<br>└ $modulesEtagBuilder")
                    // Only the config fetched for tax year 2023 is saved; configs for other years
                    // appear in the description but are not stored.
                    if (taxYear == 2023) appConfig?.let { config ->
                        remoteConfigRepository.saveAppConfig(config)
                    }
                }

                serverDescriptionLiveData.postValue(ServerSettingsDescription(it.toString()))
            }
        }
    }

    fun getServerDescription(): MutableLiveData<ServerSettingsDescription> = serverDescriptionLiveData

    fun isCommonFlag(): Boolean = commonSettingsRepository.isCommonFlag()

    fun setAllowedFlag(isChanged: Boolean) = commonSettingsRepository.setAllowedFlag(isChanged)

    /**
     * The selected index comes from List.indexOf, so a stored camera position outside 0, 1, 2
     * gives -1.
     */
    fun getPositionLabels(): Pair<List<String>, Int> {
        return Pair(positions.map { DialogInputAdapter.getLabel(it) }, positions.indexOf(cameraSettings.getPosition()))
    }

    fun getFeatureFlagItems(): List<FeatureFlagItem> = featureFlagItems

    /**
     * Shares the "euroTableAsFragment" key with putEuroTableFragment and reads false when nothing
     * has been stored yet.
     */
    fun getIsEuroTableAsFragment(): Boolean = commonSharedPreferences.getBoolean("euroTableAsFragment", false)

    /**
     * apply returns the preferences object itself, so a caller can chain further calls on it.
     */
    fun putEuroTableFragment(isEuroTableAsFragment: Boolean): CommonSharedPreferences {
        return commonSharedPreferences.apply { putBoolean("euroTableAsFragment", isEuroTableAsFragment) }
    }

    fun getIsSettingA(): Boolean = commonSettingsRepository.isSettingA()

    fun getIsSettingB(): Boolean = commonSettingsRepository.isSettingB()

    fun getIsSettingN(): Boolean = commonSettingsRepository.isSettingN()

    fun getIsSettingR(): Boolean = commonSettingsRepository.isSettingR()

    fun getIsSettingS(): Boolean = commonSettingsRepository.isSettingS()

    fun getIsSettingT(): Boolean = commonSettingsRepository.isSettingT()

    fun getIsSettingU(): Boolean = commonSettingsRepository.isSettingU()

    fun getIsSettingW(): Boolean = commonSettingsRepository.isSettingW()

    fun getIsSettingX(): Boolean = commonSettingsRepository.isSettingX()

    fun getIsSettingY(): Boolean = commonSettingsRepository.isSettingY()

    fun getIsSettingZ(): Boolean = commonSettingsRepository.isSettingZ()

    fun getIsSettingLegacy(): Boolean = commonSettingsRepository.isSettingLegacy()

    fun isFeatureEnabled() = commonSettingsRepository.isFeatureEnabled()

    fun setIgnored(isChanged: Boolean) = commonSettingsRepository.setIgnored(isChanged)

    fun setEnabled(isChanged: Boolean) = commonSettingsRepository.setEnabled(isChanged)

    fun setIdentified(isChanged: Boolean) = commonSettingsRepository.setIdentified(isChanged)

    fun setDisabled(isChanged: Boolean) = commonSettingsRepository.setDisabled(isChanged)

    fun setShow(isChanged: Boolean) = commonSettingsRepository.setShow(isChanged)

    fun setDebugValue(isChanged: Boolean) = commonSettingsRepository.setDebugValue(isChanged)

    fun setFlagValue(isChanged: Boolean) = commonSettingsRepository.setFlagValue(isChanged)

    fun setAllowedUpdate(isChanged: Boolean) = commonSettingsRepository.setAllowedUpdate(isChanged)

    fun setIgnoredFlag(isChanged: Boolean) = commonSettingsRepository.setIgnoredFlag(isChanged)

    fun setSendEmail(isChanged: Boolean) = commonSettingsRepository.setSendEmail(isChanged)

    fun setShouldCrash(isChanged: Boolean) = commonSettingsRepository.setShouldCrash(isChanged)

    fun setFlagEnabled(isChanged: Boolean) = commonSettingsRepository.setFlagEnabled(isChanged)

    fun setDeactivated(isChanged: Boolean) = commonSettingsRepository.setDeactivated(isChanged)

    fun setAllowDebugLogging(isChanged: Boolean) = commonSettingsRepository.setAllowDebugLogging(isChanged)

    private fun persistFlagOne(value: FeatureFlagSettingsEnum) = commonSettingsRepository.setFlagXValue(value.value)

    private fun persistFlagTwo(value: FeatureFlagSettingsEnum) = commonSettingsRepository.setFlagMValue(value.value)

    private fun persistFlagThree(value: FeatureFlagSettingsEnum) = commonSettingsRepository.setFlagGValue(value.value)

    /**
     * positions[selected] throws IndexOutOfBoundsException for an index outside 0..2, before
     * anything is stored.
     */
    fun selectPosition(selected: Int) {
        positions[selected].let {
            selectedPosition = it
            cameraSettings.setPosition(it)
        }
    }

    /**
     * An index outside the cached list throws from List.get, while a missing list skips the
     * storing step; in both non-throwing cases loading is reset and app config is still reloaded.
     */
    fun selectLightServer(selected: Int) {
        lightServersLiveData.value?.second?.get(selected)?.let {
            serverSettingsRepository.setLightServer(it.server)
            loadModulesDescription()
        }
        loadingLiveData.postValue(false)
        loadAppConfig()
    }

    /**
     * serverList[it] throws for an out-of-range index before anything is stored. The stored
     * ServerConfig carries only the chosen serialName. The identity mode is read after storing,
     * both to decide whether light servers are loaded and as the return value.
     */
    fun selectServerType(selected: Int): IdentityMode {
        selected.let {
            selectedServer = serverList[it]
            selectedServer?.let { type ->
                serverSettingsRepository.setServerConfig(ServerConfig(type.type.serialName))
                if (serverSettings.getIdentityMode().isLight()) {
                    loadLightServers()
                }
                loadModulesDescription()
            }
        }
        loadingLiveData.postValue(selectedServer?.type == IdentityMode.MANUAL)

        loadAppConfig()

        return serverSettings.getIdentityMode()
    }

    fun setEnteredHost(host: String) {
        serverSettingsRepository.setHost(host)
    }

    fun setEnteredScheme(scheme: String) {
        serverSettingsRepository.setScheme(scheme)
    }

    /**
     * Index 0 clears the stored server type with null; any other index is shifted back by one, so
     * index 2 stores ServerType.fromIndex(1).
     */
    fun selectIdentityMode(selected: Int) {
        val selectedRealestateMode: ServerType? = if (selected == 0) null else ServerType.fromIndex(selected - 1)
        serverSettingsRepository.setServerType(selectedRealestateMode)
    }

    /**
     * The system back action, Done and Close all go through goBack, so they navigate the same way.
     */
    override fun navigateBack() = goBack()

    fun onDoneClicked() = goBack()

    fun onCloseClicked() = goBack()

    fun clearFeedback() = feedbackRepository.clearFeedback()

    /**
     * resetSettings only writes false to the reset flag; it does not clear any of the other
     * settings here.
     */
    fun resetSettings() = commonSettingsRepository.setResetFlag(false)

    // The members the screen calls: each switch reads and writes one stored setting.
    val serverScheme: Editable get() = Editable.Factory.getInstance().newEditable(getServerUrl())
    /**
     * Both getters build a new Editable on every read, so edits made to a returned Editable are
     * not stored until a setter such as setServerHost is called.
     */
    val serverHost: Editable get() = Editable.Factory.getInstance().newEditable(getServerPath())
    /**
     * Every alias from here on adds no logic and forwards to the call on its right.
     */
    fun setServerScheme(scheme: String) = setEnteredScheme(scheme)
    fun setServerHost(host: String) = setEnteredHost(host)
    fun getLightServersLiveData() = getLightServerOptions()
    fun getCameraApiOptions() = getPositionLabels()
    fun isAllowedFlag() = isCommonFlag()
    fun setIgnoreFilingPlausis(isChanged: Boolean) = setIgnored(isChanged)
    fun isEventLogEnabled() = getIsSettingLegacy()
    /**
     * A getter and setter sharing a name here can reach differently named repository methods, e.g.
     * isReviewPromptEnabled reads isSettingA while setReviewPromptEnabled calls setShow, so trace
     * both sides before changing either one.
     */
    fun isReviewPromptEnabled() = getIsSettingA()
    fun setReviewPromptEnabled(isChanged: Boolean) = setShow(isChanged)
    fun isAnalyticsEnabled() = getIsSettingB()
    fun setAnalyticsEnabled(isChanged: Boolean) = setSendEmail(isChanged)
    fun isMockDataEnabled() = getIsSettingN()
    fun setMockDataEnabled(isChanged: Boolean) = setDebugValue(isChanged)
    fun isSessionTimeoutEnabled() = getIsSettingR()
    fun setSessionTimeoutEnabled(isChanged: Boolean) = setDeactivated(isChanged)
    fun isStrictModeEnabled() = getIsSettingS()
    fun setStrictModeEnabled(isChanged: Boolean) = setFlagValue(isChanged)
    fun isNetworkLoggingEnabled() = getIsSettingT()
    fun setNetworkLoggingEnabled(isChanged: Boolean) = setEnabled(isChanged)
    fun isForceUpdateEnabled() = getIsSettingU()
    fun setForceUpdateEnabled(isChanged: Boolean) = setAllowedUpdate(isChanged)
    fun isCrashReportingEnabled() = getIsSettingW()
    fun setCrashReportingEnabled(isChanged: Boolean) = setShouldCrash(isChanged)
    fun isRemoteConfigEnabled() = getIsSettingX()
    fun setRemoteConfigEnabled(isChanged: Boolean) = setFlagEnabled(isChanged)
    fun isTutorialEnabled() = getIsSettingY()
    fun setTutorialEnabled(isChanged: Boolean) = setIgnoredFlag(isChanged)
    fun isDemoModeEnabled() = getIsSettingZ()
    fun setDemoModeEnabled(isChanged: Boolean) = setDisabled(isChanged)
    fun isNewDesignEnabled() = isFeatureEnabled()
    /**
     * From here the calls go to CommonSettingsRepository directly instead of through the forwards
     * above.
     */
    fun setNewDesignEnabled(isChanged: Boolean) = commonSettingsRepository.setFeatureEnabled(isChanged)
    fun isOnboardingEnabled() = commonSettingsRepository.isOnboardingEnabled()
    fun setOnboardingEnabled(isChanged: Boolean) = commonSettingsRepository.setOnboardingEnabled(isChanged)
}
