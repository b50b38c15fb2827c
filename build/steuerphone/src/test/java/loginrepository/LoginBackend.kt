package loginrepository

import anonymous.AnonymousService
import authentication.AuthenticationService
import backend.Backend
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.feature.base.BaseViewModel
import exceptions.IntermediateExceptionService
import loading.LoadingDialogService
import loginnavigation.LoginNavigator
import navigation.NavigationService
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import preferences.SecureSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.SessionHandler
import start.AndroidKeyStore
import taxdeclaration.TaxDeclarationStateRepository
import tracking.EventTracker

/**
 * The login's parts as the app joins them, over the stand-in backend: the REST client carries the
 * backend session's rest state, as the app's network module does.
 */
class LoginBackend {
    val backend: Backend = Backend.start(0)
    private val clientSession = ClientSessionHandler(ServerSettings("http://127.0.0.1:${backend.port()}/"))
    val sessionHandler = SessionHandler(clientSession)
    val dispatchers = CoroutineDispatchers()
    val navigator = LoginNavigator(AnonymousService())
    val preferences: SecureSharedPreferences

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(clientSession.serverSettings.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val response = chain.proceed(chain.request().newBuilder().header("restState", clientSession.restState).build())
            response.header("restState")?.let { clientSession.setRestState(it) }
            response
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val repository = LoginRepository(retrofit, TaxYearProvider(TaxDeclarationStateRepository()), sessionHandler)

    init {
        AndroidKeyStore.install()
        preferences = SecureSharedPreferences(RuntimeEnvironment.getApplication())
    }

    /** Hands the view model the base's services, as Hilt injects them. */
    fun <T : BaseViewModel> join(viewModel: T): T = viewModel.apply {
        authenticationService = AuthenticationService(sessionHandler)
        eventTracker = EventTracker()
        loadingDialogService = LoadingDialogService()
        navigationService = NavigationService()
        exceptionService = IntermediateExceptionService()
    }

    /** The code or link of the latest mail to [email] (the text after the last ": "). */
    fun lastMail(email: String): String = backend.lastMail(email).substringAfterLast(": ")
}
