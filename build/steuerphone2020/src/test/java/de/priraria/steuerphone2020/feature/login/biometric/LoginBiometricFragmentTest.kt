package de.priraria.steuerphone2020.feature.login.biometric

import de.priraria.steuerphone2020.global.util.SecureSharedPreferences
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class LoginBiometricFragmentTest {

    @Test
    fun firstLoginOffersFingerprintAndStoresTheOptIn() = Host(fingerprint = true).use { host ->
        host.backend.addAccount("carla@example.de", "Secret-123", false)
        host.launch().tap("startLoginBtn").type("login_email_input", "carla@example.de")
            .type("login_password_input", "Secret-123").tap("login_button")
            .until { shows("loginBiometricActivateButton") }.tap("loginBiometricActivateButton")
            .until { show().contains("fingerprint prompt") }.finger().until { activity is MainActivity }
        assertTrue(SecureSharedPreferences(host.app).isBiometricEnabled("carla@example.de"))
    }
}
