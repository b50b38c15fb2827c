package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class DialogOverviewFragmentTest {

    @Test
    fun aReopenedDeclarationHandsItsOverviewTheLastPageAndMarksItsTopic() = Host(fingerprint = false).use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Persönliche Daten") }.tap("Persönliche Daten").until { shows("Familie und Wohnort") }
        host.tap("Familie und Wohnort").until { shows("Wohnort") }
        host.restart().type("login_password_input", "Geheim123!").tap("login_button").until { shows("Meine2020") }
        host.tap("Meine2020").until { shows("Themen hinzufügen") }
        val overview = (host.activity as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogOverviewFragment>().single()
        assertEquals("PERS0000[M]\\PERS0000\\PERS0002", DialogOverviewFragmentArgs.fromBundle(overview.requireArguments()).lastOpenedDialogPath)
        // The tile of the topic left off is the one marked
        assertEquals(listOf("Persönliche Daten"), overview.viewModel.dialogOverViewLiveData.value!!.filter { it.isHighlighted }.map { it.name })
    }

    @Test
    fun theAssessmentTileKeepsTheChosenType() = Host(fingerprint = false).use { host ->
        val account = host.loggedIn()
        host.tap("Meine2020").until { shows("Veranlagung") }.tap("Veranlagung").until { shows("Veranlagungsart") }
        host.tap("ZUSAMMENVERANLAGUNG").tap("Done").until { shows("Themen hinzufügen") }
        assertEquals("ZUSAMMENVERANLAGUNG", (account.declarations.single()["answers"] as Map<*, *>)["AA0100"])
        val page = host.tap("Veranlagung").until { shows("Veranlagungsart") }.show()
        assertTrue(page, page.contains("(ZUSAMMENVERANLAGUNG)"))
    }
}
