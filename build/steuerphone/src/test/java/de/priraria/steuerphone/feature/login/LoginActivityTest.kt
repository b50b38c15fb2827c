package de.priraria.steuerphone.feature.login

import de.priraria.steuerphone.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class LoginActivityTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    /** From the start's welcome screen, a login with e-mail and password on the credentials screen leads into the app. */
    @Test
    fun aLoginWithEmailAndPasswordLeadsIntoTheApp() = Host().use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("Anmelden")
        host.type("emailField", "max@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        val screen = host.show()
        assertTrue(screen, screen.contains("MainActivity"))
    }

    /** The credentials screen's forgot-password link opens the reset popup; sending its address mails the reset link, and the screen says where it went. */
    @Test
    fun aPasswordResetFromTheLoginMailsTheLink() = Host().use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("Anmelden")
        host.type("emailField", "max@example.org").tap("forgotPasswordLink").tap("submit_button")
        host.until { backend.lastMail("max@example.org") != null }
        assertTrue(host.backend.lastMail("max@example.org"), host.backend.lastMail("max@example.org").contains("/reset?user="))
        val told = host.activity!!.getString(R.string.info_dialog_message, "max@example.org")
        assertTrue(host.show(), host.show().contains(told))
    }
}
