package testing

import android.os.Looper
import authentication.AuthenticationService
import backend.Backend
import de.priraria.api.ServerSettings
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.global.network.NetworkModule
import exceptions.IntermediateExceptionService
import loading.LoadingDialogService
import navigation.NavigationService
import org.junit.After
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import session.SessionHandler
import tracking.EventTracker
import de.priraria.api.session.SessionHandler as ClientSessionHandler

/**
 * The stand-in backend for one test, with the app's REST client on it as the network module joins them: the client
 * session [client], its [retrofit] and the app's [sessionHandler]. The backend stops after each test of a class that
 * extends it, or that holds it as a rule.
 */
open class OnBackend : TestRule {
    val backend: Backend = Backend.start(0)
    val client = ClientSessionHandler(ServerSettings("http://127.0.0.1:${backend.port()}/"))
    val retrofit: Retrofit = NetworkModule.retrofit { client }
    val sessionHandler = SessionHandler(client)

    /** Hands the view model the base's services, as Hilt injects them. */
    fun <T : BaseViewModel> join(viewModel: T): T = viewModel.apply {
        authenticationService = AuthenticationService(sessionHandler)
        eventTracker = EventTracker()
        loadingDialogService = LoadingDialogService()
        navigationService = NavigationService()
        exceptionService = IntermediateExceptionService()
    }

    @After
    fun stopBackend() = backend.stop()

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() = try { base.evaluate() } finally { backend.stop() }
    }
}

/** Runs the main looper until [state] gives a value, the backend's answers having come in. */
fun <T : Any> await(state: () -> T?): T {
    val until = System.currentTimeMillis() + 15000
    while (System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        state()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("not reached")
}

/** The first value of [flow] that [take] accepts, the main looper running (as the app's main dispatcher needs) meanwhile. */
fun <T> awaitFirst(flow: Flow<T>, take: (T) -> Boolean = { true }): T {
    val found = AtomicReference<List<T>?>()
    val job = CoroutineScope(Dispatchers.Unconfined).launch { found.set(listOf(flow.first(take))) }
    return try { await { found.get() }.single() } finally { job.cancel() }
}

/** Waits until the job has ended, the main looper running meanwhile. */
fun Job.awaitDone() {
    await { if (isCompleted) Unit else null }
}
