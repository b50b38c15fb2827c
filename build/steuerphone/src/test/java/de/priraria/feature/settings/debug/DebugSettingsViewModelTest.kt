/*
 * Points the app by hand at the OnBackend server through the debug settings view model, then
 * checks the server description and a forced feature flag. The client session, the server settings
 * repository and the server settings are built once and shared. Choosing the manual type therefore
 * rewrites the URL held by the client session that the retrofit client was built on. The
 * description arrives later on LiveData, so the test polls it while idling the main looper. The
 * flag is set through the view model's flag item and read back through a separate flag object over
 * the same common settings.
 */
package de.priraria.feature.settings.debug

import android.os.Looper
import camera.CameraSettings
import cg.DebugApiModule
import cg.DebugService
import core.BuhlBuildConfig
import de.priraria.steuerphone.core.settings.model.FeatureFlagSettingsEnum
import de.priraria.steuerphone.global.network.NetworkModule
import exceptions.IntermediateExceptionService
import featureflags.RoosterFeatureFlag
import feedback.FeedbackRepository
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import navigator.SettingsNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import remoteconfig.AppConfigServiceModule
import remoteconfig.RemoteConfigRepository
import server.ServerSettings
import server.ServerSpec
import serversettings.ServerSettingsRepository
import session.SessionHandler
import settings.CommonSettingsRepository
import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import testing.OnBackend

/** The debug settings point the app at a server typed in by hand, describe its tax years, and force a feature flag on. */
@RunWith(RobolectricTestRunner::class)
class DebugSettingsViewModelTest : OnBackend() {

    @Test
    fun theManualServerIsUsedAndAForcedFlagIsActive() {
        val app = RuntimeEnvironment.getApplication()
        val client = ClientSessionHandler(ClientServerSettings("https://www.app-host.example/"))
        // Built over the same client session whose URL the manual choice changes.
        val retrofit = NetworkModule.retrofit { client }
        val repository = ServerSettingsRepository(app, Provider { client })
        val serverSettings = ServerSettings(repository, client)
        val prefs = CommonSharedPreferences(app)
        val commonSettings = CommonSettingsRepository(prefs)
        val viewModel = DebugSettingsViewModel(
            serverSettings, repository, commonSettings, prefs, CameraSettings(app, prefs),
            RemoteConfigRepository(NetworkModule.featureConfigService(retrofit), AppConfigServiceModule.appConfigService(retrofit)),
            FeedbackRepository(prefs), SettingsNavigator(), BuhlBuildConfig(app), serverSettings,
            DebugService(DebugApiModule.debugApi(retrofit)),
            CoroutineDispatchers(),
            SessionHandler(client),
        ).apply { exceptionService = IntermediateExceptionService() }

        // Scheme and host are set before the type is chosen. The host already holds the port and a
        // trailing slash, and the URL checked below is the scheme, then "://", then the host.
        viewModel.setServerScheme("http")
        viewModel.setServerHost("127.0.0.1:${backend.port()}/")
        // The options' first list holds the type names; the manual type is selected by its
        // position in that list.
        val manual = viewModel.getServerTypeOptions().first.indexOf(ServerSpec.Kind.Type.MANUAL.serialName)
        assertEquals(ServerSpec.Kind.Type.MANUAL, viewModel.selectServerType(manual))

        // Selecting MANUAL writes the typed address into the shared client session immediately.
        assertEquals("http://127.0.0.1:${backend.port()}/", client.serverSettings.url)
        // Waits up to 5 s of wall time for the description to be posted, idling the main looper
        // every 20 ms.
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.serverDescriptionLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val description = viewModel.serverDescriptionLiveData.value!!.apiText
        // Every tax year the server settings know must appear as a bold heading in the description
        // text.
        serverSettings.getTaxYears().forEach { assertTrue(description, description.contains("<b>Tax Year $it</b>")) }

        // Picks the one flag item whose title matches FLAG_R and forces it active. single fails if
        // no item or more than one item matches.
        viewModel.getFeatureFlagItems().single { it.titleRes == el.FeatureFlagKey.FLAG_R.titleRes }.onSelected(FeatureFlagSettingsEnum.ACTIVE)
        // A new flag object over the same common settings sees the flag as active, so the choice
        // was stored and not just held in the view model.
        assertTrue(RoosterFeatureFlag(commonSettings).isActive())
    }
}
