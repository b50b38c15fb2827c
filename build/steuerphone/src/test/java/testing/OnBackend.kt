package testing

import backend.Backend
import de.priraria.api.ServerSettings
import de.priraria.steuerphone.global.network.NetworkModule
import org.junit.After
import retrofit2.Retrofit
import session.SessionHandler
import de.priraria.api.session.SessionHandler as ClientSessionHandler

/**
 * The stand-in backend for one test, with the app's REST client on it as the network module joins them: the client
 * session [client], its [retrofit] and the app's [sessionHandler]. A test class that extends it has the backend
 * stopped after each test.
 */
open class OnBackend {
    val backend: Backend = Backend.start(0)
    val client = ClientSessionHandler(ServerSettings("http://127.0.0.1:${backend.port()}/"))
    val retrofit: Retrofit = NetworkModule.retrofit { client }
    val sessionHandler = SessionHandler(client)

    @After
    fun stopBackend() = backend.stop()
}
