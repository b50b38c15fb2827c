/*
 * Checks the two-factor login. A wrong token is rejected, the mailed one gets in and the push
 * token reaches the server. After a restart, the login screen still holds the e-mail.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class TwoFAFragmentTest {

    @Test
    fun loginNeedsTheMailedTokenThenKeepsTheEmailAndSendsThePushToken(): Unit = Host().use { host ->
        val account = host.backend.addAccount("bert@example.de", "Secret-123", true)
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Secret-123").tap("login_button").until { shows("twofa_login_button") }
        val token = host.backend.lastMail(account.email)!!.substringAfter("two-factor token: ")
        // A six-digit token sure to differ from the mailed one: 000000 unless that is the token,
        // then 111111.
        host.type("code_input_row_view", if (token == "000000") "111111" else "000000").tap("twofa_login_button")
            .until { shows(app.getString(R.string.login_twofa_wrong_code)) }
            .type("code_input_row_view", token).tap("twofa_login_button").until { activity is MainActivity }
            .until { account.pushToken != null }
        // the next start offers the login with the kept e-mail
        host.restart()
        // The restart lands on the login rather than the main screen.
        assertTrue(host.activity is LoginActivity)
        assertTrue(host.show().contains("[field login_email_input] ${account.email}"))
    }
}
