/*
 * Drives the declaration overview through the app host and checks three things. Reopening a
 * declaration passes its last opened page to the overview's arguments and highlights that topic's
 * tile. The header and the assessment tile show answers saved from a form. The tile adapter resets
 * the enabled state of a recycled holder. The first two tests work through taps and restarts with
 * a logged-in account, while the third builds the adapter and a RecyclerView by hand and binds one
 * holder twice.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // Opening a topic and then one of its pages is what gives the declaration a last opened
        // page to remember.
        host.tap("Meine2020").until { shows("Persönliche Daten") }.tap("Persönliche Daten").until { shows("Familie und Wohnort") }
        host.tap("Familie und Wohnort").until { shows("Wohnort") }
        // After the restart only the password is typed, so the login screen must already hold the
        // e-mail.
        host.restart().type("login_password_input", "Geheim123!").tap("login_button").until { shows("Meine2020") }
        host.tap("Meine2020").until { shows("Themen hinzufügen") }
        // The overview sits in the child fragment manager of a top-level fragment, and single()
        // fails the test if none or more than one is found.
        val overview = (host.activity as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogOverviewFragment>().single()
        assertEquals("PERS0000[M]\\PERS0000\\PERS0002", DialogOverviewFragmentArgs.fromBundle(overview.requireArguments()).lastOpenedDialogPath)
        // The tile of the topic left off is the one marked
        assertEquals(listOf("Persönliche Daten"), overview.viewModel.dialogOverViewLiveData.value!!.filter { it.isHighlighted }.map { it.name })
    }

    @Test
    fun theAssessmentTileKeepsTheChosenTypeAndTheHeaderTheFirstName() = Host(fingerprint = false).use { host ->
        val account = host.loggedIn()
        // the header names the account's owner until the declaration has a first name
        host.tap("Meine2020").until { shows("Veranlagung") }
        assertTrue(host.show(), host.shows(host.app.getString(R.string.dialog_overview_header_title, "Max")))
        host.tap("Veranlagung").until { shows("Veranlagungsart") }
        host.type("Vorname", "Erika").tap("ZUSAMMENVERANLAGUNG").tap("Done").until { shows("Themen hinzufügen") }
        // back from the form, only the delivery tile shows the store's price (the tiles' holders are recycled)
        val tiles = host.wait(2).show()
        // The message is the screen dump, so a failure shows which tiles carried the price;
        // exactly one match is required.
        assertEquals(tiles, 1, Regex("€34.99").findAll(tiles).count())
        // the overview keeps its tree until the declaration is opened again
        host.back().until { shows("Meine2020") }.tap("Meine2020").until { shows("Themen hinzufügen") }
        assertTrue(host.show(), host.shows(host.app.getString(R.string.dialog_overview_header_title, "Erika")))
        // The chosen type must reach the server's stored answers under its key, not just the
        // screen.
        assertEquals("ZUSAMMENVERANLAGUNG", (account.declarations.single()["answers"] as Map<*, *>)["AA0100"])
        val page = host.tap("Veranlagung").until { shows("Veranlagungsart") }.show()
        assertTrue(page, page.contains("(ZUSAMMENVERANLAGUNG)"))
    }

    @Test
    fun aTopicTileBoundToTheHolderOfThePendingDeliveryTileTakesTaps() = Host(fingerprint = false).use { host ->
        host.loggedIn()
        val context = host.activity!!
        val adapter = DialogOverViewTileListAdapter(context)
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val pending = DialogOverviewModel("", editingState = EditingState.ES_DEFAULT, type = DialogOverviewModelType.DELIVERY_BUY_PENDING, rootNodeName = null)
        val topic = DialogOverviewModel("Persönliche Daten", editingState = EditingState.ES_DEFAULT, type = DialogOverviewModelType.PARAGRAPH, rootNodeName = "PERS0000[M]")
        adapter.setItemsAndNotify(listOf(pending, topic), 200, 200) { _, _ -> }
        val holder = adapter.onCreateViewHolder(list, 0) as DialogOverViewTileListAdapter.TileViewHolder
        // Position 0 is the pending delivery tile, whose container the adapter disables.
        adapter.onBindViewHolder(holder, 0)
        assertFalse(holder.container.isEnabled)
        // scrolling, the holder is recycled for the topic's tile
        adapter.onBindViewHolder(holder, 1)
        assertTrue(holder.container.isEnabled)
    }
}
