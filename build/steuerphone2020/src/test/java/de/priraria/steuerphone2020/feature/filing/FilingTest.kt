package de.priraria.steuerphone2020.feature.filing

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import backend.holdLicences
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment
import de.priraria.steuerphone2020.global.server_settings.CommonSettingsRepository
import de.priraria.steuerphone2020.global.util.CommonSharedPreferences
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.security.MessageDigest
import java.util.HexFormat
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class FilingTest {

    @Test
    fun aLicensedYearIsFiledAfterItsChecks() = Host(fingerprint = false).use { host ->
        val account = host.loggedIn { account, declaration ->
            account.identityStatus = "COMPLETED" // as the identification provider reported it
            declaration["answers"] = linkedMapOf<String, Any>("OB_BRUTTO" to "40000", "OB_LOHNSTEUER" to "6000")
        }
        // the licence server holds the year's licence (its stand-in refuses every licence: the test gives it)
        host.backend.holdLicences()
        // the feedback popup is off, as for UI automation
        CommonSettingsRepository(CommonSharedPreferences(host.app)).deactivateFeedbackPopup(true)
        host.tap("Meine2020").until { shows("Dialog overview taxdeclaration delivery") }
        val overview = (host.activity as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogOverviewFragment>().single()
        // licensed, the tile shows no price and files: on to the checks (no errors), past the identification (done)
        // to the preview, its PDF and the sending
        host.until { overview.billingViewModel.appPriceLiveData.value == "" }
        assertTrue(!host.shows("€34.99"))
        host.tap("Dialog overview taxdeclaration delivery").until { shows("Filing plausi head headline") }
        host.tap("navigation_btn_next").until { shows("openPreviewButton") }.tap("openPreviewButton")
        val success = host.tap("filing_checkbox_agree_container").tap("filing_checkbox_documents_container")
            .tap("navigation_btn_next").show()
        assertTrue(success, success.contains("Filing success"))
        assertTrue(account.declarations.single()["lastFiling"] != null)
        // its next leads to the overview: the return sent is pending for a day; back closes the declaration
        host.tap("navigation_btn_next").until { shows("pending_cancel_aba") }.back().until { shows("layoutButton") }
        // the app closed, the tax assessment's link names the sent return by its delivery's hash: after the login its
        // overview opens again, where the return can be called back (the stand-in cancels it)
        val delivery = account.declarations.single()["anlieferungsUuid"].toString().toByteArray()
        host.restart(Uri.parse("https://www.app-host.example/steuerbescheid/" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(delivery))))
        host.type("login_password_input", "Geheim123!").tap("login_button")
        host.until { shows("pending_cancel_aba") }.tap("pending_cancel_aba").tap("popup_button_neutral")
        host.until { shows("Pending aba cancel successful dialog message") }
        assertTrue(account.declarations.single()["lastFiling"] == null)
    }
}
