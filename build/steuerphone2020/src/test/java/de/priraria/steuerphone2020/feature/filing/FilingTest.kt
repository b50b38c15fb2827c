package de.priraria.steuerphone2020.feature.filing

import androidx.fragment.app.FragmentActivity
import backend.holdLicences
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
        // the sent return is pending for a day: the overview offers to call it back, and the stand-in cancels it
        host.tap("navigation_btn_next").until { shows("pending_cancel_aba") }.tap("pending_cancel_aba").tap("popup_button_neutral")
        host.until { shows("Pending aba cancel successful dialog message") }
        assertTrue(account.declarations.single()["lastFiling"] == null)
    }
}
