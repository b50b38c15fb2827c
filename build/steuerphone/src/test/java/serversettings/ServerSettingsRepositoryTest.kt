package serversettings

import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.core.settings.model.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ServerSpec

/** The debug settings' manual server entry points the backend client at this machine, also after a restart. */
@RunWith(RobolectricTestRunner::class)
class ServerSettingsRepositoryTest {

    @Test
    fun theManualEntryPointsTheClientAtThisMachine() {
        val session = ClientSessionHandler(ServerSettings("https://www.app-host.example/"))
        val repository = ServerSettingsRepository(RuntimeEnvironment.getApplication()) { session }
        repository.setScheme("http")
        // The host carries the port and a trailing slash, so the URL is the scheme, then "://",
        // then the host as given.
        repository.setHost("127.0.0.1:8080/")
        assertEquals("https://www.app-host.example/", session.serverSettings.url)

        repository.setServerConfig(ServerConfig(ServerSpec.Kind.Type.MANUAL.serialName))
        assertEquals("http://127.0.0.1:8080/", session.serverSettings.url)

        val restarted = ClientSessionHandler(ServerSettings("https://www.app-host.example/"))
        ServerSettingsRepository(RuntimeEnvironment.getApplication()) { restarted }
        assertEquals("http://127.0.0.1:8080/", restarted.serverSettings.url)
    }
}
