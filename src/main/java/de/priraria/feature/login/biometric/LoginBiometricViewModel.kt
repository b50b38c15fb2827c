package de.priraria.feature.login.biometric

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.feature.base.BaseViewModel
import loginnavigation.LoginNavigator
import preferences.SecureSharedPreferences
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The biometric opt-in after a login: the user goes on without it ([onLoginClicked]), or confirms
 * with the fingerprint ([onRetry]); then the session of [sessionKey] is kept for the biometric
 * login.
 */
class LoginBiometricViewModel @AssistedInject constructor(
    @Assisted private val sessionKey: String?,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val loginNavigator: LoginNavigator,
) : BaseViewModel(dispatchers, sessionHandler) {

    fun onLoginClicked() {
        loginNavigator.navigateAfterLogin(args = null)
    }

    /** The fingerprint was confirmed: the session is kept for the next (biometric) login. */
    fun onRetry() {
        sessionKey?.let { secureSharedPreferences.storeToken(it) }
        loginNavigator.navigateAfterLogin(args = null)
    }

    @AssistedFactory
    interface Factory {
        operator fun invoke(sessionKey: String?): LoginBiometricViewModel
    }
}
