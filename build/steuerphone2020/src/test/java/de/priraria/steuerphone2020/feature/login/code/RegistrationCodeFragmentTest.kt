/*
 * Checks registration. Only the mailed code approves the account, and the test passes through a
 * wrong code and a resent code on the way. An address that is already registered leads from the
 * error text to the login, with that address filled in.
 */
package de.priraria.steuerphone2020.feature.login.code

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class RegistrationCodeFragmentTest {

    @Test
    fun registrationIsConfirmedWithTheMailedCodeOnly() = Host().use { host ->
        val email = "new@example.de"
        // Reads whatever code the newest mail for the address carries, so each call sees the
        // latest one.
        fun code() = host.backend.lastMail(email)!!.substringAfter("registration code: ")
        host.launch().tap("startLoginBtn").tap("registration_login_link").type("registration_email_input", email)
            .type("registration_password_input", "Secret-123").type("registration_password_repeat", "Secret-123")
            .tap("register_button").until { shows("code_input_row_view") }
        // Picks a four-digit code sure to differ from the mailed one: 0000 unless that is the
        // code, then 1111.
        host.type("code_input_row_view", if (code() == "0000") "1111" else "0000").tap("login_code_button_confirm")
            .until { shows(app.getString(R.string.login_code_error_invalid)) }
        assertFalse(host.backend.account(email)!!.approved)

        // Waiting for three mails to the address makes code() read the resent code rather than an
        // earlier one.
        host.tap("login_code_resend").until { backend.mails[email]!!.size == 3 }
            .type("code_input_row_view", code()).tap("login_code_button_confirm")
            .until { shows("login_code_button_next") }.tap("login_code_button_next").until { activity is MainActivity }
        assertTrue(host.backend.account(email)!!.approved)
    }

    @Test
    fun theAgreementLinksThePrivacyPolicyAndAnExistingEmailLeadsToTheLogin() = Host().use { host ->
        val email = host.backend.addAccount("anna@example.de", "Secret-123", false).email
        host.launch().tap("startLoginBtn").tap("registration_login_link").tap("Datenschutzerklärung")
        assertTrue(host.show(), host.shows(host.app.getString(R.string.privacy)))
        // Registering the existing address fails, and tapping the error text opens the login.
        host.back().type("registration_email_input", email).type("registration_password_input", "Secret-123")
            .type("registration_password_repeat", "Secret-123").tap("register_button").until { shows("registration_error_text") }
            .tap("registration_error_text").until { shows("login_button") }
        assertTrue(host.show(), host.show().contains("[field login_email_input] $email"))
    }
}
