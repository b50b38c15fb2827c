package loginrepository

import anonymous.AnonymousService
import loginnavigation.LoginNavigator
import org.robolectric.RuntimeEnvironment
import preferences.SecureSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import start.AndroidKeyStore
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend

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

    /** The code or link of the latest mail to [email] (the text after the last ": "). */
    fun lastMail(email: String): String = backend.lastMail(email).substringAfterLast(": ")
}
