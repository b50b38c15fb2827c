package de.priraria.steuerphone2020.feature.refund.webview

import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class RefundWebViewFragmentTest {

    @Test
    fun theOverviewsRefundOpensItsBreakdownPage(): Unit = Host().use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        account.declarations.add(linkedMapOf("id" to "d1", "year" to 2020, "title" to "Meine Erklärung", "taxType" to "EST",
            "state" to "CLOSED", "createDate" to 1L, "modifyDate" to 1L, "viewStates" to listOf(mapOf("name" to "EDITING", "value" to "2")),
            "answers" to linkedMapOf<String, Any>("OB_BRUTTO" to 40000.0, "OB_LOHNSTEUER" to 6000.0)))
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Geheim123!").tap("login_button").tap("Meine Erklärung").until { shows("refund") }
        host.tap("refund").until { shows("refund_webview_total") }
        Unit
    }
}
