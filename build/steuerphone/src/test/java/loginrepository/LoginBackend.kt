package loginrepository

import anonymous.AnonymousService
import authentication.AuthenticationService
import de.priraria.feature.base.BaseViewModel
import exceptions.IntermediateExceptionService
import loading.LoadingDialogService
import loginnavigation.LoginNavigator
import navigation.NavigationService
import org.robolectric.RuntimeEnvironment
import preferences.SecureSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import start.AndroidKeyStore
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import tracking.EventTracker

/**
 * The login's parts as the app joins them, over the stand-in backend and the app's REST client on it ([OnBackend]).
 */
class LoginBackend : OnBackend() {
    val dispatchers = CoroutineDispatchers()
    val navigator = LoginNavigator(AnonymousService())
    val preferences: SecureSharedPreferences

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
