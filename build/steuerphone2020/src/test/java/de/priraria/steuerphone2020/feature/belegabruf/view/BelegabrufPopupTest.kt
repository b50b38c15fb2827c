/*
 * Runs the Belegabruf flow from start to finish on the host. The test requests the tax office's
 * letter, enters a made-up activation code, then enters the code from the letter the backend
 * mails, and finally reads the wage tax certificate that comes in. The system property
 * backend.letterSeconds is set to 0 for the whole flow. The finally block clears it, so it stays
 * out of later tests in the same JVM.
 */
package de.priraria.steuerphone2020.feature.belegabruf.view

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

/** The tax office's letter: a wrong activation code is refused, the right one unlocks the retrieval, whose wage tax certificate the Belegabruf shows. */
@RunWith(HostRunner::class)
class BelegabrufPopupTest {

    @Test
    fun theLettersCodeUnlocksTheRetrievalAndTheWageTaxCertificateComesIn() = Host(fingerprint = false).use { host ->
        System.setProperty("backend.letterSeconds", "0")
        try {
            host.loggedIn(email = "max.muster@example.org")
            host.tap("Meine2020").until { shows("Abruf ad title") }.tap("Abruf ad title").tap("Abruf btn next")
            host.tap("layoutButton").until { shows("Abruf btn request") }.tap("layoutButton")
            // the letter came at once: the status asks the person named to enter its code
            val status = host.until { shows("Abruf success request title") }.show()
            assertTrue(status, status.contains("Max Muster"))
            host.tap("layoutButton").back().tap("Meine2020")

            // The made-up code goes first, and the refusal message must show before the real code
            // is tried.
            enter(host.until { shows("edit_text_popup_dialog_ast_code_field1") }, "1111-2222-3333")
            host.until { shows("Der Freischaltcode ist falsch.") }
            // The real code is cut from the backend's last mail to this address, after its
            // "activation code: " label; if no mail was sent, the !! fails the test.
            enter(host, host.backend.lastMail("max.muster@example.org")!!.substringAfter("activation code: "))
            host.until { shows("Unlock ast pin success title") }.tap("popup_button_neutral")

            val page = host.until { shows("Bruttoarbeitslohn") }.show()
            assertTrue(page, page.contains("39.120 €") && page.contains("5.868 €"))
            host.tap("layoutButton").until { !shows("Bruttoarbeitslohn") }
            Unit
        } finally {
            System.clearProperty("backend.letterSeconds")
        }
    }

    private fun enter(host: Host, code: String) {
        // Each dash-separated group goes to its own numbered field: for 1111-2222-3333, 1111 goes
        // into field1, 2222 into field2 and 3333 into field3.
        code.split("-").forEachIndexed { i, part -> host.type("edit_text_popup_dialog_ast_code_field${i + 1}", part) }
        host.tap("popup_button_neutral").until { shows("Unlock ast yes") }.tap("Unlock ast yes")
    }
}
