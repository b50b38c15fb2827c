/*
 * Holds the settings screen's switch states as LiveData, read once from SettingsRepository and
 * CameraSettings when the view model is built. Each setter writes the new value to its store first
 * and then updates the matching LiveData, so the UI shows what was saved. Question mode and user
 * contact loading both run inside launchSafeWithLoading. Question mode goes through an optional
 * use case. Contact loading uses the user id from ServerSettings. questionModeState is worked out
 * at start from the tracking-support check and the notifications flag, and setNotificationsEnabled
 * updates it afterwards.
 */
package de.priraria.feature.settings.app

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import camera.CameraSettings
import core.BuhlBuildConfig as AppBuildConfig
import qh.CoroutineDispatchers
import common.FeatureFlag
import common.UseCase
import de.priraria.core.network.api.modules.membership.entities.UserContactDataResponse
import de.priraria.feature.base.BaseViewModel
import java.util.Optional
import javax.inject.Inject
import state.QuestionModeState
import preferences.CommonSharedPreferences
import fl.SettingsRepository
import server.ServerSettings
import session.SessionHandler

/**
 * The [BaseViewModel] for the app settings.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val cameraSettings: CameraSettings,
    private val serverSettings: ServerSettings,
    private val commonSharedPreferences: CommonSharedPreferences,
    private val buhlBuildConfig: AppBuildConfig,
    private val toggleQuestionModeUseCase: Optional<UseCase<Boolean, Unit>>,
    private val questionModeFeatureFlag: Optional<FeatureFlag>,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Three possible values: Disabled, On or Off. After init, only setNotificationsEnabled changes
     * it.
     */
    val questionModeState = MutableLiveData<QuestionModeState>()
    val settingsFlagOne = MutableLiveData<Boolean>()
    val settingsFlagTwo = MutableLiveData<Boolean>()

    /** The tracking switch's setting. */
    val trackingEnabled = MutableLiveData<Boolean>()
    /** The question mode as the user switched it. */
    val questionModeOn = MutableLiveData<Boolean>()

    val cameraFlagOne = MutableLiveData<Boolean>()
    val cameraFlagTwo = MutableLiveData<Boolean>()

    val userContact = MutableLiveData<UserContactDataResponse>()

    /**
     * The biometric row's state. It is Disabled when tracking is unsupported, otherwise On or
     * Off from the stored notifications flag (the row's switch), kept with the flag as it is switched.
     */
    init {
        // Support is checked first, and the notifications flag is read only when tracking is
        // supported. For example, supported with notifications false gives Off, and unsupported
        // gives Disabled whatever the flag holds.
        if (settingsRepository.isTrackingSupported()) {
            val isNotificationsEnabled = settingsRepository.isNotificationsEnabled()
            questionModeState.value = if (isNotificationsEnabled) {
                QuestionModeState.On
            } else {
                QuestionModeState.Off
            }
        } else {
            questionModeState.value = QuestionModeState.Disabled
        }

        // Every value is read synchronously during construction, so observers get the stored state
        // as soon as they subscribe.
        trackingEnabled.value = settingsRepository.isTrackingEnabled()
        questionModeOn.value = settingsRepository.isQuestionModeOn()
        settingsFlagOne.value = settingsRepository.getSettingsFlagOne()
        settingsFlagTwo.value = settingsRepository.getSettingsFlagTwo()

        cameraFlagOne.value = cameraSettings.getCameraFlagOne()
        cameraFlagTwo.value = cameraSettings.getCameraFlagTwo()

    }

    /**
     * Like the other setters, this saves the value before publishing it, so the LiveData never
     * shows a value that was not written.
     */
    fun setTrackingEnabled(isEnabled: Boolean) {
        settingsRepository.setTrackingEnabled(isEnabled)
        trackingEnabled.value = isEnabled
    }

    fun onQuestionModeSwitched(isEnabled: Boolean) {
        // When the build config reports question mode as disabled, the method returns early: no
        // counter reset, no launch and no update.
        if (buhlBuildConfig.isQuestionModeDisabled()) return

        if (isEnabled) {
            // The counter is reset only when switching on. Switching off leaves it unchanged.
            commonSharedPreferences.resetCounter("QuestionModeDisableCounter")
        }
        launchSafeWithLoading({
            // Optional.get() throws NoSuchElementException when no use case is bound, so this path
            // needs one to be provided. questionModeOn is updated only after execute returns
            // without throwing.
            toggleQuestionModeUseCase.get().execute(isEnabled)
            questionModeOn.postValue(isEnabled)
        })
    }

    fun setCameraFlagOne(isEnabled: Boolean) {
        cameraSettings.setCameraFlagOne(isEnabled)
        cameraFlagOne.value = isEnabled
    }

    fun setCameraFlagTwo(isEnabled: Boolean) {
        cameraSettings.setCameraFlagTwo(isEnabled)
        cameraFlagTwo.value = isEnabled
    }

    fun getSettingsName(): String? = settingsRepository.getSettingsName()

    fun loadUserContact() {
        launchSafeWithLoading({
            // The id is read at call time, not cached in the view model.
            val userId = serverSettings.getUserId()
            val response = settingsRepository.fetchUserContact(userId)
            userContact.value = response
        })
    }

    /**
     * Gives false when no feature flag is bound.
     */
    fun isQuestionModeActive(): Boolean =
        questionModeFeatureFlag.orElse(null)?.isActive ?: false

    fun setNotificationsEnabled(isEnabled: Boolean) {
        settingsRepository.setNotificationsEnabled(isEnabled)
        // Does not check isTrackingSupported, so calling this turns a Disabled row into On or Off.
        questionModeState.value = if (isEnabled) QuestionModeState.On else QuestionModeState.Off
    }

    fun setSettingsFlagOne(isEnabled: Boolean) {
        settingsRepository.setSettingsFlagOne(isEnabled)
        settingsFlagOne.value = isEnabled
    }

    fun setSettingsFlagTwo(isEnabled: Boolean) {
        settingsRepository.setSettingsFlagTwo(isEnabled)
        settingsFlagTwo.value = isEnabled
    }

    /** The account's contact data (customer number and PIN), shown in a popup. */
    fun showAccountInfo() = loadUserContact()
}
