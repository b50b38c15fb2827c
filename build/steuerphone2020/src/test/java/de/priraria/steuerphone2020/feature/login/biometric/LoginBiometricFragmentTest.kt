/*
 * Checks the fingerprint offer on a host with a fingerprint available. Taken at a first login, the
 * opt-in is stored per e-mail. Declined after a registration, the offer is not made again at the
 * next login.
 */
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
        // finger() answers the prompt once the dump shows it, and MainActivity is reached only
        // after that.
        host.launch().tap("startLoginBtn").type("login_email_input", "carla@example.de")
            .type("login_password_input", "Secret-123").tap("login_button")
            .until { shows("loginBiometricActivateButton") }.tap("loginBiometricActivateButton")
            .until { show().contains("fingerprint prompt") }.finger().until { activity is MainActivity }
        // The opt-in is kept in the secure preferences under the account's e-mail.
        assertTrue(SecureSharedPreferences(host.app).isBiometricEnabled("carla@example.de"))
    }

    @Test
    fun fingerprintIsOfferedOnceAfterTheRegistrationNotAgainAtTheLogin(): Unit = Host(fingerprint = true).use { host ->
        val email = "dora@example.de"
        // The registration code is read from the last mail the backend holds for the address.
        host.launch().tap("startLoginBtn").tap("registration_login_link").type("registration_email_input", email)
            .type("registration_password_input", "Secret-123").type("registration_password_repeat", "Secret-123")
            .tap("register_button").until { shows("code_input_row_view") }
            .type("code_input_row_view", host.backend.lastMail(email)!!.substringAfter("registration code: "))
            .tap("login_code_button_confirm").until { shows("login_code_button_next") }
            .tap("login_code_button_next").until { shows("loginBiometricLaterTextView") }
            .tap("loginBiometricLaterTextView").until { activity is MainActivity }
        // Going from the login button straight to MainActivity, with no tap on the offer page, is
        // what shows the offer is not repeated.
        host.restart().type("login_password_input", "Secret-123").tap("login_button").until { activity is MainActivity }
    }
}
