package de.priraria.steuerphone.feature.login

import de.priraria.feature.base.BaseActivity
import androidx.lifecycle.ViewModelProvider
import de.priraria.steuerphone.R
import de.priraria.steuerphone.global.navigation.GlobalNavigationItem
import de.priraria.steuerphone.global.navigation.GlobalNavigationViewModel
import de.priraria.steuerphone.global.view.MainActivity
import loginui.PasswordInputView
import navigation.NavigationContent
import navigation.NavigationRequest
import navigation.NavigationTarget
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class LoginActivityTest {

    /** The app's document box started the box's Koin context; the content handed to the next screen is static. */
    @After
    fun stop() {
        stopKoin()
        BaseActivity.pendingContent = null
    }

    /** From the start's welcome screen, a login with e-mail and password on the credentials screen leads into the app; one without an e-mail names it. */
    @Test
    fun aLoginWithEmailAndPasswordLeadsIntoTheApp() = Host().use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("Anmelden")
        // the link to the registration shows only for an e-mail without an account; the blank field shows no error before a login
        assertFalse(host.show(), host.shows("loginErrorTextLink") || host.shows("errorText"))
        host.type("passwordInput", "Geheim123!").tap("loginButton")
        assertTrue(host.show(), host.show().contains(host.activity!!.getString(R.string.error_email_empty)))
        host.type("emailField", "max@example.org").tap("loginButton")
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
        // its popup has one neutral button: the second, which nothing gives a text and an action, is gone
        assertFalse(host.show(), host.shows("popupButtonNeutralSecondary"))
    }

    /** The credentials screen's legal links open their pages in the service-content dialog (a global action of the login's graph too). */
    @Test
    fun theLoginsPrivacyLinkOpensThePrivacyPage() = Host().use { host ->
        host.launch().tap("Anmelden").tap("privacy").until { shows("closeButton") }
        assertTrue(host.show(), host.show().contains("[web page] https://www.vendor.example/datenschutz"))
    }

    /** The credentials screen's link to the registration opens it; back there leads back to the credentials screen. */
    @Test
    fun backOnTheRegistrationLeadsBackToTheLogin() = Host().use { host ->
        host.launch().tap("Anmelden").tap("resetPasswordButton")
        assertTrue(host.show(), host.shows("registerButton"))
        host.back()
        assertTrue(host.show(), host.shows("loginButton"))
    }

    /** The registration's agreement line links the terms, then the privacy: a tap on each opens its page. */
    @Test
    fun theRegistrationsAgreementLinksOpenTheTermsAndThePrivacyPages() = Host().use { host ->
        host.launch().tap("Anmelden").tap("resetPasswordButton").tap("Nutzungsbedingungen").until { shows("closeButton") }
        assertTrue(host.show(), host.show().contains("[web page] https://www.vendor.example/agb"))
        host.tap("closeButton").tap("Datenschutzerklärung").until { shows("closeButton") }
        assertTrue(host.show(), host.show().contains("[web page] https://www.vendor.example/datenschutz"))
    }

    /** A weak password on the registration shows its error and clears the field once; a strong one then registers (the code is mailed, its screen shown). */
    @Test
    fun aWeakPasswordIsRefusedAndTheRegistrationGoesOn() = Host().use { host ->
        host.launch().tap("Anmelden").tap("resetPasswordButton")
        host.type("registrationEmailInput", "neu@example.org").type("passwordInputWidget", "abc").tap("registerButton")
        assertTrue(host.show(), host.show().contains(host.activity!!.getString(R.string.error_invalid_password)))
        host.type("passwordInputWidget", "Geheim123!").tap("registerButton")
        host.until { backend.lastMail("neu@example.org") != null }
        assertTrue(host.backend.lastMail("neu@example.org"), host.backend.lastMail("neu@example.org").contains("registration code"))
        assertTrue(host.show(), host.shows("loginCodeButtonConfirm"))
    }

    /** A registration without an e-mail names the empty e-mail. */
    @Test
    fun aRegistrationWithoutAnEmailNamesIt() = Host().use { host ->
        host.launch().tap("Anmelden").tap("resetPasswordButton")
        host.type("passwordInputWidget", "Geheim123!").tap("registerButton")
        assertTrue(host.show(), host.show().contains(host.activity!!.getString(R.string.error_email_empty)))
    }

    /** A registration with an e-mail that has an account says so; its link opens the login with the e-mail. */
    @Test
    fun anEmailThatHasAnAccountLinksToTheLogin() = Host().use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("Anmelden").tap("resetPasswordButton")
        host.type("registrationEmailInput", "max@example.org").type("passwordInputWidget", "Geheim123!").tap("registerButton")
        host.until { shows("Zur Anmeldung") }.tap("Zur Anmeldung")
        assertTrue(host.show(), host.shows("loginButton") && host.shows("max@example.org"))
    }

    /** Opened to save the anonymous run's tax year (as the save prompt asks), the login leads on to the registration. */
    @Test
    fun openedToSaveTheAnonymousYearTheLoginOffersTheRegistration() = Host().use { host ->
        val welcome = host.launch().activity as LoginActivity
        welcome.openScreen(NavigationRequest(NavigationTarget.LOGIN, content = NavigationContent.TaxYear(2024)))
        host.settle()
        assertTrue(host.show(), host.shows("registerButton"))
    }

    /** A login with the mailed second factor ends as a password login does: after a logout the credentials screen has the e-mail and the fingerprint. */
    @Test
    fun aTwoFactorLoginKeepsTheEmailAndTheFingerprint() = Host(fingerprint = true).use { host ->
        host.backend.addAccount("dora@example.org", "Geheim123!", true)
        host.launch().tap("Anmelden")
        host.type("emailField", "dora@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        host.type("twofaBackButton", host.backend.lastMail("dora@example.org").substringAfterLast(": ")).tap("twofaLoginButton")
        ViewModelProvider(host.activity as MainActivity)[GlobalNavigationViewModel::class.java].handleLink(GlobalNavigationItem.LOGOUT)
        host.settle()
        val fingerprint = (host.activity as LoginActivity).findViewById<PasswordInputView>(R.id.passwordInput)!!.getChildAt(2)
        assertTrue(host.show(), host.shows("dora@example.org") && fingerprint.isShown)
    }

    /** After a logout the login screen offers the last account's fingerprint: with the password field left empty, the fingerprint logs it in again. */
    @Test
    fun theFingerprintLogsTheLastAccountInAgain() = Host(fingerprint = true).use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("Anmelden")
        host.type("emailField", "max@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        ViewModelProvider(host.activity as MainActivity)[GlobalNavigationViewModel::class.java].handleLink(GlobalNavigationItem.LOGOUT)
        host.settle()
        val fingerprint = (host.activity as LoginActivity).findViewById<PasswordInputView>(R.id.passwordInput)!!.getChildAt(2)
        assertTrue(host.show(), fingerprint.isShown)
        fingerprint.performClick()
        host.settle()
        host.finger()
        assertTrue(host.show(), host.show().contains("MainActivity"))
    }
}
