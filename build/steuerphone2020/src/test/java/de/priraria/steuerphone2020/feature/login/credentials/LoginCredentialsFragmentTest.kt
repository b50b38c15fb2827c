/*
 * Checks the login screen's error paths. A wrong password is rejected, and the password reset goes
 * to the address typed into its popup. An account that has not agreed to privacy is asked to agree
 * before it can get in. An account not yet approved can have its registration code resent.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class LoginCredentialsFragmentTest {

    @Test
    fun wrongPasswordThenResetMailThenPrivacyAgreementAndLogin() = Host().use { host ->
        val account = host.backend.addAccount("anna@example.de", "Secret-123", false)
        // With the agreement cleared, the correct login later stops at the privacy popup instead
        // of going straight on.
        account.privacyAgreed = false
        fun text(id: Int) = host.app.getString(id)
        host.launch().tap("startLoginBtn")
        // Before any login attempt the error link is hidden.
        assertFalse(host.shows("login_error_text_link"))
        host.type("login_email_input", account.email)
            .type("login_password_input", "wrong").tap("login_button")
            .until { shows(text(R.string.login_password_error_wrong)) }

        // the reset goes to the address typed into the popup
        val other = host.backend.addAccount("anna.b@example.de", "Secret-456", false)
        // the popup shows no second neutral button, which nothing gives a text and an action
        assertFalse(host.tap("login_password_forgotten").show(), host.shows("popupButtonNeutralSecondary"))
        host.type("email_input", other.email).tap("popup_button_neutral")
            .until { shows(text(R.string.popup_passwort_forgotten_sucsess_title)) }
        assertTrue(host.backend.lastMail(other.email)!!.startsWith("password reset link"))
        // The account whose password was wrong receives nothing; only the typed address gets the
        // mail.
        assertNull(host.backend.lastMail(account.email))

        // back() closes the reset popup, and confirming the agreement with OK is what sets
        // privacyAgreed on the server's account.
        host.back().type("login_password_input", "Secret-123").tap("login_button")
            .until { shows(text(R.string.popup_accept_privacy_agreement_title)) }
            .tap(text(R.string.ok)).until { activity is MainActivity }
        assertTrue(account.privacyAgreed)
    }

    @Test
    fun aLoginBeforeTheCodeIsConfirmedOffersToSendTheCodeAgain() = Host().use { host ->
        val account = host.backend.addAccount("anna@example.de", "Secret-123", false)
        // An unapproved account makes the login fail with the error text, and tapping that text
        // asks for a new code mail.
        account.approved = false
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Secret-123").tap("login_button").until { shows("login_error_text") }
            .tap("login_error_text").until { backend.lastMail(account.email) != null }
        assertTrue(host.backend.lastMail(account.email)!!.startsWith("registration code: "))
    }
}
