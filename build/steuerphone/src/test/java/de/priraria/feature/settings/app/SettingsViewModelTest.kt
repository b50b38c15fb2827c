/*
 * Builds the settings view model over Robolectric's shared preferences and a keystore-backed
 * secure store, then opens it again to check that switched values are read back. openSettings
 * builds a fresh repository and view model on each call, over the same prefs and the same secure
 * store, so a later instance reads what an earlier one wrote. Only the question-mode test supplies
 * the use case and the feature flag, and it checks that the switch reaches the secure store. The
 * retrofit client points at a loopback address and uses Gson.
 */
package de.priraria.feature.settings.app

import ag.FeatureConfigService
import camera.CameraSettings
import common.FeatureFlag
import common.UseCase
import exceptions.IntermediateExceptionService
import featureflag.QuestionModeFeatureFlag
import loading.LoadingDialogService
import preferences.SecureSharedPreferences
import remoteconfig.AppConfigService
import remoteconfig.RemoteConfigRepository
import retrofit2.converter.gson.GsonConverterFactory
import start.AndroidKeyStore
import testing.await
import core.BuhlBuildConfig
import fl.SettingsRepository
import java.util.Optional
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import retrofit2.Retrofit
import server.ServerSettings
import serversettings.ServerSettingsRepository
import session.SessionHandler
import state.QuestionModeState
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler

/** The settings' switches are kept: the screen opened again shows what was switched; the question-mode switch turns the mode on. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {

    /**
     * Robolectric's application, shared by the preferences, the camera settings, the server
     * settings and the build config.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val client = ClientSessionHandler(ClientServerSettings("http://127.0.0.1/"))
    private val prefs = CommonSharedPreferences(app)
    /**
     * Lazy, so the keystore is installed before the first secure preferences object is created.
     * Within a test, every openSettings call shares this instance.
     */
    private val secure by lazy { AndroidKeyStore.install(); SecureSharedPreferences(app) }

    /**
     * The question-mode use case and its flag default to empty.
     */
    private fun openSettings(
        questionMode: Optional<UseCase<Boolean, Unit>> = Optional.empty(),
        questionModeFlag: Optional<FeatureFlag> = Optional.empty(),
    ): SettingsViewModel {
        // Each call makes a new repository, but over the same prefs and secure store, so values
        // written through one view model are seen by the next.
        val repository = SettingsRepository(retrofit, TaxYearProvider(TaxDeclarationStateRepository())).apply {
            preferences = prefs
            securePreferences = secure
        }
        return SettingsViewModel(
            repository, CameraSettings(app, prefs),
            ServerSettings(ServerSettingsRepository(app, Provider { client }), client), prefs, BuhlBuildConfig(app),
            questionMode, questionModeFlag,
            CoroutineDispatchers(),
            SessionHandler(client),
        )
    }

    /**
     * Declared after openSettings but still ready before any test body runs, since all field
     * initialisers run when the test instance is created.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").addConverterFactory(GsonConverterFactory.create()).build()

    @Test
    fun theQuestionModeRowShowsWithItsFlagAndItsSwitchTurnsTheModeOn() {
        // The flag wraps remote config read through this retrofit client.
        val flag = SettingsModule.questionModeFlag(
            QuestionModeFeatureFlag(RemoteConfigRepository(retrofit.create(FeatureConfigService::class.java), retrofit.create(AppConfigService::class.java))),
        )
        val settings = openSettings(Optional.of(ToggleQuestionModeUseCase(secure)), Optional.of(flag)).apply {
            exceptionService = IntermediateExceptionService()
            loadingDialogService = LoadingDialogService()
        }

        // With both the use case and the flag present, the view model reports the question mode as
        // active before any switch is made.
        assertEquals(true, settings.isQuestionModeActive())
        settings.onQuestionModeSwitched(true)
        // The switch writes its value asynchronously. await repeats the read until takeIf yields a
        // true value instead of null.
        assertEquals(true, await { secure.isQuestionModeOn().takeIf { it } })
    }

    @Test
    fun eachSwitchShowsItsOwnSettingWhenTheScreenOpensAgain() {
        val first = openSettings()
        // Built without the use case or the flag, the question mode starts off.
        assertEquals(QuestionModeState.Off, first.questionModeState.value)
        first.setTrackingEnabled(true)
        first.setSettingsFlagOne(true)

        val again = openSettings()
        // A second instance reads back the switches the first one set; settings that were never
        // set stay false.
        assertEquals(true, again.trackingEnabled.value)
        assertEquals(QuestionModeState.Off, again.questionModeState.value)
        assertEquals(false, again.questionModeOn.value)
        assertEquals(true, again.settingsFlagOne.value)
        assertEquals(false, again.settingsFlagTwo.value)
        again.setNotificationsEnabled(true)
        // Here, enabling notifications is what moves the question-mode state to On, and a third
        // instance reads the same.
        assertEquals(QuestionModeState.On, again.questionModeState.value)
        assertEquals(QuestionModeState.On, openSettings().questionModeState.value)
    }
}
