/*
 * Checks the declaration list's handling of password-protected declarations and of a previous
 * year's migration offer. Each test puts an account and its declarations into the in-process
 * backend, logs in through the UI and then asserts on both the screen and the backend's stored
 * data.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import de.priraria.steuerphone2020.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class TaxDeclarationsOverviewFragmentTest {

    @Test
    fun protectedDeclarationOpensOnlyWithItsPassword() = Host().use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        // The declaration is stored as a raw map carrying a password and the CLOSED state, as one
        // saved elsewhere would be.
        account.declarations.add(linkedMapOf("id" to "d1", "year" to 2020, "title" to "Vom Desktop", "taxType" to "EST", "state" to "CLOSED",
            "createDate" to 1L, "modifyDate" to 1L, "viewStates" to listOf(mapOf("name" to "EDITING", "value" to "2")),
            "password" to "Passwort1", "answers" to linkedMapOf<String, Any>()))
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Geheim123!").tap("login_button").until { shows("Vom Desktop") }
        // A wrong password keeps the popup open with its error message.
        host.tap("Vom Desktop").type("taxDeclarationPasswordInput", "falsch").tap("popup_button_neutral")
            .until { shows(host.app.getString(R.string.open_tax_declaration_password_was_wrong)) }
        // The backend session holds no open declaration after a wrong password.
        assertEquals(null, host.backend.sessions.values.single { it.user == account }.declaration)

        // The right password opens the declaration's overview, where the refund shows.
        host.type("taxDeclarationPasswordInput", "Passwort1").tap("popup_button_neutral").until { shows("refund") }
        // The backend marks the declaration OPENED for this account's one session.
        assertEquals("OPENED", host.backend.sessions.values.single { it.user == account }.declaration["state"])
    }

    @Test
    fun aSwipedProtectedDeclarationIsDeletedOnlyWithItsPassword() = Host().use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.backend.addDeclaration(account.email, 2020, "Meine2020", null)
        // Only the second declaration is protected, so only its swipe asks for a password.
        host.backend.addDeclaration(account.email, 2020, "Geschuetzt", "Passwort1")
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Geheim123!").tap("login_button").until { shows("Geschuetzt") }
        host.swipe("Geschuetzt").type("taxDeclarationPasswordInput", "falsch").tap("popup_button_neutral")
            .until { shows(host.app.getString(R.string.login_password_error_wrong)) }
        // A wrong password deletes nothing; both declarations remain.
        assertEquals(2, account.declarations.size)

        // Waits until the protected entry has left the list.
        host.type("taxDeclarationPasswordInput", "Passwort1").tap("popup_button_neutral").until { !shows("Geschuetzt") }
        // The backend keeps only the unprotected declaration, and the list still shows it.
        assertEquals(listOf("Meine2020"), account.declarations.map { it["title"] })
        assertTrue(host.shows("Meine2020"))
    }

    @Test
    fun aSwipedShadowCaseIsHiddenAndItsDeclarationStays() = Host().use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        // The only declaration is from 2019, so the list offers an import for it after the login.
        val previous = host.backend.addDeclaration(account.email, 2019, "Alt2019", null)
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Geheim123!").tap("login_button").until { shows("importTaxDeclaration") }
        // Swiping the old declaration and confirming removes the import offer.
        host.swipe("Alt2019").tap("popup_button_neutral").until { !shows("importTaxDeclaration") }
        // The backend flag is set to false, but the declaration itself remains and is still
        // listed.
        assertEquals(false, previous["visibleForMigration"])
        assertTrue(host.shows("Alt2019"))
    }
}
