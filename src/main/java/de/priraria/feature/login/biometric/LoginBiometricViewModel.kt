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
 * login of the e-mail.
 */
class LoginBiometricViewModel @AssistedInject constructor(
    @Assisted private val sessionKey: String?,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val loginNavigator: LoginNavigator,
) : BaseViewModel(dispatchers, sessionHandler) {

    fun onLoginClicked() {
        storeBiometricEnabled(false)
        loginNavigator.navigateAfterLogin(args = null)
    }

    /** The fingerprint was confirmed. */
    fun onRetry() {
        storeBiometricEnabled(sessionKey != null)
        loginNavigator.navigateAfterLogin(args = null)
    }

    private fun storeBiometricEnabled(enabled: Boolean) {
        val email = secureSharedPreferences.getLastEmail() ?: return
        secureSharedPreferences.storeBiometricEnabled(email, enabled)
        if (enabled) secureSharedPreferences.storeToken(sessionKey)
    }

    @AssistedFactory
    interface Factory {
        operator fun invoke(sessionKey: String?): LoginBiometricViewModel
    }
}
